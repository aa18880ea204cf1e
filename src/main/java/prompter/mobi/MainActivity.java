/*
 * Shows the app's main screen, a two-page pager holding the script list and the editor, with tabs,
 * a navigation drawer, a search box that filters the list and a reusable sort popup. At startup it
 * connects a billing client, reads the owned in-app purchases of one product, checks their
 * signatures, acknowledges them if needed and stores an unlock flag in a private preferences file.
 * updateProState turns that flag into drawer header and title changes and, while locked, sets up
 * the ads SDK, an interstitial manager and a bottom banner once. Buying runs purchase, then
 * startPurchaseFlow (product details query, then buy intent), then A, then processPurchases, which
 * ends in setProUnlocked and updateProState. Child activities report back through onActivityResult
 * using request codes 1 to 4.
 */
package prompter.mobi;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import app.editor.ActivityAdLoadedListener;
import app.editor.InterstitialAdManager;
import app.editor.PlaceholderAdListener;
import app.editor.ScriptDatabaseHelper;
import app.editor.SortMenuListener;
import app.editor.adapter.ScriptPagerAdapter;
import app.editor.fragment.ExportImportFragment;
import app.editor.fragment.ScriptListFragment;
import app.editor.model.Script;

import billing.util.security.SignatureVerifier;

