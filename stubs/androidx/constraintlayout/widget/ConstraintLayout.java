package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import b.g.c.e_2;

/**
 * Stand-in for the constraintlayout ConstraintLayout: a plain layout that places each child by
 * its side anchors (left/right/top/bottom to the parent or to a sibling's side), with margins.
 * A side anchored on both ends centres the child, or fills the space between the anchors when
 * its size is 0dp ("match constraint"). A GONE sibling counts as a point at its anchor.
 * Anchors come from the app:layout_constraint*_to*Of attributes (value "parent" or an @id).
 */
public class ConstraintLayout extends ViewGroup {
    public static final int PARENT_ID = 0;
    public static final int UNSET = -1;

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Applies the set's constraints to the children now; null keeps the current ones. */
    public void setConstraintSet(e_2 set) {
        if (set != null) {
            set.a(this, true);
        }
        requestLayout();
    }

    /**
     * The child layout params under their short name; d = left to left, g = right to right,
     * h = top to top, k_2 = bottom to bottom. Each holds a view id, PARENT_ID or UNSET.
     */
    public static class a_2 extends MarginLayoutParams {
        public int d = UNSET;
        public int g = UNSET;
        public int h = UNSET;
        public int k_2 = UNSET;

        public a_2(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public a_2(int width, int height) {
            super(width, height);
        }

        public a_2(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * The child layout params under their long names. leftToLeft, rightToRight, topToTop and
     * bottomToBottom are the same anchors as a_2's d, g, h and k_2: whichever of a pair was
     * written last wins when the layout reads them (see sync()).
     */
    public static class LayoutParams extends a_2 {
        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        // The pair values as of the last sync, to tell which name of a pair changed since.
        private final int[] synced = {UNSET, UNSET, UNSET, UNSET};

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (name == null || !name.startsWith("layout_constraint")) {
                    continue;
                }
                int target = anchorValue(attrs, i);
                switch (name.substring("layout_constraint".length())) {
                    case "Left_toLeftOf":
                    case "Start_toStartOf":
                        leftToLeft = target;
                        break;
                    case "Left_toRightOf":
                    case "Start_toEndOf":
                        leftToRight = target;
                        break;
                    case "Right_toLeftOf":
                    case "End_toStartOf":
                        rightToLeft = target;
                        break;
                    case "Right_toRightOf":
                    case "End_toEndOf":
                        rightToRight = target;
                        break;
                    case "Top_toTopOf":
                        topToTop = target;
                        break;
                    case "Top_toBottomOf":
                        topToBottom = target;
                        break;
                    case "Bottom_toTopOf":
                        bottomToTop = target;
                        break;
                    case "Bottom_toBottomOf":
                        bottomToBottom = target;
                        break;
                    default:
                        break;
                }
            }
            sync();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                LayoutParams p = (LayoutParams) source;
                p.sync();
                leftToLeft = p.leftToLeft;
                leftToRight = p.leftToRight;
                rightToLeft = p.rightToLeft;
                rightToRight = p.rightToRight;
                topToTop = p.topToTop;
                topToBottom = p.topToBottom;
                bottomToTop = p.bottomToTop;
                bottomToBottom = p.bottomToBottom;
            } else if (source instanceof a_2) {
                a_2 p = (a_2) source;
                leftToLeft = p.d;
                rightToRight = p.g;
                topToTop = p.h;
                bottomToBottom = p.k_2;
            }
            sync();
        }

        /** "parent" (or the enum value 0) is the parent; an id reference is that sibling. */
        private static int anchorValue(AttributeSet attrs, int index) {
            int ref = attrs.getAttributeResourceValue(index, 0);
            if (ref != 0) {
                return ref;
            }
            String value = attrs.getAttributeValue(index);
            if (value == null || value.equals("parent") || value.equals("0")) {
                return PARENT_ID;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return UNSET;
            }
        }

