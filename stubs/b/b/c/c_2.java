package b.b.c;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;

import b.b.e.a.d_2;

/**
 * Stand-in for the appcompat ActionBarDrawerToggle: puts the drawer icon c on the toolbar's
 * navigation button, which opens the start drawer when closed and closes it when open. As a
 * drawer listener it turns the icon (e(progress)) and the button's description with the drawer.
 */
public class c_2 implements DrawerLayout.DrawerListener {

    /** Sets the toolbar's navigation button. */
    public interface Delegate {
        /** Whether the navigation button can be seen. */
        boolean b();

        /** Sets the navigation icon and its content description (a string resource, 0 none). */
        void a(Drawable icon, int descriptionRes);
    }

    public final Delegate a;
    public final DrawerLayout b;
    public d_2 c;
    public final int d;
    public final int e;
    public boolean f;

    /** The toolbar is the appcompat one, used through its framework Toolbar methods. */
    public c_2(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openDescRes, int closeDescRes) {
        b = drawer;
        d = openDescRes;
        e = closeDescRes;
        c = new d_2(toolbar.getContext());
        a = new Delegate() {
            @Override
            public boolean b() {
                // A toolbar always shows its navigation button once it has an icon.
                return true;
            }

            @Override
            public void a(Drawable icon, int descriptionRes) {
                toolbar.setNavigationIcon(icon);
                toolbar.setNavigationContentDescription(descriptionRes);
            }
        };
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.n(Gravity.START)) {
                    b.b(Gravity.START);
                } else {
                    b.openDrawer(Gravity.START);
                }
            }
        });
    }

    /** Sets the icon's progress: 0 closed (bars), 1 open (arrow). */
    public void e(float progress) {
        c.setProgress(progress);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        e(1.0F);
        a.a(c, e);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        e(0.0F);
        a.a(c, d);
    }
}
