/*
 * Hosts a teleprompter view that renders script HTML in a WebView inside a custom scroll view, and
 * scrolls it one pixel at a time while playing. setup must run once after construction: it loads
 * the script and preferences, wires the controls to listener objects, and applies each stored
 * setting through setters that take -1 to mean "read the preference and sync the seek bar".
 * Playback uses a single-thread scheduled executor whose ticks post scroll steps to a handler
 * created in the constructor, so view changes run on the thread that built the view. The tick
 * period from computeScrollDelay also serves as the per-pixel time behind the time label.
 * Preference changes go back through the same setters, while key events map to playback,
 * scrolling, speed and font size actions.
 */
package prompter.mobi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import app.editor.HideTableListener;
import app.editor.ClickToggleListener;
import app.editor.TouchClickListener;
import app.editor.ResizeHeaderListener;
import app.editor.MirrorModeListener;
import app.editor.PlayerClickListener;
import app.editor.PlayerTouchListener;
import app.editor.RotateOrientationListener;
import app.editor.ScrollProgressListener;
import app.editor.LayoutReadyListener;
import app.editor.ScrollViewListener;
import app.editor.OpenSettingsListener;
import app.editor.SettingsTabListener;
import app.editor.SettingsSeekBarListener;
import app.editor.PlayerActionListener;
import app.editor.NoOpLongClickListener;
import app.editor.TouchReleaseListener;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Registered as a preference listener in setup and never unregistered in this class.
 */
