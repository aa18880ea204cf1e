/*
 * Reads one text asset fully into memory and shows it in a TextView. The title is the file name
 * minus .txt, and the toolbar's up arrow acts as back. A missing or unreadable asset leaves the
 * view showing empty text.
 */
package prompter.mobi;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a library's licence text from assets/licenses, named by the "file_name" extra.
 */
public class LicenseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the action bar before getSupportActionBar can return it for the
        // up-arrow setup.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        String fileName = getIntent().getStringExtra("file_name");
        // Every .txt is removed, not just a suffix: apache.txt becomes apache.
        setTitle(fileName.replace(".txt", ""));
        String text = "";
        try (InputStream is = getAssets().open("licenses/" + fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = is.read(buffer); n > 0; n = is.read(buffer)) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all bytes are collected keeps UTF-8 characters that are split
            // across 4096-byte reads intact.
            text = out.toString("UTF-8");
        } catch (IOException e) {
        }
        ((TextView) findViewById(R.id.tvLicense)).setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
