/*
 * Switches the player header between a compact, top-anchored state and a state pinned to all sides
 * of constraintLayout with the other controls hidden. The clicked ImageView's tag records the
 * current state as "minimize" or "maximize", and its icon is swapped with it. Each switch also
 * calls onResume or onFinish on the player's actionListener, when one is set. Without the pro
 * unlock, only a toast is shown and nothing else changes.
 */
package app.editor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import prompter.mobi.MainActivity;
import prompter.mobi.NPlayer;
import prompter.mobi.R;

public class ResizeHeaderListener implements View.OnClickListener {
    public final NPlayer player;

    public ResizeHeaderListener(NPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (!MainActivity.isProUnlocked(player.getContext())) {
            Toast.makeText(player.getContext(),
                    player.getContext().getString(R.string.supported_pro),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            // v must be this ImageView with a non-null tag; any tag other than "minimize" takes
            // the pin-to-all-sides branch.
            ImageView imgResize = (ImageView) v;
            RelativeLayout rlHeader = player.findViewById(R.id.rlHeader);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rlHeader.getLayoutParams();
            if (imgResize.getTag().toString().equals("minimize")) {
                // Restore the controls and release the header's bottom constraint
                player.updateControlsVisibility();
                // Runs after updateControlsVisibility, which decides the other controls; imgResize
                // is shown explicitly because the other branch hid it.
                player.findViewById(R.id.imgResize).setVisibility(View.VISIBLE);

                // -1 clears a constraint, so only the left and top edges stay attached and the
                // header sizes to its content.
                params.rightToRight = -1;
                params.leftToLeft = R.id.constraintLayout;
                params.topToTop = R.id.constraintLayout;
                params.bottomToBottom = -1;
                params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                rlHeader.setLayoutParams(params);

                imgResize.setTag("maximize");
                imgResize.setImageResource(R.drawable.ic_baseline_minimize);

                if (player.actionListener != null) {
                    player.actionListener.onResume();
                }
            } else {
                // Hide the controls and pin the header to all sides
                player.findViewById(R.id.tableLayoutContainer).setVisibility(View.GONE);
                player.findViewById(R.id.llTime).setVisibility(View.GONE);
                player.findViewById(R.id.rlController).setVisibility(View.GONE);
                player.findViewById(R.id.imgResize).setVisibility(View.GONE);

                // With all four edges attached and height WRAP_CONTENT, the content-sized header
                // is centred vertically within constraintLayout.
                params.rightToRight = R.id.constraintLayout;
                params.leftToLeft = R.id.constraintLayout;
                params.topToTop = R.id.constraintLayout;
                params.bottomToBottom = R.id.constraintLayout;
                params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                rlHeader.setLayoutParams(params);

                // The next click reads "minimize" and takes the restore branch.
                imgResize.setTag("minimize");
                imgResize.setImageResource(R.drawable.ic_baseline_maximize);

                if (player.actionListener != null) {
                    player.actionListener.onFinish();
                }
            }
        }
    }
}
