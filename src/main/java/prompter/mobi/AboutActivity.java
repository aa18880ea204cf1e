/*
 * Shows the about screen. It has a toolbar whose up arrow acts like back, a version label filled
 * from the package manager, and two library entries that each open LicenseActivity for their own
 * license file.
 */
package prompter.mobi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        View.OnClickListener licenseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LicenseActivity.class);
                // The file name is built from the tapped view's visible text plus ".txt", so each
                // label's text must match its license file name. The cast assumes both clickable
                // views are TextViews.
                intent.putExtra("file_name", ((TextView)v).getText() + ".txt");
                startActivity(intent);
            }
        };

        findViewById(R.id.richeditor_android).setOnClickListener(licenseClickListener);
        findViewById(R.id.colorpicker_library).setOnClickListener(licenseClickListener);

        // This stays the initial value if the package lookup below throws, so the version label
        // can end up blank instead of the activity failing.
        String version = "";

        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        ((TextView) findViewById(R.id.tvVersion)).setText(version);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's up arrow goes through the same back handling as the hardware back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
