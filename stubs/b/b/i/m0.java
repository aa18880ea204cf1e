package b.b.i;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Stand-in for the appcompat PopupMenu: a framework android.widget.PopupMenu on the anchor view.
 * a is the context, b the popup's menu (inflate items into it), d.f() shows the popup, and a
 * click on an item goes to the listener e as it is at click time.
 */
public class m0 {

    /** Told when an item of the popup is clicked. */
    public interface a_2 {
        boolean onMenuItemClick(MenuItem item);
    }

    /** Shows the popup. */
    public class Helper {
        /** Shows the popup; false, and nothing shown, when there is no anchor view. */
        public boolean f() {
            if (anchor == null) {
                return false;
            }
            popup.show();
            return true;
        }
    }

    public final Context a;
    public final Menu b;
    public final Helper d;
    public a_2 e;
    private final View anchor;
    private final PopupMenu popup;

    public m0(Context context, View anchor) {
        a = context;
        this.anchor = anchor;
        popup = new PopupMenu(context, anchor);
        b = popup.getMenu();
        d = new Helper();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return e != null && e.onMenuItemClick(item);
            }
        });
    }
}
