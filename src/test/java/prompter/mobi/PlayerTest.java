/*
 * Drives PlayActivity2 under Robolectric and checks its NPlayer: the look it takes from default
 * shared preferences, play, pause and stop together with the scroll and time bar, the hiding of
 * controls, the settings panel, mirror and rotation, and hardware keys with and without the pro
 * flag. Before each test a script is put in tmp_script, and start() builds the activity through
 * setup and drains the main looper before it hands back the player. The helpers fake the input the
 * tests need: touch and drag send MotionEvents to a SeekBar at a fraction of its track, and frame
 * fires the tree observer's scroll callback that a drawn frame would fire.
 */
package prompter.mobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The application context and its default preferences are shared by the setup and the
     * assertions. Writes use commit, so each value is stored before the activity is built and
     * reads it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void putScript() {
        // As MainActivity.openPlayerWithScript leaves it before starting the player.
        prefs.edit().putString("tmp_script", "<p>Good evening</p>").commit();
    }

    private PlayActivity2 start() {
        PlayActivity2 activity = Robolectric.buildActivity(PlayActivity2.class).setup().get();
        // Draining the main looper here lets the assertions see the player after its posted
        // start-up work has run, not halfway through it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** One touch event on the bar at the given fraction of its width. */
    private void touch(SeekBar bar, float fraction, int action) {
        // x is measured from the left padding across the track width without padding, so fraction
        // 0 is the start of the track and 1 its end, while y is the vertical middle of the bar.
        // For example, a 200 px bar with 16 px of padding on each side puts fraction 0.5 at 16 +
        // 0.5 × 168 = 100.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()), bar.getHeight() / 2f, 0);
        bar.dispatchTouchEvent(e);
    }

    /** What each drawn frame does after a scroll: the scroll listeners hear of it. */
    private void frame(NPlayer player) {
        // The callback is reached by reflection because the test cannot call it directly. Without
        // this call the time bar never hears of a scroll made in the test.
        ReflectionHelpers.callInstanceMethod(player.scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    private void drag(SeekBar bar, float fraction) {
        // Pressing at the start and then moving makes this a real drag, whatever the bar held
        // before. The looper is idled after the release so that work posted by the bar's listeners
        // runs.
        touch(bar, 0, MotionEvent.ACTION_DOWN);
        touch(bar, fraction, MotionEvent.ACTION_MOVE);
        touch(bar, fraction, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsScriptWithSavedLook() {
        // The four stored values should show up on the web view font, the size label, the left and
        // right padding of the content, the focus band and the header and footer alpha. For
        // example, 50 for the band gives half of viewHeight and 60 gives alpha 0.6.
        prefs.edit().putInt("font_size", 42).putInt("margins", 25).putInt("focus_center_height", 50)
                .putInt("out_of_focus_opacity", 60).commit();
        NPlayer player = start().player;

        // The script is loaded as data wrapped in a body element, which is read back from the
        // shadow's last loadDataWithBaseURL call.
        assertTrue(shadowOf(player.webView).getLastLoadDataWithBaseURL().data.contains("<body><p>Good evening</p></body>"));
        assertEquals(42, player.webView.getSettings().getDefaultFontSize());
        assertEquals("42 sp", ((TextView) player.findViewById(R.id.tvFontSizeValue)).getText().toString());
        assertEquals(25, player.findViewById(R.id.llScrollViewContent).getPaddingLeft());
        assertEquals(25, player.findViewById(R.id.llScrollViewContent).getPaddingRight());
        assertEquals(player.viewHeight / 2, player.findViewById(R.id.llFocusCenter).getHeight());
        assertEquals(0.6f, player.findViewById(R.id.llFocusHeader).getAlpha(), 0.001f);
        assertEquals(0.6f, player.findViewById(R.id.llFocusFooter).getAlpha(), 0.001f);

        // A second activity started with an empty tmp_script shows the no_data string in place of
        // a script.
        prefs.edit().putString("tmp_script", "").commit();
        player = start().player;
        assertTrue(shadowOf(player.webView).getLastLoadDataWithBaseURL().data.contains(context.getString(R.string.no_data)));
    }

    @Test
    public void playsPausesStopsAndFollowsTime() throws Exception {
        // Speed 1: one pixel each (100 * 300 / 100)^2 + 1000 = 91000 µs.
        prefs.edit().putInt("speed", 1).commit();
        NPlayer player = start().player;
        TextView time = player.findViewById(R.id.tvTime);
        // 470 px of text beyond the screen at 91 ms a pixel.
        assertEquals(470, player.timeSeekBar.getMax());
        // The total time is 470 × 91000 µs = 42.77 s, shown as 00:42, so the label drops the
        // fractional seconds.
        assertEquals("00:00 / 00:42", time.getText().toString());

        // Wall time is measured around the run so the bound on the scroll follows real time: at
        // most one pixel per 91 ms, plus one for a step that may come at once. For example, a run
        // of 450 ms allows up to 450 / 91 + 1 = 5 px.
        long started = System.nanoTime();
        player.findViewById(R.id.imgPlay).performClick();
        assertEquals(NPlayer.PlayState.PLAYING, player.playState);
        Thread.sleep(400);
        player.findViewById(R.id.imgPlay).performClick();
        // Waiting on scrollExecutor makes sure the scrolling task has ended before the position is
        // read. Idling then runs whatever the task left on the main looper.
        player.scrollExecutor.awaitTermination(1, TimeUnit.SECONDS);
        long elapsedMs = (System.nanoTime() - started) / 1000000;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NPlayer.PlayState.PAUSED, player.playState);
        int y = player.scrollView.getScrollY();
        assertTrue("scrolled " + y + " px in " + elapsedMs + " ms", y >= 1 && y <= elapsedMs / 91 + 1);
        // A further wait, with the looper drained, shows that the pause holds and the position
        // stays at y.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(y, player.scrollView.getScrollY());

        // The next frame reports the scroll to the time bar, which moves the label.
        frame(player);
        // After frame, the progress equals y because one step of the bar is one pixel (max 470 for
        // 470 px). The label shows y × 91 ms in whole seconds, so y = 4 gives 364000 / 1000000 = 0
        // and reads 00:00.
        assertEquals(y, player.timeSeekBar.getProgress());
        assertEquals("00:" + String.format("%02d", y * 91000 / 1000000) + " / 00:42", time.getText().toString());

        // Dragging the time bar to its end seeks there.
        drag(player.timeSeekBar, 1f);
        // Releasing at the end of the track sets progress 470. That moves the scroll to 470 px and
        // the label to the full time.
        assertEquals(470, player.scrollView.getScrollY());
        assertEquals("00:42 / 00:42", time.getText().toString());

        // Stop sets STOPPED and scroll 0 at once. The bar only follows once a frame reports the
        // scroll.
        player.findViewById(R.id.imgStop).performClick();
        assertEquals(NPlayer.PlayState.STOPPED, player.playState);
        assertEquals(0, player.scrollView.getScrollY());
        frame(player);
        assertEquals(0, player.timeSeekBar.getProgress());

        // At the end playback stops and goes back to the top...
        drag(player.timeSeekBar, 1f);
        player.findViewById(R.id.imgPlay).performClick();
        for (int i = 0; i < 400 && player.playState == NPlayer.PlayState.PLAYING; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(NPlayer.PlayState.STOPPED, player.playState);
        assertEquals(0, player.scrollView.getScrollY());
        frame(player);

        // ...or, with repeat set, starts over and keeps playing.
        prefs.edit().putBoolean("repeat", true).commit();
        drag(player.timeSeekBar, 1f);
        player.findViewById(R.id.imgPlay).performClick();
        // The loop waits until the scroll leaves 470. With repeat on, the scroll jumps back to 0
        // while the state stays PLAYING.
        for (int i = 0; i < 400 && player.scrollView.getScrollY() == 470; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(0, player.scrollView.getScrollY());
        assertEquals(NPlayer.PlayState.PLAYING, player.playState);
        // The last click pauses playback, so no scrolling keeps running when the test ends.
        player.findViewById(R.id.imgPlay).performClick();
    }

    @Test
    public void controlsHideWhilePlayingAndTapToggles() {
        PlayActivity2 activity = start();
        NPlayer player = activity.player;
        // These are the four groups that playing hides: the header, the settings container, the
        // time row and the controller bar.
        int[] controls = {R.id.rlHeader, R.id.tableLayoutContainer, R.id.llTime, R.id.rlController};

        player.findViewById(R.id.imgPlay).performClick();
        for (int id : controls) assertEquals(View.GONE, player.findViewById(id).getVisibility());

        // A tap in the middle of the screen lands on the text.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 235, 0);
        MotionEvent up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 160, 235, 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap while playing brings every group back. The second tap hides the controller
        // again.
        for (int id : controls) assertEquals(View.VISIBLE, player.findViewById(id).getVisibility());
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, player.findViewById(R.id.rlController).getVisibility());

        // Pausing with imgPlay shows all four groups again without any tap.
        player.findViewById(R.id.imgPlay).performClick();
        for (int id : controls) assertEquals(View.VISIBLE, player.findViewById(id).getVisibility());

        // With the time bar kept, it stays while playing.
        prefs.edit().putBoolean("show_time_bar_full_screen", true).commit();
        // With show_time_bar_full_screen set, only the controller hides and the time row stays.
        player.findViewById(R.id.imgPlay).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.llTime).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.rlController).getVisibility());
        // Stop, like pause, shows every group again.
        player.findViewById(R.id.imgStop).performClick();
        for (int id : controls) assertEquals(View.VISIBLE, player.findViewById(id).getVisibility());
    }

    @Test
    public void settingsPanelOpensRowsAppliesAndSaves() {
        prefs.edit().putInt("opacity", 70).commit();
        NPlayer player = start().player;
        View table = player.findViewById(R.id.tableLayout);
        TextView title = player.findViewById(R.id.tlTV);
        // Opacity is for the floating window only.
        assertEquals(View.GONE, player.findViewById(R.id.imgOpacity).getVisibility());

        // Each settings icon opens the shared table, sets its title and shows only its own row.
        // Clicking a second icon swaps the row instead of closing the table.
        player.findViewById(R.id.imgSpeed).performClick();
        assertEquals(View.VISIBLE, table.getVisibility());
        assertEquals("Speed", title.getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.trSpeed).getVisibility());
        player.findViewById(R.id.imgFontSize).performClick();
        assertEquals("Font size", title.getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.trSpeed).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.trFontSize).getVisibility());
        // Idling lays out the row that was just shown, so the font seek bar has a width before
        // touch() places points along it.
        shadowOf(Looper.getMainLooper()).idle();

        // The font size applies while dragging and is saved when the finger lifts.
        SeekBar fontSize = player.findViewById(R.id.seekBarFontSize);
        touch(fontSize, 0, MotionEvent.ACTION_DOWN);
        // At 0.8 of the track, 80 is applied to the web view during the drag, while nothing is
        // stored until the release.
        touch(fontSize, 0.8f, MotionEvent.ACTION_MOVE);
        assertEquals(80, player.webView.getSettings().getDefaultFontSize());
        assertFalse(prefs.contains("font_size"));
        touch(fontSize, 0.8f, MotionEvent.ACTION_UP);
        assertEquals(80, prefs.getInt("font_size", 0));
        // The floating window's stored opacity survives the release of another bar.
        assertEquals(70, prefs.getInt("opacity", 0));

        // Clicking the icon of the open row again closes the table.
        player.findViewById(R.id.imgFontSize).performClick();
        assertEquals(View.GONE, table.getVisibility());

        // The focus band previews in red and clears a second after the last change.
        player.findViewById(R.id.imgFocus).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.trFocus3).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        View band = player.findViewById(R.id.llFocusCenter);
        // Half of the track gives 50, which sets the band to half of viewHeight, the same result
        // as the stored 50 in showsScriptWithSavedLook.
        drag(player.findViewById(R.id.seekBarFocusCenterHeight), 0.5f);
        assertEquals(player.viewHeight / 2, band.getLayoutParams().height);
        assertEquals(Color.RED, ((ColorDrawable) band.getBackground()).getColor());
        // Advancing the looper by 1000 ms runs the delayed clearing of the red preview. The value
        // itself was already saved by the release.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) band.getBackground()).getColor());
        assertEquals(50, prefs.getInt("focus_center_height", 0));

        // A new speed while playing goes on playing at it.
        player.findViewById(R.id.imgSpeed).performClick();
        // The speed row is shown and laid out before play starts, so the drag can measure its bar.
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.imgPlay).performClick();
        // At 0.9 of the track the speed becomes 90 and the state stays PLAYING, so a change of
        // speed does not stop the scroll.
        drag(player.findViewById(R.id.seekBarSpeed), 0.9f);
        assertEquals(NPlayer.PlayState.PLAYING, player.playState);
        assertEquals(90, player.speed);
        assertEquals("90", ((TextView) player.findViewById(R.id.tvSpeedValue)).getText().toString());
        player.findViewById(R.id.imgPlay).performClick();

        // The close icon hides the table whichever row is open.
        player.findViewById(R.id.imgCloseTableLayout).performClick();
        assertEquals(View.GONE, table.getVisibility());
    }

    @Test
    public void mirrorFlipsAndRotationCycles() {
        PlayActivity2 activity = start();
        NPlayer player = activity.player;

        // Mirror first flips about the Y axis. Committing mirror_flip_direction v while mirror is
        // on moves the flip to the X axis with no further call, so the player acts on the
        // preference change. The next click turns the flip off.
        player.findViewById(R.id.imgMirrorMode).performClick();
        assertEquals(180f, player.scrollView.getRotationY(), 0f);
        prefs.edit().putString("mirror_flip_direction", "v").commit();
        assertEquals(0f, player.scrollView.getRotationY(), 0f);
        assertEquals(180f, player.scrollView.getRotationX(), 0f);
        player.findViewById(R.id.imgMirrorMode).performClick();
        assertEquals(0f, player.scrollView.getRotationX(), 0f);

        // Each click moves one step through full sensor, landscape and portrait, then back to full
        // sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());
        player.findViewById(R.id.imgScreenRotation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        player.findViewById(R.id.imgScreenRotation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        player.findViewById(R.id.imgScreenRotation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());
    }

    @Test
    public void settingsCloseLeavingAndStop() {
        // The controller is kept so the test can drive pause and resume by hand.
        ActivityController<PlayActivity2> controller = Robolectric.buildActivity(PlayActivity2.class).setup();
        PlayActivity2 activity = controller.get();
        NPlayer player = activity.player;
        View decor = activity.getWindow().getDecorView();

        // The settings icon starts SettingsActivity, which is read from the shadow's next started
        // intent.
        player.findViewById(R.id.imgSettings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        player.findViewById(R.id.imgPlay).performClick();
        // Playing sets the decor to hide navigation, full screen and sticky immersive. Stopping
        // leaves only full screen.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                decor.getSystemUiVisibility());
        // Pausing the activity pauses playback. After resume, stop still works from PAUSED.
        controller.pause();
        assertEquals(NPlayer.PlayState.PAUSED, player.playState);
        controller.resume();
        player.findViewById(R.id.imgStop).performClick();
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());

        // The close icon finishes the activity.
        player.findViewById(R.id.imgClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keysWhileFreeShowSupportedPro() {
        // P is stored as the stop key, so the test covers a stored code as well as a default.
        prefs.edit().putInt("key_code_stop", KeyEvent.KEYCODE_P).commit();
        // A phone's window starts in touch mode: no view holds the focus, so keys reach the activity.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        PlayActivity2 activity = start();
        NPlayer player = activity.player;

        // A key that matches no stored code does nothing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
        // After X there is no toast at all, not even the pro notice, so an unmatched key is
        // ignored.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The stored play/pause default (space) and the stored stop key are matched.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
        assertEquals(context.getString(R.string.supported_pro), ShadowToast.getTextOfLatestToast());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P));
        // Each matched key shows the supported_pro toast, so SPACE and then P make a count of 2.
        assertEquals(2, ShadowToast.shownToastCount());
        // While free none of them plays.
        assertEquals(NPlayer.PlayState.STOPPED, player.playState);
    }

    @Test
    public void keysWithProControlThePlayer() {
        // The true value under prompter.mobi.pro1 in the PrivPref file makes the same keys control
        // the player.
        context.getSharedPreferences("PrivPref", 0).edit().putBoolean("prompter.mobi.pro1", true).commit();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        PlayActivity2 activity = start();
        NPlayer player = activity.player;

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
        assertEquals(NPlayer.PlayState.PLAYING, player.playState);
        // DPAD_RIGHT sets the speed to 51 and reports it in a toast while playback goes on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(51, player.speed);
        assertEquals("Speed: 51", ShadowToast.getTextOfLatestToast());
        assertEquals(NPlayer.PlayState.PLAYING, player.playState);
        // ENTER stops playback, going from PLAYING straight to STOPPED.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(NPlayer.PlayState.STOPPED, player.playState);
    }
}
