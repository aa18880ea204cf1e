/*
 * Robolectric tests for the floating window. PlayActivity2's floating icon must either request
 * overlay permission or start FloatingWindowService. The service's NPlayer view is then checked
 * for its initial size, player and Pro-only controls, header dragging, bounded resizing, rotation,
 * and the handoffs to settings and full screen. Each window test writes a script to tmp_script
 * before starting the service. It reads the window's position and size from the floating view's
 * WindowManager layout parameters, which change as the view is touched.
 */
package prompter.mobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private FloatingWindowService startWindow() {
        // The script must be stored before the service starts, since the window is expected to
        // show tmp_script's HTML.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("tmp_script", "<p>Floating words</p>").commit();
        FloatingWindowService service = Robolectric.buildService(FloatingWindowService.class)
                .create().startCommand(0, 1).get();
        // Idling runs any work the start posted before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private WindowManager.LayoutParams windowParams(FloatingWindowService service) {
        // The floating view's layout parameters are the window's own, so x, y, width and height
        // read here are the window's geometry.
        return (WindowManager.LayoutParams) service.floatingView.getLayoutParams();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and the event has a single pointer, which is enough
        // for these drag checks.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void floatingIconAsksOverlayPermissionOrStartsWindow() {
        // Without overlay permission the icon must ask Settings with request code 1234 and start
        // no service yet.
        ShadowSettings.setCanDrawOverlays(false);
        PlayActivity2 asking = Robolectric.buildActivity(PlayActivity2.class).setup().get();
        asking.findViewById(R.id.imgFloatingWin).performClick();
        ShadowActivity.IntentForResult request = shadowOf(asking).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(1234, request.requestCode);
        assertNull(shadowOf(app).getNextStartedService());
        // Back from Settings without the permission: the player stays and no window starts.
        shadowOf(asking).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(asking.isFinishing());
        // Once permission is granted, an OK result must start the service and close the player.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(asking).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(FloatingWindowService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(asking.isFinishing());

        PlayActivity2 allowed = Robolectric.buildActivity(PlayActivity2.class).setup().get();
        allowed.findViewById(R.id.imgFloatingWin).performClick();
        // With permission already granted, no Settings request is made and the service starts
        // straight away.
        assertNull(shadowOf(allowed).getNextStartedActivityForResult());
        assertEquals(FloatingWindowService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(allowed.isFinishing());
    }

    @Test
    public void windowShowsScriptWithPlayerControls() {
        FloatingWindowService service = startWindow();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadowWm = Shadow.extract(wm);
        // The floating view must be registered with the window manager.
        assertTrue(shadowWm.getViews().contains(service.floatingView));
        Point real = new Point();
        wm.getDefaultDisplay().getRealSize(real);
        WindowManager.LayoutParams params = windowParams(service);
        // Width is 90 percent of the shorter real side and height half the longer one: on 1080 by
        // 1920 that is 972 by 960, in either orientation.
        assertEquals((int) (Math.min(real.x, real.y) * 0.9), params.width);
        assertEquals(Math.max(real.x, real.y) / 2, params.height);
        NPlayer player = (NPlayer) service.floatingView;
        // The stored HTML must reach the player's WebView through loadDataWithBaseURL.
        assertTrue(shadowOf(player.webView).getLastLoadDataWithBaseURL().data.contains("<p>Floating words</p>"));

        player.findViewById(R.id.imgPlay).performClick();
        assertEquals(NPlayer.PlayState.PLAYING, player.playState);
        // While playing, the resize handle is hidden.
        assertEquals(View.GONE, player.findViewById(R.id.imgResize).getVisibility());
        player.findViewById(R.id.imgStop).performClick();
        assertEquals(NPlayer.PlayState.STOPPED, player.playState);
        // Stopped, the resize handle is back with the other controls.
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgResize).getVisibility());

        // opacity and min/max are Pro: while free each answers with the supported_pro toast
        player.findViewById(R.id.imgOpacity).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.trOpacity).getVisibility());
        View opacityBar = player.findViewById(R.id.seekBarOpacity);
        // A full drag on the opacity bar must still end in the Pro toast while free.
        touch(opacityBar, MotionEvent.ACTION_DOWN, 10, 5);
        touch(opacityBar, MotionEvent.ACTION_MOVE, 200, 5);
        touch(opacityBar, MotionEvent.ACTION_UP, 200, 5);
        assertEquals(app.getString(R.string.supported_pro), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        player.findViewById(R.id.imgMinMax).performClick();
        assertEquals(app.getString(R.string.supported_pro), ShadowToast.getTextOfLatestToast());
        // Min/max must leave the window height unchanged while free.
        assertEquals(params.height, windowParams(service).height);

        player.findViewById(R.id.imgFullScreen).performClick();
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity2.class.getName(), full.getComponent().getClassName());
        // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK, and going full screen
        // must also stop the service.
        assertTrue((full.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A second service instance checks that closing stops it too.
        FloatingWindowService other = startWindow();
        other.floatingView.findViewById(R.id.imgClose).performClick();
        assertTrue(shadowOf(other).isStoppedBySelf());
    }

    @Test
    public void headerDragMovesAndHandleResizesWithinBounds() {
        FloatingWindowService service = startWindow();
        View header = service.floatingView.findViewById(R.id.rlHeader);
        touch(header, MotionEvent.ACTION_DOWN, 100, 100);
        touch(header, MotionEvent.ACTION_MOVE, 150, 130);
        // The window moves by the drag delta: down at 100,100 and a move to 150,130 must leave it
        // at x 50, y 30.
        assertEquals(50, windowParams(service).x);
        assertEquals(30, windowParams(service).y);

        View handle = service.floatingView.findViewById(R.id.imgResize);
        // A huge move clamps the size to the display size the service records.
        touch(handle, MotionEvent.ACTION_MOVE, 100000, 100000);
        assertEquals(service.displaySize.x, windowParams(service).width);
        assertEquals(service.displaySize.y, windowParams(service).height);

        // A huge negative move clamps to the 130 by 140 dp minimum, at which even settings is
        // hidden.
        touch(handle, MotionEvent.ACTION_MOVE, -100000, -100000);
        assertEquals(FloatingWindowService.dpToPx(130), windowParams(service).width);
        assertEquals(FloatingWindowService.dpToPx(140), windowParams(service).height);
        assertEquals(View.GONE, service.floatingView.findViewById(R.id.imgSettings).getVisibility());

        // 200 dp wide: opacity (under 265) and mirror (under 225) hide, rotation and settings show
        touch(handle, MotionEvent.ACTION_MOVE, FloatingWindowService.dpToPx(70), 0);
        assertEquals(View.GONE, service.floatingView.findViewById(R.id.imgOpacity).getVisibility());
        assertEquals(View.GONE, service.floatingView.findViewById(R.id.imgMirrorMode).getVisibility());
        assertEquals(View.VISIBLE, service.floatingView.findViewById(R.id.imgScreenRotation).getVisibility());
        assertEquals(View.VISIBLE, service.floatingView.findViewById(R.id.imgSettings).getVisibility());
    }

    @Test
    public void rotationTurnsContentAndSwapsWindowSize() {
        FloatingWindowService service = startWindow();
        int width = windowParams(service).width;
        int height = windowParams(service).height;
        View rotate = service.floatingView.findViewById(R.id.imgScreenRotation);
        View content = service.floatingView.findViewById(R.id.constraintLayout);

        rotate.performClick();
        // One click turns the content -90 degrees and swaps the window's width and height.
        assertEquals(-90f, content.getRotation(), 0f);
        assertEquals(height, windowParams(service).width);
        assertEquals(width, windowParams(service).height);

        rotate.performClick();
        rotate.performClick();
        rotate.performClick();
        // Four quarter turns must return rotation to exactly 0, not -360, and restore the original
        // size.
        assertEquals(0f, content.getRotation(), 0f);
        assertEquals(width, windowParams(service).width);
        assertEquals(height, windowParams(service).height);
    }

    @Test
    public void settingsIconOpensSettingsAsNewTask() {
        FloatingWindowService service = startWindow();
        service.floatingView.findViewById(R.id.imgSettings).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Opened from the service, settings must also carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
