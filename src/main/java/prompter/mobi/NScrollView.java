/*
 * A ScrollView that consumes every key event itself and forwards each key-up to an optional
 * listener through onSpenKey.
 */
package prompter.mobi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ScrollView;

public class NScrollView extends ScrollView {
    public NScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && actionListener != null) {
            actionListener.onSpenKey(event);
        }
        // Returning true for every event, key-down included, means the ScrollView's own key
        // scrolling and focus moves never run.
        return true;
    }

    public interface ActionListener { public void onSpenKey(KeyEvent event); };

    public ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
