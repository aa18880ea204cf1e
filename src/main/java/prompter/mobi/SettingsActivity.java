/*
 * Shows a settings screen. On first creation the activity makes its toolbar the action bar with an
 * up arrow and places a preference fragment in the settings container. Back and the up arrow both
 * pop the fragment back stack, finishing the activity once the stack is empty. The fragment loads
 * the preference tree and, when MainActivity.isProUnlocked reports false, appends " (PRO)" to the
 * titles of three entries.
 */
package prompter.mobi;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // Runs only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, so replacing it here would discard that restored state.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.settings, new SettingsFragment());
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            this.finish();
        } else {
            // Pop the top entry of the fragment back stack
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routes the up arrow through the same back-stack logic as the hardware back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            // The keys below must exist in the tree loaded for this rootKey, since findPreference
            // returns null for an unknown key.
            if(!MainActivity.isProUnlocked(getContext()))
            {
                Preference otherDevice = findPreference("other_device");
                otherDevice.setTitle(otherDevice.getTitle() + " (PRO)");

                Preference spen = findPreference("spen");
                spen.setTitle(spen.getTitle() + " (PRO)");

                Preference opacity = findPreference("opacity");
                opacity.setTitle(opacity.getTitle() + " (PRO)");
            }
        }
    }
}
