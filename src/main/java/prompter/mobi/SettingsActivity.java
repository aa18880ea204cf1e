package prompter.mobi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import b.b.c.l;
import b.m.b.r;
import b.m.b.z;
import b.s.f_2;
import b.s.i;
import b.s.j;

public class SettingsActivity extends l{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        u(toolbar);
        b.b.c.a_2 actionBar = q();
        if (actionBar != null) {
            actionBar.m(true);
            actionBar.n(true);
        }
        // On recreation the fragment manager restores SettingsFragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            r fm = l();
            z ft = new b.m.b.a_2(fm);
            ft.f(R.id.settings, new SettingsFragment());
            ft.c();
        }
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack, back leaves the activity.
        if (l().J() == 0) {
            this.finish();
        } else {
            // Pop the top entry of the fragment back stack
            r fm = l();
            fm.z(fm.new g(null, -1, 0), false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends f_2 {
        @Override
        public void u0(Bundle savedInstanceState, String rootKey) {
            // Inflate the preference hierarchy from XML and attach it to the preference manager
            j preferenceManager = U;
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = k();
            // This flag stays true only while the hierarchy is inflated and attached, and is
            // cleared below.
            preferenceManager.e = true;
            i inflater = new i(context, preferenceManager);
            XmlResourceParser xml = context.getResources().getXml(R.xml.root_preferences);
            Preference inflated;
            try {
                inflated = inflater.c(xml, null);
            } finally {
                // Close the parser even when inflation throws.
                xml.close();
            }
            // The root of R.xml.root_preferences must be a PreferenceScreen, or this cast throws.
            PreferenceScreen root = (PreferenceScreen) inflated;
            Preference target = root;
            target.v(preferenceManager);
            SharedPreferences.Editor editor = preferenceManager.d;
            if (editor != null) {
                editor.apply();
            }
            int screenChanged = 0;
            preferenceManager.e = false;
            if (rootKey != null) {
                target = root.O(rootKey);
                // An unknown key also lands here, because instanceof is false for null.
                if (!(target instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey
                            + " is not a PreferenceScreen");
                }
            }
            PreferenceScreen screen = (PreferenceScreen) target;

            // Replace the currently shown screen and schedule a rebind of the list
            j manager = U;
            PreferenceGroup current = manager.g;
            // Nothing is rebound when the requested screen is already shown.
            if (screen != current) {
                if (current != null) {
                    current.z();
                }
                manager.g = screen;
                screenChanged = 1;
            }
            if (screenChanged != 0 && screen != null) {
                W = true;
                // Post message 1 only when it is not already queued, so repeated screen changes
                // lead to a single rebind.
                if (X && !Z.hasMessages(1)) {
                    Z.obtainMessage(1).sendToTarget();
                }
            }

            // Each call inflates afresh from XML, so " (PRO)" is appended once per preference, not
            // repeatedly.
            if(!MainActivity.isProUnlocked(k()))
            {
                androidx.preference.Preference otherDevice = d("other_device");
                otherDevice.L(otherDevice.h_3 + " (PRO)");

                androidx.preference.Preference spen = d("spen");
                spen.L(spen.h_3 + " (PRO)");

                androidx.preference.Preference opacity = d("opacity");
                opacity.L(opacity.h_3 + " (PRO)");
            }
        }
    }
}