public class NPlayer extends ConstraintLayout implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Decides which controls are hidden and what togglePlayback does; starts STOPPED and is
     * changed only by togglePlayback, pausePlayback and stopPlayback.
     */
    public PlayState playState;
    public WebView webView;
    public NScrollView scrollView;
    public Paint borderPaint;
    public View rootView;
    /**
     * Whether onDraw outlines the view, which it does only in FLOATING mode; starts from the
     * resource default and follows the window_border_lines preference in floating setup and on
     * every change of that key.
     */
    public boolean borderLines;
    /**
     * Height in pixels passed to setup; it sets the focus band height and the one-third jump of
     * the scroll keys, and resizeWindow leaves it unchanged.
     */
    public int viewHeight;
    public WindowMode windowMode;
    public AppCompatActivity activity;
    /**
     * Current speed value as stored by setSpeed; computeScrollDelay turns it into microseconds per
     * pixel.
     */
    public int speed;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Context context;
    public ActionListener actionListener;
    public Handler handler;
    public Runnable scrollTask;
    /**
     * Built anew on every start in togglePlayback and shut down on pause or stop; it is null until
     * the first start, which the null checks in pausePlayback and stopPlayback allow for.
     */
    public ScheduledThreadPoolExecutor scrollExecutor;
    /**
     * Last speed or font size toast, kept so the next key event can cancel it before showing
     * another.
     */
    public Toast toast;
    /**
     * Raw HTML body of the script: the tmp_script preference, or the no-data string when that
     * preference is missing or empty.
     */
    public String scriptText;
    public SeekBar timeSeekBar;
    public View overlayView;
    /**
     * Created on the constructing thread; it runs each scroll step the executor posts, so the
     * scroll view is only touched from that thread.
     */
    public Handler playerHandler;

    public NPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        playState = PlayState.STOPPED;
        borderLines = getResources().getBoolean(R.bool.window_border_lines);
        scriptText = "";
        scrollExecutor = null;
        toast = null;
        overlayView = null;
        playerHandler = new Handler();
        // Inflates the layout with this view as parent, so findViewById on this finds every
        // control used in setup.
        rootView = inflate(context, R.layout.nplayer, this);
        // ViewGroups skip onDraw by default; clearing this flag lets onDraw paint the
        // floating-window border.
        setWillNotDraw(false);
        borderPaint = new Paint();
    }

    public void setup(int height, WindowMode mode, AppCompatActivity activity) {
        viewHeight = height;
        windowMode = mode;
        this.activity = activity;
        scriptText = PreferenceManager.getDefaultSharedPreferences(context).getString("tmp_script", null);
        if (scriptText == null || scriptText.isEmpty()) {
            scriptText = context.getString(R.string.no_data);
        }
        handler = new Handler();
        // prefs must be set here, before setWebViewFontSize and the other -1 setters below, since
        // each reads its stored value from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.registerOnSharedPreferenceChangeListener(this);
        prefsEditor = prefs.edit();
        if (mode == WindowMode.FLOATING) {
            findViewById(R.id.imgResize).setVisibility(View.VISIBLE);
            borderLines = prefs.getBoolean("window_border_lines", getResources().getBoolean(R.bool.window_border_lines));
        }
        webView = findViewById(R.id.webView);
        webView.setOnLongClickListener(new NoOpLongClickListener(this));
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // MIXED_CONTENT_ALWAYS_ALLOW exists only from Lollipop on, so older versions skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setNeedInitialFocus(false);
        // Transparent so the scroll view's background color, set by applyOpacity, shows behind the
        // text.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setOnTouchListener(new TouchReleaseListener(this));
        // Needs webView assigned above; -1 loads the stored font size and moves the font bar to
        // it.
        setWebViewFontSize(-1);
        scrollView = findViewById(R.id.scrollView);
        // scrollView must be found first, because setContentHeight sizes it and the content header
        // and footer to viewHeight.
        setContentHeight(viewHeight);
        findViewById(R.id.llScrollViewContent).setOnClickListener(new ClickToggleListener(this));
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollProgressListener(this));
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
        scrollView.setActionListener(new ScrollViewListener(this));
        // The bar always holds the stored opacity, since every bar's release saves it.
        ((SeekBar) findViewById(R.id.seekBarOpacity)).setProgress(prefs.getInt("opacity", getResources().getInteger(R.integer.opacity)));
        // Opacity is applied only to floating windows, and applyOpacity itself also requires pro
        // to be unlocked.
        if (windowMode == WindowMode.FLOATING)
            applyOpacity(-1, false);
        // Each -1 call reads its preference, moves its seek bar to match and applies the value.
        setSpeed(-1);
        applyMirrorMode();
        setMargins(-1);
        applyFocusCenterHeight(-1, false);
        setOutOfFocusOpacity(-1);
        applyScreenOrientation();
        timeSeekBar = findViewById(R.id.seekBarTime);
        // The time bar's progress is a pixel offset: moving it scrolls to that offset and
        // recomputes the label from it.
        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                scrollView.scrollTo(0, progress);
                updateTimeLabel(NPlayer.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // One listener instance is shared by the four control containers and, through
        // setTouchListenerRecursive, by the direct children of three of them.
        TouchClickListener touchListener = new TouchClickListener(this);
        findViewById(R.id.rlHeader).setOnTouchListener(touchListener);
        findViewById(R.id.tableLayoutContainer).setOnTouchListener(touchListener);
        findViewById(R.id.llTime).setOnTouchListener(touchListener);
        findViewById(R.id.rlController).setOnTouchListener(touchListener);
        setTouchListenerRecursive((RelativeLayout) findViewById(R.id.rlHeader), touchListener);
        setTouchListenerRecursive((RelativeLayout) findViewById(R.id.rlController), touchListener);
        setTouchListenerRecursive((RelativeLayout) findViewById(R.id.rlPlayStop), touchListener);
        findViewById(R.id.imgSettings).setOnClickListener(new OpenSettingsListener(this));
        findViewById(R.id.imgScreenRotation).setOnClickListener(new RotateOrientationListener(this));
        findViewById(R.id.imgMirrorMode).setOnClickListener(new MirrorModeListener(this));
        findViewById(R.id.imgMinMax).setOnClickListener(new ResizeHeaderListener(this));
        findViewById(R.id.imgCloseTableLayout).setOnClickListener(new HideTableListener(this));
        // One listener instance serves all six settings seek bars, and another single instance
        // serves the five setting tab icons.
        SettingsSeekBarListener seekbarListener = new SettingsSeekBarListener(this);
        SeekBar seekBar;
        seekBar = findViewById(R.id.seekBarOpacity);
        seekBar.setOnSeekBarChangeListener(seekbarListener);
        seekBar = findViewById(R.id.seekBarMargins);
        seekBar.setOnSeekBarChangeListener(seekbarListener);
        seekBar = findViewById(R.id.seekBarFontSize);
        seekBar.setOnSeekBarChangeListener(seekbarListener);
        seekBar = findViewById(R.id.seekBarSpeed);
        seekBar.setOnSeekBarChangeListener(seekbarListener);
        seekBar = findViewById(R.id.seekBarFocusCenterHeight);
        seekBar.setOnSeekBarChangeListener(seekbarListener);
        seekBar = findViewById(R.id.seekBarOutOfFocusOpacity);
        seekBar.setOnSeekBarChangeListener(seekbarListener);
        SettingsTabListener imageSettingsClickListener = new SettingsTabListener(this);
        findViewById(R.id.imgOpacity).setOnClickListener(imageSettingsClickListener);
        findViewById(R.id.imgFontSize).setOnClickListener(imageSettingsClickListener);
        findViewById(R.id.imgSpeed).setOnClickListener(imageSettingsClickListener);
        findViewById(R.id.imgMargins).setOnClickListener(imageSettingsClickListener);
        findViewById(R.id.imgFocus).setOnClickListener(imageSettingsClickListener);
        findViewById(R.id.imgPlay).setOnClickListener(new PlayerClickListener(this));
        findViewById(R.id.imgStop).setOnClickListener(new PlayerActionListener(this));
        findViewById(R.id.imgResize).setOnTouchListener(new PlayerTouchListener(this));
        // Floating mode hides the floating-window icon and shows the opacity, min/max and
        // full-screen icons.
        if (mode == WindowMode.FLOATING) {
            findViewById(R.id.imgFloatingWin).setVisibility(View.GONE);
            findViewById(R.id.imgOpacity).setVisibility(View.VISIBLE);
            findViewById(R.id.imgMinMax).setVisibility(View.VISIBLE);
            findViewById(R.id.imgFullScreen).setVisibility(View.VISIBLE);
        }
        // Runs last, once prefs and webView are ready, to load the script page into the WebView.
        applyTextStroke();
    }

    /**
     * Converts scroll distance into time, using computeScrollDelay as microseconds per pixel. The
     * total is the content height minus the viewport height, which is the farthest scroll offset;
     * the position is the time bar's progress. Example: speed 50 gives 24409 µs per pixel, so 2000
     * pixels total is 48,818,000 µs, shown as 00:48. Hours appear only when nonzero and wrap at
     * 24.
     */
    public static void updateTimeLabel(NPlayer player) {
        int playerTotalPixels = player.scrollView.getChildAt(0).getHeight() - player.scrollView.getHeight();
        int delay = player.computeScrollDelay();
        // Cast to long before multiplying so large heights at slow speeds do not overflow int.
        long playerTotalMicroSeconds = (long) playerTotalPixels * delay;
        long playerPositionMicroSeconds = (long) player.timeSeekBar.getProgress() * delay;
        long seconds = (playerPositionMicroSeconds / 1000000) % 60;
        long minutes = (playerPositionMicroSeconds / 60000000) % 60;
        long hours = (playerPositionMicroSeconds / 3600000000L) % 24;
        String strPlayerTime = String.format("%02d:%02d", minutes, seconds);
        if (hours > 0)
            strPlayerTime = String.format("%02d", hours) + ":" + strPlayerTime;
        seconds = (playerTotalMicroSeconds / 1000000) % 60;
        minutes = (playerTotalMicroSeconds / 60000000) % 60;
        hours = (playerTotalMicroSeconds / 3600000000L) % 24;
        String strPlayerTotalTime = String.format("%02d:%02d", minutes, seconds);
        if (hours > 0)
            strPlayerTotalTime = String.format("%02d", hours) + ":" + strPlayerTotalTime;
        TextView tvTime = player.findViewById(R.id.tvTime);
        tvTime.setText(strPlayerTime + " / " + strPlayerTotalTime);
    }

    /**
     * Flips controls only while PLAYING; when paused or stopped, updateControlsVisibility keeps
     * them shown. The new state comes from the header alone, so the other controls follow the
     * header even if they were out of step.
     */
    public static void toggleControls(NPlayer nplayer) {
        if (nplayer.playState == NPlayer.PlayState.PLAYING) {
            int status = nplayer.findViewById(R.id.rlHeader).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            nplayer.findViewById(R.id.rlHeader).setVisibility(status);
            nplayer.findViewById(R.id.tableLayoutContainer).setVisibility(status);
            // With show_time_bar_full_screen on, the time bar is left alone, so it stays visible
            // while the rest hides.
            if (!nplayer.prefs.getBoolean("show_time_bar_full_screen", nplayer.getResources().getBoolean(R.bool.show_time_bar_full_screen)))
                nplayer.findViewById(R.id.llTime).setVisibility(status);
            nplayer.findViewById(R.id.rlController).setVisibility(status);
            if (nplayer.windowMode == WindowMode.FLOATING)
                nplayer.findViewById(R.id.imgResize).setVisibility(status);
        }
    }

    /**
     * These static wrappers let listener classes reach the private setters; each passes a seek bar
     * value straight through without reading preferences.
     */
    public static void applySpeed(final NPlayer nplayer, int progress) {
        nplayer.setSpeed(progress);
    }

    public static void applyFontSize(final NPlayer nplayer, int progress) {
        nplayer.setWebViewFontSize(progress);
    }

    public static void applyMargins(final NPlayer nplayer, int progress) {
        nplayer.setMargins(progress);
    }

    public static void applyOutOfFocusOpacity(final NPlayer nplayer, int progress) {
        nplayer.setOutOfFocusOpacity(progress);
    }

    /**
     * -1 means read the margins preference and move the bar to it; any other value is applied as
     * given, as the left and right padding of the script content.
     */
    private void setMargins(int progress) {
        TextView tv;
        SeekBar seekBarMargins = findViewById(R.id.seekBarMargins);
        if (progress == -1) {
            progress = prefs.getInt("margins", getResources().getInteger(R.integer.margins));
            seekBarMargins.setProgress(progress);
        }
        tv = findViewById(R.id.tvMarginsValue);
        tv.setText(String.valueOf(progress) + " dp");
        findViewById(R.id.llScrollViewContent).setPadding(progress, 0, progress, 0);
    }

    /**
     * Same -1 convention. Progress is a percentage, so 40 becomes alpha 0.4 on the focus header
     * and footer bands, while the center band is untouched.
     */
    private void setOutOfFocusOpacity(int progress) {
        TextView tv;
        SeekBar seekBarOutOfFocusOpacity = findViewById(R.id.seekBarOutOfFocusOpacity);
        if (progress == -1) {
            progress = prefs.getInt("out_of_focus_opacity", getResources().getInteger(R.integer.out_of_focus_opacity));
            seekBarOutOfFocusOpacity.setProgress(progress);
        }
        tv = findViewById(R.id.tvOutOfFocusOpacityValue);
        tv.setText(String.valueOf(progress) + " %");
        float outOfFocusOpacity = progress / 100f;
        findViewById(R.id.llFocusHeader).setAlpha(outOfFocusOpacity);
        findViewById(R.id.llFocusFooter).setAlpha(outOfFocusOpacity);
    }

    /**
     * Stores the value in speed before the -1 check, so a -1 call replaces it with the preference.
     * A change does not alter a running playback, whose period was fixed when togglePlayback
     * scheduled it.
     */
    private void setSpeed(int progress) {
        TextView tv;
        SeekBar seekBarSpeed = findViewById(R.id.seekBarSpeed);
        this.speed = progress;
        if (speed == -1) {
            speed = prefs.getInt("speed", getResources().getInteger(R.integer.speed));
            seekBarSpeed.setProgress(speed);
        }
        tv = findViewById(R.id.tvSpeedValue);
        tv.setText(String.valueOf(speed));
    }

    private void setWebViewFontSize(int progress) {
        TextView tv;
        SeekBar seekBarFontSize = findViewById(R.id.seekBarFontSize);
        if (progress == -1) {
            progress = prefs.getInt("font_size", getResources().getInteger(R.integer.font_size));
            seekBarFontSize.setProgress(progress);
        }
        tv = findViewById(R.id.tvFontSizeValue);
        tv.setText(String.valueOf(progress) + " sp");
        webView.getSettings().setDefaultFontSize(progress);
    }

    /**
     * Sizes the focus center band as a percentage of viewHeight: viewHeight 1200 at 30 gives 360
     * pixels. With preview on, the band is tinted red at half alpha, and this method never removes
     * the tint.
     */
    public final void applyFocusCenterHeight(int progress, boolean preview) {
        SeekBar seekBar = findViewById(R.id.seekBarFocusCenterHeight);
        TextView tv;
        if (progress == -1) {
            progress = prefs.getInt("focus_center_height", getResources().getInteger(R.integer.focus_center_height));
            seekBar.setProgress(progress);
        }
        final int focusCenterHeight = (viewHeight * progress) / 100;
        final LinearLayout llFocusCenter = findViewById(R.id.llFocusCenter);
        if (preview) {
            llFocusCenter.setBackgroundColor(Color.RED);
            llFocusCenter.setAlpha(0.5f);
        }
        ViewGroup.LayoutParams params = llFocusCenter.getLayoutParams();
        params.height = focusCenterHeight;
        llFocusCenter.setLayoutParams(params);
        tv = findViewById(R.id.tvFocusCenterHeightValue);
        tv.setText(String.valueOf(progress) + " %");
    }

    /**
     * All rotations are reset first, so switching between the two flip directions never leaves
     * both applied. Direction "h" rotates around Y, a left-right mirror; any other value rotates
     * around X. The mirror icon is rotated the same way, so it shows the current state.
     */
    public final void applyMirrorMode() {
        findViewById(R.id.scrollView).setRotationY(0);
        findViewById(R.id.imgMirrorMode).setRotationY(0);
        findViewById(R.id.scrollView).setRotationX(0);
        findViewById(R.id.imgMirrorMode).setRotationX(0);
        boolean mirrorMode = prefs.getBoolean("mirror_mode", getResources().getBoolean(R.bool.mirror_mode));
        if (mirrorMode) {
            String flipDirection = prefs.getString("mirror_flip_direction", getResources().getString(R.string.dv_mirror_flip_direction));
            boolean hflip = flipDirection.equals("h");
            View view = findViewById(R.id.scrollView);
            if (hflip) {
                view.setRotationY(180);
                findViewById(R.id.imgMirrorMode).setRotationY(180);
            } else {
                view.setRotationX(180);
                findViewById(R.id.imgMirrorMode).setRotationX(180);
            }
        }
    }

    /**
     * Needs activity; when activity is null, or the value matches none of the three cases, the
     * orientation and the icon stay unchanged.
     */
    public final void applyScreenOrientation() {
        String screenOrientation = prefs.getString("screen_orientation", getResources().getString(R.string.dv_screen_orientation));
        ImageView imgScreenRotation = findViewById(R.id.imgScreenRotation);
        if (activity != null) {
            if (screenOrientation.equals("default")) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                imgScreenRotation.setImageResource(R.drawable.ic_baseline_screen_rotation);
            } else if (screenOrientation.equals("landscape")) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                imgScreenRotation.setImageResource(R.drawable.ic_baseline_screen_lock_landscape);
            } else if (screenOrientation.equals("portrait")) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                imgScreenRotation.setImageResource(R.drawable.ic_baseline_screen_lock_portrait);
            }
        }
    }

    /**
     * Does nothing unless pro is unlocked, and shows the notice only for previews. The color
     * string is built from the decimal progress: 7 gives "#07000000" and 100 gives "#000000".
     */
    public final void applyOpacity(int progress, boolean preview) {
        if (!MainActivity.isProUnlocked(getContext())) {
            if (preview)
                Toast.makeText(context, R.string.supported_pro, Toast.LENGTH_SHORT).show();
            return;
        }
        SeekBar seekBar = findViewById(R.id.seekBarOpacity);
        if (progress == -1) {
            progress = prefs.getInt("opacity", getResources().getInteger(R.integer.opacity));
            seekBar.setProgress(progress);
        }
        TextView tv = findViewById(R.id.tvOpacityValue);
        tv.setText(String.valueOf(progress));
        final String opacity = (progress != 100) ? "#" + String.format("%02d", progress) + "000000" : "#000000";
        scrollView.setBackgroundColor(Color.parseColor(opacity));
    }

    /**
     * Unlike pausePlayback, this notifies onStop and rewinds to the top. The scroll step also
     * calls it when the end is reached and repeat is off. shutdownNow stops further ticks, but a
     * step already posted to the handler can still run once.
     */
    public void stopPlayback() {
        if (scrollExecutor != null) {
            scrollExecutor.shutdownNow();
        }
        playState = PlayState.STOPPED;
        updateControlsVisibility();
        ((ImageView) findViewById(R.id.imgPlay)).setImageResource(R.drawable.ic_baseline_play_circle_outline);
        if (actionListener != null)
            actionListener.onStop();
        scrollView.scrollTo(0, 0);
    }

    /**
     * Microseconds per pixel: (101 - speed) * 300 / 100 in integer math, squared, plus 1000. Speed
     * 50 gives 153, then 23409, so 24409; speed 100 gives 3, so 1009; speed 0 gives 303, so 92809.
     * Higher speed means a shorter delay, and the steps between speeds shrink toward the top.
     */
    public final int computeScrollDelay() {
        return (int) Math.pow((101 - speed) * 300 / 100, 2.0) + 1000;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn only for floating windows with border lines on, as a one-pixel stroke inset one
        // pixel inside the clip bounds.
        if (borderLines && windowMode == WindowMode.FLOATING) {
            borderPaint.setColor(Color.parseColor("#99646464"));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(1);
            Rect r = canvas.getClipBounds();
            Rect rect = new Rect(1, 1, r.right - 1, r.bottom - 1);
            canvas.drawRect(rect, borderPaint);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each handled key reapplies its setting through the -1 path, so the seek bar and label
        // follow changes made elsewhere; keys not listed are ignored.
        switch (key) {
            case "opacity":
                if (windowMode == WindowMode.FLOATING)
                    applyOpacity(-1, false);
                break;
            case "font_size":
                setWebViewFontSize(-1);
                break;
            case "speed":
                setSpeed(-1);
                break;
            case "mirror_flip_direction":
            case "mirror_mode":
                applyMirrorMode();
                break;
            case "margins":
                setMargins(-1);
                break;
            case "focus_center_height":
                applyFocusCenterHeight(-1, false);
                break;
            case "out_of_focus_opacity":
                setOutOfFocusOpacity(-1);
                break;
            case "window_border_lines":
                borderLines = sharedPreferences.getBoolean("window_border_lines", getResources().getBoolean(R.bool.window_border_lines));
                break;
            case "screen_orientation":
                applyScreenOrientation();
                break;
            case "text_stroke":
                applyTextStroke();
                break;
        }
    }

    /**
     * The default comes from an integer resource with the same name as the key, looked up by name
     * at run time. getInteger runs even when the preference exists, so a key with no matching
     * resource throws Resources.NotFoundException.
     */
    public final int readIntegerPreference(String key) {
        int keyCode;
        int keyId = getResources().getIdentifier(key, "integer", context.getPackageName());
        keyCode = prefs.getInt(key, getResources().getInteger(keyId));
        return keyCode;
    }

    /**
     * Tags the event as KeySource.SPEN, which handleKeyEvent matches against the fixed letter keys
     * A to H instead of the stored key codes.
     */
    public void onSpenKey(KeyEvent event) {
        handleKeyEvent(event, KeySource.SPEN);
    }

    /**
     * Keeps the scroll position and does not notify actionListener; togglePlayback calls onPause
     * before calling this.
     */
    public void pausePlayback() {
        if (scrollExecutor != null) {
            scrollExecutor.shutdownNow();
        }
        playState = PlayState.PAUSED;
        updateControlsVisibility();
        ((ImageView) findViewById(R.id.imgPlay)).setImageResource(R.drawable.ic_baseline_play_circle_outline);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Starts playback from PAUSED or STOPPED, and pauses it when PLAYING. Each tick runs on the
     * executor's thread and only posts a step to playerHandler, so views change on the UI thread.
     * The period is read from computeScrollDelay once, when the task is scheduled.
     */
    public final void togglePlayback() {
        if (playState != PlayState.PLAYING) {
            if (actionListener != null)
                actionListener.onPlay();
            scrollExecutor = new ScheduledThreadPoolExecutor(1);
            scrollExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            // The end is reached once the content's bottom is inside the viewport;
                            // then repeat scrolls back to the top, or else playback stops.
                            int totalHeight = scrollView.getChildAt(0).getBottom();
                            int parentHeight = scrollView.getHeight();
                            int scrollScrolledY = scrollView.getScrollY();
                            if (totalHeight <= scrollScrolledY + parentHeight) {
                                if (prefs.getBoolean("repeat", getResources().getBoolean(R.bool.repeat))) {
                                    scrollView.smoothScrollTo(0, 0);
                                } else {
                                    stopPlayback();
                                }
                            } else {
                                // Advances one pixel per tick, so the tick period alone sets the
                                // speed.
                                scrollView.smoothScrollTo(0, 1 + scrollView.getScrollY());
                            }
                        }
                    };
                    playerHandler.post(task);
                }
            }, 0, computeScrollDelay(), TimeUnit.MICROSECONDS);
            playState = PlayState.PLAYING;
            updateControlsVisibility();
            ((ImageView) findViewById(R.id.imgPlay)).setImageResource(R.drawable.ic_baseline_pause_circle_outline);
        } else {
            if (actionListener != null)
                actionListener.onPause();
            pausePlayback();
        }
    }

    /**
     * Rebuilds the whole page around scriptText, inserted as raw HTML, and reloads it; white text
     * on a transparent body lets the background show through. The stroke option adds a thin black
     * shadow around the glyphs.
     */
    public final void applyTextStroke() {
        final boolean textStroke = prefs.getBoolean("text_stroke", getResources().getBoolean(R.bool.text_stroke));
        String html = "<html><head><style type=\"text/css\">";
        html += "body{background-color:transparent; color: white; margin: 0; padding: 0;}";
        html += "img { display: block; height: auto; max-width: 100%;}";
        if (textStroke)
            html += "body{text-shadow: #000 0px 0px 1px; -webkit-font-smoothing: antialiased;}";
        html += "</style></head><body>";
        html += scriptText +
                "</body></html>";
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    /**
     * Any previous key toast is cancelled first, so rapid presses replace it. Branches are tried
     * in order, and because && binds tighter than ||, each matches either an OTHER event with its
     * stored key code or a SPEN event with its fixed letter. Every action requires pro to be
     * unlocked; otherwise a short notice is shown.
     */
    public final void handleKeyEvent(KeyEvent event, KeySource keySource) {
        int keyCode = event.getKeyCode();
        String keyCodeString = KeyEvent.keyCodeToString(keyCode);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (keySource == KeySource.OTHER && keyCode == readIntegerPreference("key_code_play_pause") || (keySource == KeySource.SPEN && keyCodeString.equals("KEYCODE_A"))) {
            if (MainActivity.isProUnlocked(getContext()))
                togglePlayback();
            else
                Toast.makeText(context, R.string.supported_pro, Toast.LENGTH_SHORT).show();
        } else if (keySource == KeySource.OTHER && keyCode == readIntegerPreference("key_code_stop") || (keySource == KeySource.SPEN && keyCodeString.equals("KEYCODE_B"))) {
            if (MainActivity.isProUnlocked(getContext()))
                stopPlayback();
            else
                Toast.makeText(context, R.string.supported_pro, Toast.LENGTH_SHORT).show();
        } else if (keySource == KeySource.OTHER && (keyCode == readIntegerPreference("key_code_scroll_up")) || (keySource == KeySource.SPEN && keyCodeString.equals("KEYCODE_C"))) {
            // Adds a third of viewHeight to the scroll offset; the next branch subtracts the same
            // amount.
            if (MainActivity.isProUnlocked(getContext()))
                scrollView.scrollTo(0, scrollView.getScrollY() + viewHeight / 3);
            else
                Toast.makeText(context, R.string.supported_pro, Toast.LENGTH_SHORT).show();
        } else if (keySource == KeySource.OTHER && (keyCode == readIntegerPreference("key_code_scroll_down")) || (keySource == KeySource.SPEN && keyCodeString.equals("KEYCODE_D"))) {
            if (MainActivity.isProUnlocked(getContext()))
                scrollView.scrollTo(0, scrollView.getScrollY() - viewHeight / 3);
            else
                Toast.makeText(context, R.string.supported_pro, Toast.LENGTH_SHORT).show();
        } else if (keySource == KeySource.OTHER && keyCode == readIntegerPreference("key_code_increase_speed") || (keySource == KeySource.SPEN && keyCodeString.equals("KEYCODE_E"))) {
            if (MainActivity.isProUnlocked(getContext())) {
                // The toast reads the bar after setProgress, so it shows the value as clamped to
                // the bar's limits.
                SeekBar seekBarSpeed = findViewById(R.id.seekBarSpeed);
                seekBarSpeed.setProgress(seekBarSpeed.getProgress() + 1);
                toast = Toast.makeText(context, context.getString(R.string.speed) + ": " + seekBarSpeed.getProgress(), Toast.LENGTH_SHORT);
                toast.show();
            } else
                Toast.makeText(context, R.string.supported_pro, Toast.LENGTH_SHORT).show();
        } else if (keySource == KeySource.OTHER && keyCode == readIntegerPreference("key_code_decrease_speed") || (keySource == KeySource.SPEN && keyCodeString.equals("KEYCODE_F"))) {
            if (MainActivity.isProUnlocked(getContext())) {
                SeekBar seekBarSpeed = findViewById(R.id.seekBarSpeed);
                seekBarSpeed.setProgress(seekBarSpeed.getProgress() - 1);
                toast = Toast.makeText(context, context.getString(R.string.speed) + ": " + seekBarSpeed.getProgress(), Toast.LENGTH_SHORT);
                toast.show();
            } else
                Toast.makeText(context, R.string.supported_pro, Toast.LENGTH_SHORT).show();
        } else if (keySource == KeySource.OTHER && keyCode == readIntegerPreference("key_code_increase_font_size") || (keySource == KeySource.SPEN && keyCodeString.equals("KEYCODE_G"))) {
            if (MainActivity.isProUnlocked(getContext())) {
                SeekBar seekBarFontSize = findViewById(R.id.seekBarFontSize);
                seekBarFontSize.setProgress(seekBarFontSize.getProgress() + 1);
                toast = Toast.makeText(context, context.getString(R.string.font_size) + ": " + seekBarFontSize.getProgress(), Toast.LENGTH_SHORT);
                toast.show();
            } else
                Toast.makeText(context, R.string.supported_pro, Toast.LENGTH_SHORT).show();
        } else if (keySource == KeySource.OTHER && keyCode == readIntegerPreference("key_code_decrease_font_size") || (keySource == KeySource.SPEN && keyCodeString.equals("KEYCODE_H"))) {
            if (MainActivity.isProUnlocked(getContext())) {
                SeekBar seekBarFontSize = findViewById(R.id.seekBarFontSize);
                seekBarFontSize.setProgress(seekBarFontSize.getProgress() - 1);
                toast = Toast.makeText(context, context.getString(R.string.font_size) + ": " + seekBarFontSize.getProgress(), Toast.LENGTH_SHORT);
                toast.show();
            } else
                Toast.makeText(context, R.string.supported_pro, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gives the scroll view and the content's header and footer views the same height, so both
     * stay equal to the viewport height.
     */
    public void setContentHeight(int height) {
        TextView scrollViewHeader = findViewById(R.id.tvScrollViewContentHeader);
        TextView scrollViewFooter = findViewById(R.id.tvScrollViewContentFooter);
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        params.height = height;
        scrollView.setLayoutParams(params);
        params = scrollViewHeader.getLayoutParams();
        params.height = height;
        scrollViewHeader.setLayoutParams(params);
        params = scrollViewFooter.getLayoutParams();
        params.height = height;
        scrollViewFooter.setLayoutParams(params);
    }

    /**
     * Sets the container's size, anchors it to the root view and resizes the scroll content to the
     * new height. viewHeight is not updated, so the focus band and the scroll keys still use the
     * old height.
     */
    public void resizeWindow(int newWidth, int newHeight) {
        View constraintLayout = findViewById(R.id.constraintLayout);
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) constraintLayout.getLayoutParams();
        constraintLayoutParams.height = newHeight;
        constraintLayoutParams.width = newWidth;
        // Anchor the container to all four sides of the root view
        constraintLayoutParams.leftToLeft = rootView.getId();
        constraintLayoutParams.rightToRight = rootView.getId();
        constraintLayoutParams.topToTop = rootView.getId();
        constraintLayoutParams.bottomToBottom = rootView.getId();
        constraintLayout.setLayoutParams(constraintLayoutParams);
        rootView.requestLayout();
        constraintLayout.requestLayout();
        setContentHeight(newHeight);
    }

    /**
     * Sets the listener only on the group's direct children; deeper descendants are not visited.
     */
    public final void setTouchListenerRecursive(RelativeLayout group, OnTouchListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setOnTouchListener(listener);
        }
    }

    /**
     * While PLAYING, the header always hides, but an open table layout ends the method right
     * there; otherwise the rest hides, except that the time bar stays when
     * show_time_bar_full_screen is on. When not playing, all controls show, and the resize handle
     * shows only in floating mode.
     */
    public final void updateControlsVisibility() {
        if (playState == PlayState.PLAYING) {
            findViewById(R.id.rlHeader).setVisibility(View.GONE);
            if (findViewById(R.id.tableLayout).getVisibility() == View.VISIBLE)
                return;
            findViewById(R.id.tableLayoutContainer).setVisibility(View.GONE);
            if (!prefs.getBoolean("show_time_bar_full_screen", getResources().getBoolean(R.bool.show_time_bar_full_screen)))
                findViewById(R.id.llTime).setVisibility(View.GONE);
            findViewById(R.id.rlController).setVisibility(View.GONE);
            this.findViewById(R.id.imgResize).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rlHeader).setVisibility(View.VISIBLE);
            findViewById(R.id.tableLayoutContainer).setVisibility(View.VISIBLE);
            findViewById(R.id.llTime).setVisibility(View.VISIBLE);
            findViewById(R.id.rlController).setVisibility(View.VISIBLE);
            if (windowMode == WindowMode.FLOATING)
                findViewById(R.id.imgResize).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the key mapping in handleKeyEvent: fixed letters for SPEN, stored key codes for
     * OTHER.
     */
    public enum KeySource {
        SPEN, OTHER
    }

    public enum PlayState {
        PLAYING, PAUSED, STOPPED
    }

    public enum WindowMode {
        FULL_SCREEN, FLOATING
    }

    /**
     * Callbacks for the host; within this class only onPlay, onPause and onStop are invoked, each
     * only when a listener is set.
     */
    public interface ActionListener {

        void onPause();

        void onResume();

        void onPlay();

        void onStop();

        void onFinish();

        void onTouch(View view, MotionEvent motionEvent);

        void onSeekProgress(float totalHeight);

        void onDispatchTouch(MotionEvent event);

    }
}