        /** Brings each pair (d/leftToLeft, g/rightToRight, h/topToTop, k_2/bottomToBottom) in line. */
        public void sync() {
            if (d != synced[0]) leftToLeft = d; else d = leftToLeft;
            if (g != synced[1]) rightToRight = g; else g = rightToRight;
            if (h != synced[2]) topToTop = h; else h = topToTop;
            if (k_2 != synced[3]) bottomToBottom = k_2; else k_2 = bottomToBottom;
            synced[0] = d;
            synced[1] = g;
            synced[2] = h;
            synced[3] = k_2;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    // Resolved child boxes of the last measure pass, by child index.
    private int[] left = new int[0];
    private int[] top = new int[0];
    private int[] width = new int[0];
    private int[] height = new int[0];

    /** One axis of the solver: horizontal (left/right) or vertical (top/bottom). */
    private final class Axis {
        final boolean vertical;
        final int[] pos;
        final int[] size;
        final int[] state;
        int parentSize;
        int otherSpec;

        Axis(boolean vertical, int[] pos, int[] size) {
            this.vertical = vertical;
            this.pos = pos;
            this.size = size;
            this.state = new int[pos.length];
        }

        int padStart() {
            return vertical ? getPaddingTop() : getPaddingLeft();
        }

        int padEnd() {
            return vertical ? getPaddingBottom() : getPaddingRight();
        }

        // Anchors of child i: [0] start side's target id, [1] whether it is the target's end
        // side, [2] end side's target id, [3] whether it is the target's end side (1 = yes).
        int[] anchors(LayoutParams lp) {
            if (vertical) {
                return lp.topToTop != UNSET ? new int[]{lp.topToTop, 0, endOf(lp.bottomToBottom, lp.bottomToTop), lp.bottomToBottom != UNSET ? 1 : 0}
                        : new int[]{lp.topToBottom, 1, endOf(lp.bottomToBottom, lp.bottomToTop), lp.bottomToBottom != UNSET ? 1 : 0};
            }
            return lp.leftToLeft != UNSET ? new int[]{lp.leftToLeft, 0, endOf(lp.rightToRight, lp.rightToLeft), lp.rightToRight != UNSET ? 1 : 0}
                    : new int[]{lp.leftToRight, 1, endOf(lp.rightToRight, lp.rightToLeft), lp.rightToRight != UNSET ? 1 : 0};
        }

        int endOf(int sameSide, int otherSide) {
            return sameSide != UNSET ? sameSide : otherSide;
        }

        int marginStart(View child, LayoutParams lp) {
            if (child.getVisibility() == GONE) return 0;
            return vertical ? lp.topMargin : lp.leftMargin;
        }

        int marginEnd(View child, LayoutParams lp) {
            if (child.getVisibility() == GONE) return 0;
            return vertical ? lp.bottomMargin : lp.rightMargin;
        }

        int lpSize(LayoutParams lp) {
            return vertical ? lp.height : lp.width;
        }

        /** The child index an anchor points at, -2 for the parent, -1 for none. */
        int target(int id) {
            if (id == UNSET) return -1;
            if (id == PARENT_ID || (id == getId() && id != NO_ID)) return -2;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getId() == id) return i;
            }
            return -1;
        }

        /** The child's own size when it is not stretched between anchors. */
        int measureOwn(int i, int available) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE) return 0;
            int s = lpSize(lp);
            int spec;
            if (s > 0) {
                spec = MeasureSpec.makeMeasureSpec(s, MeasureSpec.EXACTLY);
            } else if (s == LayoutParams.MATCH_PARENT) {
                spec = MeasureSpec.makeMeasureSpec(Math.max(0, available - marginStart(child, lp) - marginEnd(child, lp)), MeasureSpec.EXACTLY);
            } else {
                spec = available > 0 ? MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            if (vertical) {
                child.measure(MeasureSpec.makeMeasureSpec(width[i], MeasureSpec.EXACTLY), spec);
                return child.getMeasuredHeight();
            }
            child.measure(spec, otherSpec);
            return child.getMeasuredWidth();
        }

