/*
 * Shows one settings group in the player's table panel for each icon clicked, or closes the panel.
 * player.overlayView remembers the last icon. Clicking a different icon first hides the panel, so
 * it reopens on the new group. Clicking the same icon toggles the panel closed. Every row is
 * hidden first, and only the clicked icon's rows are shown again with the matching title.
 */
package app.editor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import prompter.mobi.NPlayer;
import prompter.mobi.R;

public class SettingsTabListener implements View.OnClickListener {
    public final NPlayer player;

    public SettingsTabListener(NPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        LinearLayout linearLayout = player.findViewById(R.id.tableLayoutContainer);
        TableLayout tableLayout = player.findViewById(R.id.tableLayout);

        // Hiding here makes the visibility check below take the open branch, so switching icons
        // shows the new group instead of closing the panel.
        if (player.overlayView != v) {
            linearLayout.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
        }
        player.overlayView = v;

        TextView tvTitle = player.findViewById(R.id.tlTV);
        TableRow trOpacity = player.findViewById(R.id.trOpacity);

        TableRow trFontSize = player.findViewById(R.id.trFontSize);

        TableRow trSpeed = player.findViewById(R.id.trSpeed);

        TableRow trMargins = player.findViewById(R.id.trMargins);

        TableRow trFocus1 = player.findViewById(R.id.trFocus1);
        TableRow trFocus2 = player.findViewById(R.id.trFocus2);
        TableRow trFocus3 = player.findViewById(R.id.trFocus3);

        // Clearing every row before the check means a closed panel keeps no row visible and an
        // open one shows only the chosen group.
        trOpacity.setVisibility(View.GONE);
        trFontSize.setVisibility(View.GONE);
        trSpeed.setVisibility(View.GONE);
        trMargins.setVisibility(View.GONE);
        trFocus1.setVisibility(View.GONE);
        trFocus2.setVisibility(View.GONE);
        trFocus3.setVisibility(View.GONE);

        if (tableLayout.getVisibility() == View.VISIBLE) {
            linearLayout.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.VISIBLE);

            // Focus needs three rows; an unlisted id leaves the panel open with the old title and
            // no rows.
            switch (v.getId()) {
                case R.id.imgOpacity:
                    tvTitle.setText(player.context.getString(R.string.opacity));
                    trOpacity.setVisibility(View.VISIBLE);
                    break;
                case R.id.imgFontSize:
                    tvTitle.setText(player.context.getString(R.string.font_size));
                    trFontSize.setVisibility(View.VISIBLE);
                    break;
                case R.id.imgSpeed:
                    tvTitle.setText(player.context.getString(R.string.speed));
                    trSpeed.setVisibility(View.VISIBLE);
                    break;
                case R.id.imgMargins:
                    tvTitle.setText(player.context.getString(R.string.margins));
                    trMargins.setVisibility(View.VISIBLE);
                    break;
                case R.id.imgFocus:
                    tvTitle.setText(player.context.getString(R.string.focus_center_height));
                    trFocus1.setVisibility(View.VISIBLE);
                    trFocus2.setVisibility(View.VISIBLE);
                    trFocus3.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
