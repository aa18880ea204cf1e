/*
 * Shows a help page from the assets in a WebView, picked by the device language:
 * spen/spen.<language>.html if that asset exists, otherwise the English page. Both back and the
 * toolbar up arrow simply finish the activity.
 */
package prompter.mobi;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class SPenInfoActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // This finishes directly instead of using the default back handling.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_s_pen_info);
        setTitle(R.string.spen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        String currentLanguage = Locale.getDefault().getLanguage();
        // Only the language code is used, not the region. A "de" locale gives spen/spen.de.html,
        // and pt-BR and pt-PT share one page.
        String assetPath = "spen/spen." + currentLanguage + ".html";
        AssetManager am = getResources().getAssets();

        String assetFileUrl = "file:///android_asset/spen/spen.en.html";

        try {
            // Opening the stream only tests that the asset exists and it is closed right away. A
            // missing file throws IOException, which leaves the English URL in place.
            InputStream is = am.open(assetPath);
            is.close();
            assetFileUrl = "file:///android_asset/" + assetPath;
        } catch (IOException e) {

        }

        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(assetFileUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
