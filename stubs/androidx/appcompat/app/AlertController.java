package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the appcompat AlertController: only its parameter holder b_2, which the alert
 * dialog builder b.b.c.k.a_2 fills and builds from.
 */
public class AlertController {

    /** What the dialog shows: a context, d title, f message, g/h positive, i/j negative button. */
    public static class b_2 {
        public final Context a;
        public CharSequence d;
        public CharSequence f;
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;

        public b_2(Context context) {
            a = context;
        }
    }
}