import c.a.a.a.a0;
import c.a.a.a.d0;
import c.a.a.a.e0;
import c.a.a.a.e_2;
import c.a.a.a.g;
import c.a.a.a.h;
import c.a.a.a.i;
import c.a.a.a.m;
import c.a.a.a.t;
import c.a.a.a.w;
import c.a.a.a.z;
import c.b.b.a.e.a.c0;
import c.b.b.a.e.a.dn2;
import c.b.b.a.e.a.en2;
import c.b.b.a.e.a.fn2;
import c.b.b.a.e.a.gn2;
import c.b.b.a.e.a.ka;
import c.b.b.a.e.a.pk2;
import c.b.b.a.e.a.qa;
import c.b.b.a.e.a.r;
import c.b.b.a.e.a.wl2;
import c.b.b.a.e.a.yj;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, h {

    public static final int DEFAULT_CODE = 0;
    /**
     * Stays null until updateProState first finds the app locked; the null check doubles as an
     * "ads already set up" marker in updateProState, onStart, onStop and the billing setup
     * callback.
     */
    public InterstitialAdManager adManager;
    /**
     * Page 0 of the pager; the search box filters its adapter and onActivityResult reloads or
     * updates its entries.
     */
    public ScriptListFragment scriptFragment;
    /**
     * Page 1 of the pager; updateProState refreshes its buttons once its view exists.
     */
    public ExportImportFragment editorFragment;
    /**
     * Must be set before openPlayerWithScript runs, which reads its id with no null check.
     */
    public Script selectedScript;
    /**
     * Created in onCreate and replaced by purchase() when the existing client reports it is not
     * ready; the billing code casts it to c.a.a.a.d_2.
     */
    public c.a.a.a.c_2 billingClient;
    /**
     * Built only in the locked branch of updateProState; a later unlock hides it rather than
     * removing it.
     */
    public c.b.b.a.a.h bannerAd;
    /**
     * Added to the ad manager while the activity is started and removed in onStop.
     */
    public InterstitialAdManager.AdLoadedListener connectionListener;
    public c.b.b.a.a.l adProvider;
    /**
     * Built on the first sort tap and reused, so its item titles are reset on every open.
     */
    public PopupMenu sortPopup = null;
    public ViewPager2 viewPager;
    public NavigationView navigationView;
    public FloatingActionButton fab;

    /**
     * Loads the stored text of selectedScript by rowid and hands it to PlayActivity2 through
     * default shared preferences under "tmp_script", not as an intent extra. If no row matches,
     * null is stored, which SharedPreferences treats as removing the key.
     */
    public static void openPlayerWithScript(MainActivity context) {
        Intent intent;
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        SQLiteOpenHelper dbh = ScriptDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbh.getReadableDatabase();
        String query = "SELECT script FROM scripts WHERE rowid = ?";
        // The id is bound as a query argument, not spliced into the SQL string.
        Cursor cursor = db.rawQuery(query,
                new String[]{String.valueOf(context.selectedScript.id)});
        String script = null;
        // Only the first row is read; rowid matches at most one row.
        if (cursor.moveToFirst()) {
            script = cursor.getString(cursor.getColumnIndex("script"));
        }
        cursor.close();
        prefEditor.putString("tmp_script", script);
        // commit writes synchronously, so the value is on disk before the player activity starts
        // and reads it.
        prefEditor.commit();
        db.close();
        dbh.close();

        intent = new Intent(context.getApplicationContext(), PlayActivity2.class);
        context.startActivity(intent);
    }

    /**
     * Mode 0 is MODE_PRIVATE; a missing key reads as false, so a fresh install starts locked.
     * setProUnlocked writes the same file and key.
     */
    public static boolean isProUnlocked(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PrivPref", 0);
        return sp.getBoolean("prompter.mobi.pro1", false);
    }

    /**
     * Called with the result of acknowledging a purchase. Only response code 0 unlocks and
     * refreshes the UI; any other code is ignored without a message, which is how the failure
     * results passed in from processPurchases end.
     */
    public c.a.a.a.b_2 purchaseListener = new c.a.a.a.b_2() {
        @Override
        public void a(g billingResult) {
            if (billingResult.a == 0) {
                setProUnlocked(true);
                Toast.makeText(getApplicationContext(), R.string.purchase_purchased, Toast.LENGTH_SHORT).show();
                updateProState();
            }
        }
    };

    @Override
    public void A(g billingResult, List<Purchase> purchases) {
        if (billingResult.a == 0 && purchases != null) {
            processPurchases(purchases);
        } else if (billingResult.a == 7) {
            // Synchronous read of the client's owned in-app purchases; a null list is skipped.
            List<Purchase> purchaseList = billingClient.b("inapp").a;
            if (purchaseList != null) {
                processPurchases(purchaseList);
            }
        } else if (billingResult.a == 1) {
            // Handle an error caused by a user cancelling the purchase flow.
            Toast.makeText(getApplicationContext(), R.string.purchase_canceled, Toast.LENGTH_SHORT).show();
        } else {
            // Handle any other error codes.
            Toast.makeText(getApplicationContext(), R.string.purchase_error, Toast.LENGTH_SHORT).show();
        }
    }

    public final void setProUnlocked(boolean value) {
        // Synchronous commit to the same "PrivPref" key that isProUnlocked reads.
        getApplicationContext().getSharedPreferences("PrivPref", 0).edit().putBoolean("prompter.mobi.pro1", value).commit();
    }

    /**
     * Needs navigationView, fab and editorFragment assigned, which is why onCreate calls it last.
     * The pro drawer item is hidden first and shown again only in the locked branch. Unlocking
     * hides the banner but keeps adManager, so ads are never set up twice in one activity.
     * Example: the flag is false and adManager is null, so the locked branch shows the free label
     * and builds the ads; a second call finds adManager set and only resets the views.
     */
    public final void updateProState() {
        View drawerHeader = navigationView.getHeaderView(0);
        Menu drawerItems = navigationView.getMenu();
        drawerItems.findItem(R.id.nav_pro).setVisible(false);
        if (isProUnlocked(getApplicationContext())) {
            drawerHeader.findViewById(R.id.tvFree).setVisibility(View.GONE);
            drawerHeader.findViewById(R.id.imgPro).setVisibility(View.VISIBLE);
            drawerHeader.findViewById(R.id.tvPro).setVisibility(View.VISIBLE);
            setTitle(getString(R.string.app_name) + " Pro");
            if (bannerAd != null) {
                bannerAd.setVisibility(View.GONE);
            }
        } else {
            drawerItems.findItem(R.id.nav_pro).setVisible(true);
            drawerHeader.findViewById(R.id.tvFree).setVisibility(View.VISIBLE);
            drawerHeader.findViewById(R.id.imgPro).setVisibility(View.GONE);
            drawerHeader.findViewById(R.id.tvPro).setVisibility(View.GONE);
            setTitle(getString(R.string.app_name));

            // Ad manager
            if (adManager == null) {
                // Initialize the mobile ads SDK
                PlaceholderAdListener initListener = new PlaceholderAdListener(this);
                // Shared settings singleton; all checks below run under its lock field b so that
                // concurrent callers see one consistent state.
                en2 settingManager = en2.e();
                synchronized (settingManager.b) {
                    // With flag d already set, setup is under way, so the listener is only queued
                    // to be told when it ends.
                    if (settingManager.d) {
                        en2.e().a.add(initListener);
                    } else if (settingManager.e) {
                        // With flag e set, a() is called instead of starting setup again.
                        settingManager.a();
                    } else {
                        // Setting d before the work makes later callers take the queue-only branch
                        // above.
                        settingManager.d = true;
                        en2.e().a.add(initListener);
                        try {
                            // Creates the ka singleton lazily before its first use.
                            if (ka.b == null) {
                                ka.b = new ka();
                            }
                            ka.b.a(this, null);
                            settingManager.d(this);
                            settingManager.c_4.p1(settingManager.new a_2(null));
                            settingManager.c_4.A3(new qa());
                            settingManager.c_4.v0();
                            wl2 adsService = settingManager.c_4;
                            dn2 initCallback = new dn2(settingManager, this);
                            adsService.A6(null, new c.b.b.a.c.b_2<>(initCallback));
                            c0.a(this);
                            r<Boolean> initFlag = c0.M2;
                            // When the c0.M2 flag reads false and b() does not end in "0", a
                            // message is logged, fn2 is stored in h and gn2 is posted to the yj.b
                            // handler with the queued listener.
                            if (!pk2.j.f.a(initFlag) && !settingManager.b().endsWith("0")) {
                                c.b.b.a.b.l.a_2.f1("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                                settingManager.h = new fn2(settingManager);
                                yj.b.post(new gn2(settingManager, initListener));
                            }
                        } catch (RemoteException e) {
                            // A remote failure is only logged; the interstitial manager and banner
                            // below are still created.
                            c.b.b.a.b.l.a_2.W0("MobileAdsSettingManager initialization failed", e);
                        }
                    }
                }

                // Assigning adManager here is what stops this block from running again on later
                // calls.
                adManager = new InterstitialAdManager(getApplicationContext());
                adProvider = adManager.getInterstitial();
                connectionListener = new ActivityAdLoadedListener(this);
                adManager.addListener(connectionListener);

                // Initialize banner ad
                bannerAd = new c.b.b.a.a.h(this);
                bannerAd.setId(View.generateViewId());
                bannerAd.setAdSize(c.b.b.a.a.f_2.f);
                bannerAd.setAdUnitId(getString(R.string.admob_banner_id));
                c.b.b.a.a.e_2.a_2 builder = new c.b.b.a.a.e_2.a_2();
                c.b.b.a.a.e_2 adRequest = new c.b.b.a.a.e_2(builder);
                bannerAd.a(adRequest);

                ConstraintLayout layout = findViewById(R.id.activity_main);
                ConstraintSet set = new ConstraintSet();
                // clone copies the constraints already in the layout, so applyTo below keeps them
                // and adds only the banner ones.
                set.clone(layout);
                layout.addView(bannerAd);
                // The banner is pinned to the bottom, left and right of the parent at its wrapped
                // size.
                set.connect(bannerAd.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
                set.connect(bannerAd.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
                set.connect(bannerAd.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
                set.constrainHeight(bannerAd.getId(), ConstraintSet.WRAP_CONTENT);
                set.constrainWidth(bannerAd.getId(), ConstraintSet.WRAP_CONTENT);
                // Moves the fab so its bottom sits 15 pixels above the banner's top instead of
                // overlapping it.
                set.connect(fab.getId(), ConstraintSet.BOTTOM, bannerAd.getId(), ConstraintSet.TOP, 15);
                set.applyTo(layout);

            }
        }
        // The editor fragment's view may not be created yet; in that case the button refresh is
        // skipped.
        if (editorFragment.getView() != null) {
            editorFragment.updateButtons();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // Codes 1 and 2 pass the returned data and code on to ScriptActivity without waiting
            // for a result.
            if (requestCode == 1 || requestCode == 2) {
                intent = new Intent(MainActivity.this, ScriptActivity.class);
                intent.putExtra(Intent.EXTRA_INTENT, data);
                intent.putExtra("request_code", requestCode);
                startActivity(intent);
            } else if (requestCode == 3) {
                Script script = (Script) data.getSerializableExtra("script");
                // A script whose state is "new" reloads the whole list; any other state updates
                // only that entry.
                if (script.state.equals("new")) {
                    scriptFragment.loadScripts(false);
                } else {
                    scriptFragment.updateScript(script, false);
                }
            } else if (requestCode == 4) {
                intent = new Intent(MainActivity.this, ScriptActivity.class);
                intent.putExtra(Intent.EXTRA_INTENT, data);
                intent.putExtra("request_code", requestCode);
                startActivityForResult(intent, 3);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Before updateProState has built the ad manager there is nothing to register; that first
        // registration happens in updateProState itself.
        if (adManager != null) {
            adManager.addListener(connectionListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adManager != null) {
            // listeners is a static list on InterstitialAdManager, so the listener is removed on stop to keep
            // the stopped activity out of it. onStart adds it back.
            InterstitialAdManager.listeners.remove(connectionListener);
        }
    }

    @Override
    public void onBackPressed() {
        // Navigation drawer back button handle
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open start drawer. Only when the drawer is closed does the press go
        // on to the back dispatcher.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        fab = findViewById(R.id.fab);
        // Starts ScriptActivity with request code 3 to make a new script; the result returns
        // through onActivityResult.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ScriptActivity.class);
                startActivityForResult(intent, 3);
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Sync the toggle with the drawer state
        toggle.syncState();
        // Drawer item clicks arrive in onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        ScriptPagerAdapter adapter = new ScriptPagerAdapter(getSupportFragmentManager(), getLifecycle());
        scriptFragment = new ScriptListFragment();
        // The list fragment gets a ScriptListHandler holding this activity as its callback.
        scriptFragment.callback = new ScriptListHandler(this);
        // Page order is fixed: index 0 is the script list and index 1 is the editor. The tab
        // setup and the fab handling rely on these positions.
        adapter.fragments.add(scriptFragment);
        editorFragment = new ExportImportFragment();
        adapter.fragments.add(editorFragment);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);

        TabLayout tabs = findViewById(R.id.tabLayout);
        // Tab labels and icons are chosen by page index, matching the order the fragments were
        // added above.
        TabLayoutMediator mediator = new TabLayoutMediator(tabs, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        switch (position) {
                            case 0:
                                tab.setIcon(R.drawable.ic_collection);
                                tab.setText(getString(R.string.collection));
                                break;
                            case 1:
                                tab.setIcon(R.drawable.ic_script_editor);
                                tab.setText(getString(R.string.editor));
                                break;
                        }
                    }
                });
        // Attach the tabs to the pager; the tab indicator moves to the pager's current page.
        mediator.attach();

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The fab, which creates scripts, is shown only on the list tab; clearAnimation
                // stops any running animation before it is hidden.
                if (tab.getPosition() == 0) {
                    fab.show();
                } else {
                    fab.clearAnimation();
                    fab.hide();
                }
            }
        };
        tabs.addOnTabSelectedListener(tabListener);

        // Opens on the script list, the page where the fab is visible.
        viewPager.setCurrentItem(0);

        // Initializing a billing client
        c.a.a.a.d_2 client = new c.a.a.a.d_2(null, this, this);
        // The activity implements h, so purchase updates reach A above.
        billingClient = client;
        // Start the setup process
        client.c(new e_2() {
            @Override
            public void a(g billingResult) {
                // A non-zero setup code leaves the stored flag and the UI as they are.
                if (billingResult.a == 0) {
                    // Handling purchases is starting from here
                    List<Purchase> purchaseList = billingClient.b("inapp").a;
                    // Owned purchases go through processPurchases, which acts only on the pro
                    // product.
                    if (purchaseList != null && purchaseList.size() > 0) {
                        processPurchases(purchaseList);
                    } else {
                        // Free
                        setProUnlocked(false);

                        if (adManager == null) {
                            updateProState();
                        }
                    }
                }
            }

            @Override
            public void b() {
            }
        });

        // Draws the UI from the stored flag right away, before the billing client answers.
        updateProState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Each change in the query text filters the list adapter; returning false leaves the
        // default handling of submit and change to the SearchView.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                scriptFragment.adapter.getFilter().filter(s);
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sort) {
            // The popup is anchored to the sort action view and built on the first tap only.
            if (sortPopup == null) {
                sortPopup = new PopupMenu(this, findViewById(R.id.action_sort));
                sortPopup.getMenuInflater().inflate(R.menu.sort_popup, sortPopup.getMenu());
                sortPopup.setOnMenuItemClickListener(new SortMenuListener(this));
            }

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The stored sort key falls back to R.string.df_sort when none is saved.
            String sort = sp.getString("sort", getString(R.string.df_sort));
            for (int i = 0; i < sortPopup.getMenu().size(); i++) {
                MenuItem mi = sortPopup.getMenu().getItem(i);
                // Each item's label is the string resource whose name equals the item's id entry
                // name, so every sort item needs a string of the same name. If none exists,
                // getIdentifier gives 0 and getString throws.
                String row = getResources().getResourceEntryName(mi.getItemId());
                int resId = getResources().getIdentifier(row, "string", getPackageName());
                String text = getString(resId);
                // The item whose id name equals the stored key gets a check mark. Titles are
                // rewritten on every open because the popup is reused and an old mark would
                // otherwise stay.
                if (sort.equals(row)) {
                    mi.setTitle(text + " \u2714");
                } else {
                    mi.setTitle(text);
                }
            }
            // Show the popup; it needs an anchor view
            sortPopup.show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer items: nav_pro starts the purchase, nav_about opens the About screen.
        if (item.getItemId() == R.id.nav_pro) {
            purchase(null);
        } else if (item.getItemId() == R.id.nav_about) {
            startActivity(new Intent(getApplicationContext(), AboutActivity.class));
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        // Returning true marks the clicked item as selected.
        return true;
    }

    /**
     * The script list's callback: ScriptListAdapter casts it to this type to reach the activity.
     */
    public static class ScriptListHandler implements ScriptListFragment.ScriptListCallback {
        public final MainActivity activity;

        public ScriptListHandler(MainActivity activity) {
            this.activity = activity;
        }
    }

    // 1.Initialize the purchase flow
    public void purchase(View view) {
        if (billingClient.a()) {
            startPurchaseFlow();
        } else {
            // Initializing a billing client and startPurchaseFlow
            c.a.a.a.d_2 client = new c.a.a.a.d_2(null, this, this);
            billingClient = client;
            client.c(new e_2() {
                @Override
                public void a(g billingResult) {
                    if (billingResult.a == 0) {
                        startPurchaseFlow();
                    } else {
                        Toast.makeText(getApplicationContext(), "Error " + billingResult.b, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void b() {
                }
            });
        }
    }

    // 2.Handling purchase updates
    public void processPurchases(List<Purchase> purchases) {
        // 2 -> SKU PENDING,
        // 1 -> SKU PURCHASED,
        // 0 -> SKU UNKNOWN_STATE

        for (Purchase purchase : purchases) {

            if ("prompter.mobi.pro1".equals(purchase.b())) {
                // A purchased item is unlocked only after its original JSON and signature are
                // checked against the public key below.
                if (purchase.a() == 1) {
                    //Verify purchase
                    String base64Key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwEP1nb/QbxDTlEDw27RZHEnakTYsyPE2yL57CjuplZhTghxZORmTz9j0m+A0cUP9U9q41UpuhZPVaZlBVkVcE22z+HtE9zi9lmz0Wf+++AbKJHVM1fdez4yfMsNcqmuaZcq6bDUDTpFlAphkQTZui5VHHyexS6yupOJl0qxfCWBFd3stMewZSXZhJcBtpWKJSecgkGIida0B0TF9GsRieLVjihHxRqHTiuOXTZfUKaDWJuTpUuRYtHwGfP66xEEMcCg+AExQsm7H32sxZxwoCCv/aC8uWYFqoEQeGc/WSZzzEbgRDMkMS9NUzPdCSgjvAq5zMseCcGuN3puLsMdk2wIDAQAB";
                    String data = purchase.a;
                    String signature = purchase.b;
                    boolean verifyValid = false;
                    try {
                        verifyValid = SignatureVerifier.verifyPurchase(base64Key, data, signature);
                    } catch (IOException e) {
                        // Treated as an invalid purchase
                    }
                    if (!verifyValid) {
                        // Invalid purchase
                        Toast.makeText(getApplicationContext(), R.string.purchase_invalid, Toast.LENGTH_SHORT).show();
                        // A failed check returns from the whole method, so later purchases in the
                        // list are not processed.
                        return;
                    }

                    // A missing "acknowledged" field reads as true, so such a purchase is treated
                    // as already acknowledged and granted at once.
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        JSONObject jo = purchase.c;
                        // The token comes from "token" or, failing that, "purchaseToken".
                        String purchaseToken = jo.optString("token", jo.optString("purchaseToken"));
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        c.a.a.a.a_2 params = new c.a.a.a.a_2();
                        params.a = purchaseToken;
                        // Acknowledge the purchase
                        c.a.a.a.d_2 client = (c.a.a.a.d_2) billingClient;
                        g result;
                        // Failures found before sending the request are handed to purchaseListener
                        // below, which ignores any non-zero code.
                        if (!client.a()) {
                            result = c.a.a.a.r.l;
                        } else if (TextUtils.isEmpty(params.a)) {
                            c.b.b.a.e.e.a_2.b("BillingClient", "Please provide a valid purchase token.");
                            result = c.a.a.a.r.i;
                        } else if (!client.m) {
                            result = c.a.a.a.r.b;
                        } else {
                            // A non-null future means the acknowledgement was queued with a 30000
                            // ms timeout handled by a0; its result reaches purchaseListener later,
                            // so this purchase is done and the loop moves on.
                            if (client.g(new z(client, params, purchaseListener), 30000L, new a0(purchaseListener)) != null) {
                                continue;
                            }
                            // With no future, the client's current result is reported at once.
                            result = client.d();
                        }
                        purchaseListener.a(result);
                    } else {
                        // Grant pro
                        if (!isProUnlocked(getApplicationContext())) {
                            setProUnlocked(true);
                            Toast.makeText(getApplicationContext(), R.string.purchase_purchased, Toast.LENGTH_SHORT).show();
                            updateProState();
                        }
                    }
                } else if (purchase.a() == 2) {
                    // A pending purchase only shows a message and leaves the stored flag
                    // unchanged.
                    Toast.makeText(getApplicationContext(), R.string.purchase_pending, Toast.LENGTH_LONG).show();
                } else if (purchase.a() == 0) {
                    // An unknown state clears the unlock and redraws the UI.
                    setProUnlocked(false);
                    updateProState();
                    Toast.makeText(getApplicationContext(), R.string.purchase_status_unknown, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // 3.Start the purchase flow
    public final void startPurchaseFlow() {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("prompter.mobi.pro1");
        // The query loop below reads this copy of the list.
        List<String> skuList1 = new ArrayList<> (skuList);
        i skuDetailsResponseListener =
                new i() {
                    @Override
                    public void a(g billingResult, List<SkuDetails> list) {
                        if (billingResult.a == 0) {
                            // Only the first returned details object is bought.
                            if (list.size() > 0) {
                                SkuDetails skuDetails = list.get(0);
                                // Build the billing flow params
                                ArrayList<SkuDetails> detailsList = new ArrayList<>();
                                detailsList.add(skuDetails);
                                // detailsList holds exactly one non-null entry here, so these
                                // checks pass and the multi-item checks are skipped.
                                if (detailsList.isEmpty()) {
                                    throw new IllegalArgumentException("SkuDetails must be provided.");
                                }
                                for (int index = 0; index < detailsList.size(); index++) {
                                    if (detailsList.get(index) == null) {
                                        throw new IllegalArgumentException("SKU cannot be null.");
                                    }
                                }
                                if (detailsList.size() > 1) {
                                    SkuDetails firstDetails = detailsList.get(0);
                                    String type = firstDetails.b();
                                    for (int index = 0; index < detailsList.size(); index++) {
                                        if (!type.equals(detailsList.get(index).b())) {
                                            throw new IllegalArgumentException("SKUs should have the same type.");
                                        }
                                    }
                                    String packageName = firstDetails.c();
                                    for (int index = 0; index < detailsList.size(); index++) {
                                        if (!packageName.equals(detailsList.get(index).c())) {
                                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                                        }
                                    }
                                }
                                c.a.a.a.f_2 flowParams = new c.a.a.a.f_2();
                                // The flag is true when the product's package name is not empty;
                                // below, it requires support for extra buy-intent params.
                                flowParams.a = !detailsList.get(0).c().isEmpty();
                                // The account, profile, replaced SKU and old token fields are all
                                // null and the mode is 0, so their extras and the replace path are
                                // never used here.
                                flowParams.b = null;
                                flowParams.e = null;
                                flowParams.c = null;
                                flowParams.d = null;
                                flowParams.f = 0;
                                flowParams.g = detailsList;
                                flowParams.h = false;

                                // Launch the billing flow
                                MainActivity activity = MainActivity.this;
                                c.a.a.a.d_2 client = (c.a.a.a.d_2) activity.billingClient;
                                g result;
                                // Every failure in this chain sets result, which is reported
                                // through client.d.b.a.A at the end of the block.
                                if (!client.a()) {
                                    result = c.a.a.a.r.l;
                                } else {
                                    ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                                    skuDetailsList.addAll(flowParams.g);
                                    SkuDetails firstDetails = skuDetailsList.get(0);
                                    String skuType = firstDetails.b();
                                    // Subscriptions need client support flag i; an in-app product
                                    // skips this check.
                                    if (skuType.equals("subs") && !client.i) {
                                        c.b.b.a.e.e.a_2.b("BillingClient", "Current client doesn't support subscriptions.");
                                        result = c.a.a.a.r.n;
                                    } else {
                                        String skuToReplace = flowParams.c;
                                        if (skuToReplace != null && !client.j) {
                                            c.b.b.a.e.e.a_2.b("BillingClient",
                                                    "Current client doesn't support subscriptions update.");
                                            result = c.a.a.a.r.o;
                                        } else if ((flowParams.h || flowParams.b != null || flowParams.e != null
                                                || flowParams.f != 0 || flowParams.a) && !client.l) {
                                            c.b.b.a.e.e.a_2.b("BillingClient",
                                                    "Current client doesn't support extra params for buy intent.");
                                            result = c.a.a.a.r.g;
                                        } else if (skuDetailsList.size() <= 1 || client.o) {
                                            // Builds a comma-separated list of the SKUs for log
                                            // messages; with one item there is no separator.
                                            String skuNames = "";
                                            for (int index = 0; index < skuDetailsList.size(); index++) {
                                                skuNames = skuNames + skuDetailsList.get(index);
                                                if (index < skuDetailsList.size() - 1) {
                                                    skuNames = skuNames.concat(", ");
                                                }
                                            }
                                            c.b.b.a.e.e.a_2.a("BillingClient",
                                                    "Constructing buy intent for " + skuNames + ", item type: " + skuType);
                                            Callable callable;
                                            // With flag l the buy intent is built from an extras
                                            // bundle; otherwise e0 or j is used, chosen by whether
                                            // a SKU is being replaced.
                                            if (client.l) {
                                                boolean apiV9Supported = client.m;
                                                boolean pendingPurchasesEnabled = client.q;
                                                String libraryVersion = client.b;
                                                Bundle extraParams = new Bundle();
                                                extraParams.putString("playBillingLibraryVersion", libraryVersion);
                                                if (flowParams.f != 0) {
                                                    extraParams.putInt("prorationMode", flowParams.f);
                                                }
                                                if (!TextUtils.isEmpty(flowParams.b)) {
                                                    extraParams.putString("accountId", flowParams.b);
                                                }
                                                if (!TextUtils.isEmpty(flowParams.e)) {
                                                    extraParams.putString("obfuscatedProfileId", flowParams.e);
                                                }
                                                if (flowParams.h) {
                                                    extraParams.putBoolean("vr", true);
                                                }
                                                if (!TextUtils.isEmpty(flowParams.c)) {
                                                    extraParams.putStringArrayList("skusToReplace",
                                                            new ArrayList<>(Arrays.asList(new String[]{flowParams.c})));
                                                }
                                                if (!TextUtils.isEmpty(flowParams.d)) {
                                                    extraParams.putString("oldSkuPurchaseToken", flowParams.d);
                                                }
                                                // TextUtils.isEmpty(null) is true, so these puts
                                                // never run.
                                                if (!TextUtils.isEmpty(null)) {
                                                    extraParams.putString("oldSkuPurchaseId", null);
                                                }
                                                if (!TextUtils.isEmpty(null)) {
                                                    extraParams.putString("paymentsSessionData", null);
                                                }
                                                // The pending purchase extra is sent only when both
                                                // m and q are set on the client.
                                                if (apiV9Supported && pendingPurchasesEnabled) {
                                                    extraParams.putBoolean("enablePendingPurchases", true);
                                                }
                                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                                ArrayList<String> offerIds = new ArrayList<>();
                                                ArrayList<Integer> offerTypes = new ArrayList<>();
                                                boolean hasOfferIdToken = false;
                                                boolean hasOfferId = false;
                                                boolean hasOfferType = false;
                                                // The three offer lists stay parallel, with one
                                                // entry per SKU even when empty, while the flags
                                                // record whether any entry is non-empty.
                                                for (int index = 0; index < skuDetailsList.size(); index++) {
                                                    SkuDetails details = skuDetailsList.get(index);
                                                    if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                                        skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                                                    }
                                                    String originalJson = details.a;
                                                    String offerIdToken = "";
                                                    try {
                                                        // Unparsable JSON leaves the offer id token empty.
                                                        offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                                    } catch (JSONException e) {
                                                        // Keep the empty offer id token
                                                    }
                                                    String offerId = details.b.optString("offer_id");
                                                    int offerType = details.b.optInt("offer_type");
                                                    offerIdTokens.add(offerIdToken);
                                                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                                    offerIds.add(offerId);
                                                    hasOfferId |= !TextUtils.isEmpty(offerId);
                                                    offerTypes.add(Integer.valueOf(offerType));
                                                    hasOfferType |= offerType != 0;
                                                }
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                if (hasOfferIdToken) {
                                                    // Offer id tokens need support flag o; without it an
                                                    // error is reported and nothing is launched.
                                                    if (!client.o) {
                                                        client.d.b.a.A(c.a.a.a.r.h, null);
                                                        return;
                                                    }
                                                    extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                }
                                                if (hasOfferId) {
                                                    extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                                }
                                                if (hasOfferType) {
                                                    extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                                }
                                                boolean hasSkuPackageName;
                                                if (!TextUtils.isEmpty(firstDetails.c())) {
                                                    extraParams.putString("skuPackageName", firstDetails.c());
                                                    hasSkuPackageName = true;
                                                } else {
                                                    hasSkuPackageName = false;
                                                }
                                                if (!TextUtils.isEmpty(null)) {
                                                    extraParams.putString("accountName", null);
                                                }
                                                if (skuDetailsList.size() > 1) {
                                                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                                    for (int index = 1; index < skuDetailsList.size(); index++) {
                                                        additionalSkus.add(skuDetailsList.get(index).a());
                                                    }
                                                    extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                                }
                                                // A "PROXY_PACKAGE" extra on this activity's intent
                                                // is passed on with that package's version name, or
                                                // "package not found".
                                                if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                                    String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                                    extraParams.putString("proxyPackage", proxyPackage);
                                                    try {
                                                        extraParams.putString("proxyPackageVersion",
                                                                client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                    } catch (PackageManager.NameNotFoundException e) {
                                                        extraParams.putString("proxyPackageVersion", "package not found");
                                                    }
                                                }
                                                // Picks the first level that applies: 15 when p is
                                                // set and a package name was sent, else 9 when m is
                                                // set, else 7 when h is set, else 6. Example: p
                                                // false, m true gives 9.
                                                int apiVersion = client.p && hasSkuPackageName ? 15 : client.m ? 9 : flowParams.h ? 7 : 6;
                                                callable = new d0(client, apiVersion, firstDetails, skuType, flowParams, extraParams);
                                            } else {
                                                callable = skuToReplace != null ? new e0(client, flowParams, firstDetails)
                                                        : new c.a.a.a.j(client, firstDetails, skuType);
                                            }
                                            // The request runs with a 5000 ms timeout, and get
                                            // waits another 5000 ms at most.
                                            Future future = client.g(callable, 5000L, null);
                                            try {
                                                Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                int responseCode = c.b.b.a.e.e.a_2.d(buyIntentBundle, "BillingClient");
                                                String debugMessage = c.b.b.a.e.e.a_2.e(buyIntentBundle, "BillingClient");
                                                // A non-zero code in the reply is passed to client.f
                                                // with its debug message, and nothing is launched.
                                                if (responseCode != 0) {
                                                    c.b.b.a.e.e.a_2.b("BillingClient",
                                                            "Unable to buy item, Error response code: " + responseCode);
                                                    g errorResult = new g();
                                                    errorResult.a = responseCode;
                                                    errorResult.b = debugMessage;
                                                    client.f(errorResult);
                                                    return;
                                                }
                                                // The buy screen is opened through
                                                // ProxyBillingActivity; the purchase outcome reaches
                                                // the purchases listener later rather than being
                                                // returned here.
                                                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                                intent.putExtra("BUY_INTENT",
                                                        (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                                activity.startActivity(intent);
                                            } catch (TimeoutException | CancellationException e) {
                                                c.b.b.a.e.e.a_2.b("BillingClient",
                                                        "Time out while launching billing flow: ; for sku: " + skuNames
                                                                + "; try to reconnect");
                                                client.d.b.a.A(c.a.a.a.r.m, null);
                                            } catch (Exception e) {
                                                c.b.b.a.e.e.a_2.b("BillingClient",
                                                        "Exception while launching billing flow: ; for sku: " + skuNames
                                                                + "; try to reconnect");
                                                client.d.b.a.A(c.a.a.a.r.l, null);
                                            }
                                            // Returning here skips the final report below, which
                                            // is reached only from the error branches that set
                                            // result.
                                            return;
                                        } else {
                                            c.b.b.a.e.e.a_2.b("BillingClient",
                                                    "Current client doesn't support multi-item purchases.");
                                            result = c.a.a.a.r.p;
                                        }
                                    }
                                }
                                client.d.b.a.A(result, null);
                            } else {
                                // A successful query with an empty list means the product was not
                                // found.
                                Toast.makeText(getApplicationContext(), "Purchase Item not Found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), " Error " + billingResult.b, Toast.LENGTH_SHORT).show();
                        }
                    }
                };

        // Query the SKU details
        c.a.a.a.d_2 client = (c.a.a.a.d_2) billingClient;
        // An unready client is answered directly: the listener receives r.l and a null list.
        if (!client.a()) {
            skuDetailsResponseListener.a(c.a.a.a.r.l, null);
            return;
        }
        if (TextUtils.isEmpty("inapp")) {
            c.b.b.a.e.e.a_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
            skuDetailsResponseListener.a(c.a.a.a.r.f, null);
            return;
        }
        ArrayList<t> skuParams = new ArrayList<>();
        for (String sku : skuList1) {
            // Each SKU is wrapped in t; an empty one throws.
            if (TextUtils.isEmpty(sku)) {
                throw new IllegalArgumentException("SKU must be set.");
            }
            skuParams.add(new t(sku));
        }
        // The details query runs with a 30000 ms timeout handled by w; a null future means it was
        // not submitted, so the listener gets the client's current result at once.
        if (client.g(new m(client, "inapp", skuParams, skuDetailsResponseListener), 30000L,
                new w(skuDetailsResponseListener)) == null) {
            skuDetailsResponseListener.a(client.d(), null);
        }
    }
}
