package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * Stand-in for the material FloatingActionButton: an image button. o() shows it and i() hides it
 * (no animation); the listener, when given, is told afterwards.
 */
public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the button. */
    public void o(VisibilityListener listener, boolean fromUser) {
        setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onShown(this);
        }
    }

    /** Hides the button. */
    public void i(VisibilityListener listener, boolean fromUser) {
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onHidden(this);
        }
    }

    /** Told when o() or i() has changed the button's visibility. */
    public interface VisibilityListener {
        void onShown(FloatingActionButton button);

        void onHidden(FloatingActionButton button);
    }
}
