package c.b.b.a.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ads SDK banner view. It never loads an ad and shows as a plain light grey
 * strip with the word "Ad", sized by the ad size (50dp high by default).
 */
public class h extends TextView {
    public f_2 adSize;
    public String adUnitId;

    public h(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setBackgroundColor(0xFFE0E0E0);
        setMinHeight(dp(50));
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
        setMinWidth(dp(adSize.width));
        setMinHeight(dp(adSize.height));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Load: does nothing, the placeholder stays as it is. */
    public void a(e_2 request) {
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
