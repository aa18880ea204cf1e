/*
 * Builds an AlertDialog holding a fixed grid of colour swatches and any extra buttons, then
 * reports a tapped swatch or a cancel to the listener.
 */
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ColorPicker dialog library: a grid of plain colour swatches in setColumns
 * columns, plus extra buttons added with addListenerButton(text, listener). Tapping a swatch closes
 * the dialog and calls onChooseColor(position, colour); cancelling calls onCancel().
 */
public class ColorPicker {
    public interface OnChooseColorListener {
        void onCancel();

        void onChooseColor(int position, int colour);
    }

    /** Extra button listener: v the button, position its index among the extra buttons, colour always 0. */
    public interface OnButtonListener {
        void onClick(View v, int position, int colour);
    }

    private static final int[] COLOURS = {
            Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, 0xFFFF9800,
            Color.YELLOW, Color.GREEN, 0xFF006400, Color.CYAN, Color.BLUE,
            0xFF000080, 0xFF9C27B0, Color.MAGENTA, 0xFFFFC0CB, 0xFF795548,
    };

    private OnChooseColorListener onChooseColorListener;
    private int columns = 5;
    private final Activity activity;
    private final List<String> buttonTexts = new ArrayList<>();
    private final List<OnButtonListener> buttonListeners = new ArrayList<>();
    private AlertDialog dialog;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        onChooseColorListener = listener;
        return this;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public ColorPicker addListenerButton(String text, OnButtonListener listener) {
        buttonTexts.add(text);
        buttonListeners.add(listener);
        return this;
    }

    public void show() {
        float density = activity.getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        int margin = (int) (4 * density);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(margin * 4, margin * 4, margin * 4, margin);

        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(Math.max(1, columns));
        for (int i = 0; i < COLOURS.length; i++) {
            final int position = i;
            final int colour = COLOURS[i];
            View swatch = new View(activity);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(colour);
            shape.setStroke(Math.max(1, (int) density), Color.GRAY);
            swatch.setBackground(shape);
            swatch.setContentDescription(String.format("#%06X", colour & 0xFFFFFF));
            // Tapping a swatch closes the dialog and reports the choice at once, whereas the
            // ColorPicker library, with an OnChooseColorListener, waits for its OK button.
            swatch.setOnClickListener(v -> {
                dismissDialog();
                if (onChooseColorListener != null) {
                    onChooseColorListener.onChooseColor(position, colour);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
        }
        content.addView(grid);

        for (int i = 0; i < buttonTexts.size(); i++) {
            final int index = i;
            Button button = new Button(activity);
            button.setText(buttonTexts.get(i));
            button.setOnClickListener(v -> buttonListeners.get(index).onClick(v, index, 0));
            content.addView(button, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel())
                .setOnCancelListener(d -> {
                    if (onChooseColorListener != null) {
                        onChooseColorListener.onCancel();
                    }
                })
                .create();
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
