/*
 * Robolectric tests that drive MainActivity through its navigation drawer, the free and Pro
 * purchase outcomes, the banner layout and script playback. They also cover AboutActivity's
 * licence links and call SignatureVerifier directly. Shared statics are cleared around every test,
 * so no database helper, interstitial or queued purchase in d_2.testPurchases carries over from
 * one test to the next. The helpers open the drawer by clicking the toolbar's image button, draw
 * frames until its slide finishes, and find drawer rows by their visible text.
 */
package prompter.mobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.editor.InterstitialAdManager;
import app.editor.ScriptDatabaseHelper;
import billing.util.security.SignatureVerifier;
import c.a.a.a.d_2;
import com.android.billingclient.api.Purchase;

@RunWith(RobolectricTestRunner.class)
public class DrawerPurchaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        ScriptDatabaseHelper.instance = null;
        InterstitialAdManager.interstitial = null;
        InterstitialAdManager.listeners = null;
        d_2.testPurchases.clear();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper ensures work posted during launch has run before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View drawerRow(MainActivity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.navigationView.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // The last matching view is used when the text appears more than once.
        View row = found.get(found.size() - 1);
        // The text sits inside the menu row, which takes the click.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static void tapToolbarIcon(MainActivity activity) {
        android.view.ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Every ImageButton directly inside the toolbar is clicked, then frames are drawn so the
        // drawer finishes moving.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(activity);
    }

    /** Draws a second of frames, so the drawer's slide, which moves on each draw, ends. */
    private static void settle(MainActivity activity) {
        // An off-screen 320 by 480 bitmap gives the decor view somewhere to draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each advance the clock 960 ms, with a draw after each step.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private boolean isPro() {
        // Pro status is read straight from the PrivPref file, the same flag the purchase tests
        // preset and expect cleared.
        return context.getSharedPreferences("PrivPref", 0).getBoolean("prompter.mobi.pro1", false);
    }

    @Test
    public void toolbarIconOpensDrawerBackClosesItAndAboutItemOpensAbout() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        tapToolbarIcon(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // While free, the drawer header's tvFree label is shown with the text Free.
        TextView free = activity.navigationView.getHeaderView(0).findViewById(R.id.tvFree);
        assertEquals(View.VISIBLE, free.getVisibility());
        assertEquals("Free", free.getText().toString());

        // Back with the drawer open must only close it, leaving the activity running.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        tapToolbarIcon(activity);
        drawerRow(activity, "About").performClick();
        settle(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        // Choosing a row also closes the drawer.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void unpaidStoreKeepsAppFreeAndGetProEndsInItemNotFound() {
        MainActivity activity = start();
        assertFalse(isPro());
        // A free launch keeps the plain title and a visible banner.
        assertEquals("Prompter", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.bannerAd.getVisibility());

        tapToolbarIcon(activity);
        // With nothing in d_2.testPurchases, tapping Get Pro must end in the item-not-found toast
        // and no Pro flag.
        drawerRow(activity, "Get Pro").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchase Item not Found", ShadowToast.getTextOfLatestToast());
        assertFalse(isPro());
    }

    @Test
    public void storedPurchasesPendingUnknownAndBadSignature() throws Exception {
        // purchaseState 2 must give the pending toast and no Pro.
        d_2.testPurchases.add(new Purchase("{\"productId\":\"prompter.mobi.pro1\",\"purchaseState\":2}", ""));
        start();
        assertEquals(context.getString(R.string.purchase_pending), ShadowToast.getTextOfLatestToast());
        assertFalse(isPro());

        d_2.testPurchases.clear();
        d_2.testPurchases.add(new Purchase("{\"productId\":\"prompter.mobi.pro1\",\"purchaseState\":5}", ""));
        // Pro is preset to true so that the unknown state 5 must actively clear it, reset the
        // title and keep a banner.
        context.getSharedPreferences("PrivPref", 0).edit().putBoolean("prompter.mobi.pro1", true).commit();
        MainActivity revoked = start();
        assertEquals(context.getString(R.string.purchase_status_unknown), ShadowToast.getTextOfLatestToast());
        assertFalse(isPro());
        assertEquals("Prompter", revoked.getTitle().toString());
        assertNotNull(revoked.bannerAd);

        d_2.testPurchases.clear();
        // A signature that decodes but was not made with the matching key must give the invalid
        // toast.
        String badSignature = Base64.encodeToString(new byte[256], Base64.NO_WRAP);
        d_2.testPurchases.add(new Purchase("{\"productId\":\"prompter.mobi.pro1\",\"purchaseState\":0}", badSignature));
        start();
        assertEquals(context.getString(R.string.purchase_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(isPro());
    }

    @Test
    public void signatureVerifierAcceptsOnlyTheSignedData() throws Exception {
        // A fresh 2048-bit RSA pair lets the verifier be checked against a signature made here
        // with the matching private key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String data = "{\"productId\":\"prompter.mobi.pro1\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(SignatureVerifier.verifyPurchase(publicKey, data, signature));
        // Changing purchaseState from 0 to 2 in the data while keeping the same signature must
        // fail verification.
        assertFalse(SignatureVerifier.verifyPurchase(publicKey, data.replace("0}", "2}"), signature));
    }

    @Test
    public void freePathShowsBannerUnderFabAndPlaysTappedScriptAtOnce() {
        ContentValues row = new ContentValues();
        row.put("name", "Opening speech");
        row.put("script", "<p>Hello</p>");
        row.put("created_at", 1600000000L);
        row.put("updated_at", 1600000000L);
        // The row is inserted before launch so the script list holds it when the activity starts.
        ScriptDatabaseHelper.getInstance(context).getWritableDatabase().insert("scripts", null, row);

        MainActivity activity = start();
        assertTrue(c.b.b.a.e.a.en2.e().d);
        ConstraintLayout layout = activity.findViewById(R.id.activity_main);
        View banner = activity.bannerAd;
        // The banner must sit in the root ConstraintLayout at its very bottom, with the FAB
        // constrained to end above its top.
        assertEquals(layout, banner.getParent());
        assertTrue(banner.getHeight() > 0);
        assertEquals(layout.getHeight(), banner.getBottom());
        assertTrue(activity.fab.getBottom() <= banner.getTop());
        assertEquals(banner.getId(), ((ConstraintLayout.LayoutParams) activity.fab.getLayoutParams()).bottomToTop);
        assertFalse(activity.adProvider.a());

        ListView list = activity.findViewById(R.id.lvScripts);
        // Tapping the row's layout view must start PlayActivity2 at once, with the script's HTML
        // handed over in the tmp_script preference.
        list.getChildAt(0).findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity2.class.getName(), played.getComponent().getClassName());
        assertEquals("<p>Hello</p>", PreferenceManager.getDefaultSharedPreferences(context).getString("tmp_script", null));

        // tmp_script is removed first, so the assertions after the call on the stored
        // interstitial's listener show it was written again.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("tmp_script").commit();
        InterstitialAdManager.interstitial.listener.h();
        Intent afterAd = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity2.class.getName(), afterAd.getComponent().getClassName());
        assertEquals("<p>Hello</p>", PreferenceManager.getDefaultSharedPreferences(context).getString("tmp_script", null));
    }

    @Test
    public void aboutShowsVersionAndEachLibraryLabelShowsItsLicence() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The test build must report version 1.0.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());

        for (int id : new int[]{R.id.richeditor_android, R.id.colorpicker_library}) {
            TextView label = about.findViewById(id);
            label.performClick();
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(LicenseActivity.class.getName(), intent.getComponent().getClassName());
            LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();
            String text = ((TextView) licence.findViewById(R.id.tvLicense)).getText().toString();
            // Each opened licence must start with the clicked label's text and mention Apache
            // License.
            assertTrue(text, text.startsWith(label.getText().toString()));
            assertTrue(text, text.contains("Apache License"));
        }
    }
}
