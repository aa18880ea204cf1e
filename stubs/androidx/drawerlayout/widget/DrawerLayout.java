package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the drawerlayout DrawerLayout: a FrameLayout whose first child is the content and
 * whose child with layout_gravity start (or end) is a drawer panel. A drawer is GONE while closed
 * and shown over the content while open; a touch outside an open drawer closes it. Listeners in
 * u hear of each open and close.
 */
public class DrawerLayout extends FrameLayout {

    /** Told when a drawer panel opens or closes. */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    public List<DrawerListener> u;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Drawer panels start closed.
        if (isDrawer(child)) {
            child.setVisibility(GONE);
        }
    }

    private boolean isDrawer(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int side = Gravity.getAbsoluteGravity(lp.gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return side == Gravity.LEFT || side == Gravity.RIGHT;
    }

    /** The drawer panel on the given side (Gravity.START, LEFT, END or RIGHT), or null. */
    private View findDrawer(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int side = Gravity.getAbsoluteGravity(lp.gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (isDrawer(child) && side == wanted) {
                return child;
            }
        }
        return null;
    }

    /** Whether the drawer on the given side is open. */
    public boolean n(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /** Opens the drawer on the given side. */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        }
        if (drawer.getVisibility() == VISIBLE) {
            return;
        }
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        if (u != null) {
            for (DrawerListener listener : new ArrayList<>(u)) {
                listener.onDrawerOpened(drawer);
            }
        }
    }

    /** Closes the drawer on the given side. */
    public void b(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        }
        if (drawer.getVisibility() != VISIBLE) {
            return;
        }
        drawer.setVisibility(GONE);
        if (u != null) {
            for (DrawerListener listener : new ArrayList<>(u)) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch on the content while a drawer is open closes the drawer and goes no further.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isDrawer(child) && child.getVisibility() == VISIBLE
                        && (ev.getX() < child.getLeft() || ev.getX() >= child.getRight())) {
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    b(lp.gravity);
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
