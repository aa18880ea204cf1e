package b.g.c;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the constraintlayout ConstraintSet: the anchors, margins and sizes of a layout's
 * children by view id. b(layout) copies them from the children, c(...) connects two sides,
 * f(id) gives one child's entry and a(layout, bool) writes the set back to the children.
 * Sides: 1 left, 2 right, 3 top, 4 bottom; id 0 is the parent.
 */
public class e_2 {
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int TOP = 3;
    private static final int BOTTOM = 4;

    /** One child's entry; d holds its sizes (c width, d height; -2 wrap, -1 match parent). */
    public static class Constraint {
        public final Layout d = new Layout();
    }

    /** Anchors as in ConstraintLayout.LayoutParams, margins and sizes of one child. */
    public static class Layout {
        public int c = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        public int d = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        public int leftToLeft = ConstraintLayout.UNSET;
        public int leftToRight = ConstraintLayout.UNSET;
        public int rightToLeft = ConstraintLayout.UNSET;
        public int rightToRight = ConstraintLayout.UNSET;
        public int topToTop = ConstraintLayout.UNSET;
        public int topToBottom = ConstraintLayout.UNSET;
        public int bottomToTop = ConstraintLayout.UNSET;
        public int bottomToBottom = ConstraintLayout.UNSET;
        public int leftMargin;
        public int rightMargin;
        public int topMargin;
        public int bottomMargin;
    }

    private final Map<Integer, Constraint> entries = new HashMap<>();

    /** Copies the anchors, margins and sizes of every child of the layout that has an id. */
    public void b(ConstraintLayout layout) {
        entries.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getId() == View.NO_ID) {
                continue;
            }
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) child.getLayoutParams();
            lp.sync();
            Layout l = f(child.getId()).d;
            l.c = lp.width;
            l.d = lp.height;
            l.leftToLeft = lp.leftToLeft;
            l.leftToRight = lp.leftToRight;
            l.rightToLeft = lp.rightToLeft;
            l.rightToRight = lp.rightToRight;
            l.topToTop = lp.topToTop;
            l.topToBottom = lp.topToBottom;
            l.bottomToTop = lp.bottomToTop;
            l.bottomToBottom = lp.bottomToBottom;
            l.leftMargin = lp.leftMargin;
            l.rightMargin = lp.rightMargin;
            l.topMargin = lp.topMargin;
            l.bottomMargin = lp.bottomMargin;
        }
    }

    /** Anchors side startSide of view startId to side endSide of endId, with a margin. */
    public void c(int startId, int startSide, int endId, int endSide, int margin) {
        Layout l = f(startId).d;
        boolean toStart = endSide == LEFT || endSide == TOP;
        switch (startSide) {
            case LEFT:
                check(endSide == LEFT || endSide == RIGHT);
                l.leftToLeft = toStart ? endId : ConstraintLayout.UNSET;
                l.leftToRight = toStart ? ConstraintLayout.UNSET : endId;
                l.leftMargin = margin;
                break;
            case RIGHT:
                check(endSide == LEFT || endSide == RIGHT);
                l.rightToLeft = toStart ? endId : ConstraintLayout.UNSET;
                l.rightToRight = toStart ? ConstraintLayout.UNSET : endId;
                l.rightMargin = margin;
                break;
            case TOP:
                check(endSide == TOP || endSide == BOTTOM);
                l.topToTop = toStart ? endId : ConstraintLayout.UNSET;
                l.topToBottom = toStart ? ConstraintLayout.UNSET : endId;
                l.topMargin = margin;
                break;
            case BOTTOM:
                check(endSide == TOP || endSide == BOTTOM);
                l.bottomToTop = toStart ? endId : ConstraintLayout.UNSET;
                l.bottomToBottom = toStart ? ConstraintLayout.UNSET : endId;
                l.bottomMargin = margin;
                break;
            default:
                throw new IllegalArgumentException("unknown side " + startSide);
        }
    }

    private static void check(boolean sidesMatch) {
        if (!sidesMatch) {
            throw new IllegalArgumentException("sides must be on the same axis");
        }
    }

    /** The entry for the view id, created empty when the set has none yet. */
    public Constraint f(int id) {
        Constraint entry = entries.get(id);
        if (entry == null) {
            entry = new Constraint();
            entries.put(id, entry);
        }
        return entry;
    }

    /** Writes the set's entries to the layout params of the layout's children with those ids. */
    public void a(ConstraintLayout layout, boolean applyPostLayout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            Constraint entry = entries.get(child.getId());
            if (entry == null) {
                continue;
            }
            Layout l = entry.d;
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) child.getLayoutParams();
            lp.sync();
            lp.width = l.c;
            lp.height = l.d;
            lp.leftToLeft = l.leftToLeft;
            lp.leftToRight = l.leftToRight;
            lp.rightToLeft = l.rightToLeft;
            lp.rightToRight = l.rightToRight;
            lp.topToTop = l.topToTop;
            lp.topToBottom = l.topToBottom;
            lp.bottomToTop = l.bottomToTop;
            lp.bottomToBottom = l.bottomToBottom;
            lp.setMargins(l.leftMargin, l.topMargin, l.rightMargin, l.bottomMargin);
            lp.setMarginStart(l.leftMargin);
            lp.setMarginEnd(l.rightMargin);
            lp.sync();
            child.setLayoutParams(lp);
        }
    }
}
