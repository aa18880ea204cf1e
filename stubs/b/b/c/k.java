package b.b.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

/**
 * Stand-in for the appcompat AlertDialog: a framework AlertDialog, built by k.a_2 from the
 * parameters in its field a (title, message, positive and negative buttons).
 */
public class k extends AlertDialog {

    public k(Context context) {
        super(context);
    }

    /** The builder; set the parameters in a, then a() builds the dialog. */
    public static class a_2 {
        public final AlertController.b_2 a;

        public a_2(Context context) {
            a = new AlertController.b_2(context);
        }

        public k a() {
            k dialog = new k(a.a);
            if (a.d != null) {
                dialog.setTitle(a.d);
            }
            if (a.f != null) {
                dialog.setMessage(a.f);
            }
            if (a.g != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.g, a.h);
            }
            if (a.i != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, a.i, a.j);
            }
            return dialog;
        }
    }
}
