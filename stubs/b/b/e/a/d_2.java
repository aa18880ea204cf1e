package b.b.e.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the appcompat DrawerArrowDrawable: the drawer toggle's "hamburger" icon, three
 * bars drawn in the theme's control colour. Its progress (0 closed .. 1 open) turns the bars
 * into an arrow.
 */
public class d_2 extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int sizePx;
    private float progress;

    public d_2(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        sizePx = Math.round(24 * density);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
        int colour = a.getColor(0, Color.WHITE);
        a.recycle();
        paint.setColor(colour);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(2 * density);
    }

    /** 0 shows the three bars, 1 the arrow; values between morph from one to the other. */
    public void setProgress(float progress) {
        float p = Math.max(0f, Math.min(1f, progress));
        if (p != this.progress) {
            this.progress = p;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float unit = b.width() / 24f;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float half = 9 * unit;
        float gap = 6 * unit;
        // The middle bar shortens a little; the outer bars swing in to meet at the arrow's tip.
        float tip = cx - half;
        canvas.drawLine(tip + progress * unit, cy, cx + half - progress * unit, cy, paint);
        float outerEndX = cx + half - progress * (half + 1 * unit);
        for (int sign = -1; sign <= 1; sign += 2) {
            float y = cy + sign * gap;
            float startY = y - sign * progress * gap;
            float endY = y - sign * progress * (gap - half * 0.75f);
            canvas.drawLine(tip, startY, outerEndX, endY, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return sizePx;
    }

    @Override
    public int getIntrinsicHeight() {
        return sizePx;
    }
}
