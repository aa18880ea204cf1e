package b.b.h;

import android.content.Context;
import android.view.MenuInflater;

/**
 * Stand-in for the appcompat SupportMenuInflater: the framework MenuInflater, which fills a Menu
 * from a menu resource with inflate(menuRes, menu).
 */
public class f_2 extends MenuInflater {
    public f_2(Context context) {
        super(context);
    }
}