        /** Space needed from the parent's start to child i's start edge, along its anchors. */
        int before(int i, int depth) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int[] a = anchors(lp);
            int t = target(a[0]);
            int m = marginStart(child, lp);
            if (t < 0 || depth > getChildCount()) return m;
            return m + before(t, depth + 1) + (a[1] == 1 ? size[t] : 0);
        }

        /** Space needed from child i's end edge to the parent's end, along its anchors. */
        int after(int i, int depth) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int[] a = anchors(lp);
            int t = target(a[2]);
            int m = marginEnd(child, lp);
            if (t < 0 || depth > getChildCount()) return m;
            return m + after(t, depth + 1) + (a[3] == 0 ? size[t] : 0);
        }

        /** The parent's size on this axis for the given measure spec. */
        int parentSize(int spec) {
            int mode = MeasureSpec.getMode(spec);
            int specSize = MeasureSpec.getSize(spec);
            if (mode == MeasureSpec.EXACTLY) return specSize;
            int available = mode == MeasureSpec.AT_MOST ? specSize - padStart() - padEnd() : 0;
            for (int i = 0; i < getChildCount(); i++) {
                size[i] = measureOwn(i, available);
            }
            int needed = 0;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getVisibility() == GONE) continue;
                needed = Math.max(needed, before(i, 0) + size[i] + after(i, 0));
            }
            needed += padStart() + padEnd();
            needed = Math.max(needed, vertical ? getSuggestedMinimumHeight() : getSuggestedMinimumWidth());
            return mode == MeasureSpec.AT_MOST ? Math.min(needed, specSize) : needed;
        }

        /** Position of an anchor target's side: the parent's content edge or a sibling's side. */
        int edge(int t, boolean endSide) {
            if (t == -2) return endSide ? parentSize - padEnd() : padStart();
            resolve(t);
            return pos[t] + (endSide ? size[t] : 0);
        }

        void resolveAll(int parent) {
            parentSize = parent;
            java.util.Arrays.fill(state, 0);
            for (int i = 0; i < getChildCount(); i++) {
                resolve(i);
            }
        }

        void resolve(int i) {
            if (state[i] == 2) return;
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int[] a = anchors(lp);
            int ts = target(a[0]);
            int te = target(a[2]);
            if (state[i] == 1) {
                // An anchor cycle: this child falls back to the parent's start.
                ts = -1;
                te = -1;
            }
            state[i] = 1;
            int ms = marginStart(child, lp);
            int me = marginEnd(child, lp);
            int available = parentSize - padStart() - padEnd();
            Integer start = ts == -1 ? null : edge(ts, a[1] == 1) + ms;
            Integer end = te == -1 ? null : edge(te, a[3] == 1) - me;
            if (state[i] == 2) return;
            int s = lpSize(lp);
            if (child.getVisibility() == GONE) {
                size[i] = 0;
                pos[i] = start != null ? start : end != null ? end : padStart();
            } else if (s == LayoutParams.MATCH_PARENT) {
                size[i] = measureOwn(i, available);
                pos[i] = padStart() + ms;
            } else if (s == 0 && start != null && end != null) {
                size[i] = Math.max(0, end - start);
                pos[i] = start;
            } else {
                size[i] = measureOwn(i, available);
                if (start != null && end != null) {
                    pos[i] = start + (end - start - size[i]) / 2;
                } else if (start != null) {
                    pos[i] = start;
                } else if (end != null) {
                    pos[i] = end - size[i];
                } else {
                    pos[i] = padStart() + ms;
                }
            }
            state[i] = 2;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = getChildCount();
        left = new int[n];
        top = new int[n];
        width = new int[n];
        height = new int[n];
        for (int i = 0; i < n; i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).sync();
        }

        Axis horizontal = new Axis(false, left, width);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hAvailable = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        horizontal.otherSpec = hMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, hAvailable), MeasureSpec.AT_MOST);
        int w = horizontal.parentSize(widthMeasureSpec);
        horizontal.resolveAll(w);

        Axis vertical = new Axis(true, top, height);
        int h = vertical.parentSize(heightMeasureSpec);
        vertical.resolveAll(h);

        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(width[i], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height[i], MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = Math.min(getChildCount(), left.length);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(left[i], top[i], left[i] + width[i], top[i] + height[i]);
            }
        }
    }
}
