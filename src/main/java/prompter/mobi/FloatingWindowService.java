/*
 * Shows the NPlayer view in an overlay window drawn over other apps. onCreate sizes the window
 * from the physical display, and onStartCommand sets up the player. The player's action-listener
 * callbacks drive the window: onTouch drags it, onFinish collapses it to the header, and
 * onSeekProgress swaps its sides. onResume restores the size onFinish saved, and onDispatchTouch
 * grows or shrinks it within the usable display and hides header icons as it narrows. A rotation
 * value kept in the listener decides which window side counts as the player's width. The close and
 * full-screen buttons stop the service, and onDestroy removes the overlay.
 */
package prompter.mobi;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

public class FloatingWindowService extends Service {

    /**
     * Multiplies by the system display density and truncates. At density 2.0, 130 dp gives 260 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * This is the inverse of dpToPx and also truncates. At density 2.0, 259 px gives 129 dp, so a
     * round trip can lose one dp.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public WindowManager windowManager;
    public View floatingView;
    public NPlayer player;
    /**
     * realSize includes the system bars and only feeds the initial sizing. displaySize is the
     * usable area and bounds the resizing in onDispatchTouch.
     */
    public Point realSize = new Point();
    public Point displaySize = new Point();
    /**
     * savedWidth and savedHeight are written only by onFinish and read back by onResume.
     */
    public int savedWidth;
    public int savedHeight;
    /**
     * This is half the longer screen side, raised to at least 140 dp. It is both the initial
     * window height and the size handed to player.setup.
     */
    public int playerSize;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The service context has no activity theme, so AppTheme is applied before inflating so
        // the layout's theme attributes resolve.
        getApplicationContext().setTheme(R.style.AppTheme);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.floating_window, null, false);
        windowManager.getDefaultDisplay().getRealSize(realSize);
        windowManager.getDefaultDisplay().getSize(displaySize);
        // Example on a 1080x2340 display: the window width is 972 px (90% of 1080) and playerSize
        // is 1170 px.
        int largerSize = realSize.x > realSize.y? realSize.x: realSize.y;
        int smallerSize = realSize.x < realSize.y? realSize.x: realSize.y;
        int initialSizePx = (int)(smallerSize * 0.9);
        playerSize = largerSize / 2;

        // These minimums, 130 dp wide and 140 dp high, are the same ones onDispatchTouch enforces
        // in the unrotated case.
        initialSizePx = pxToDp(initialSizePx) < 130? dpToPx(130): initialSizePx;
        playerSize = pxToDp(playerSize) < 140? dpToPx(140): playerSize;

        WindowManager.LayoutParams winParams = new WindowManager.LayoutParams(
                initialSizePx, playerSize,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY: WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSPARENT);

        // With CENTER gravity, x and y are offsets from the screen centre, so 0,0 opens the window
        // centred. The drag code adds its deltas to these offsets.
        winParams.gravity = Gravity.CENTER;
        winParams.x = 0;
        winParams.y = 0;
        windowManager.addView(floatingView, winParams);

        floatingView.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopSelf();
            }
        });

        // The resize icon consumes every touch without acting on it, so its gestures are not
        // handled by the views around it.
        floatingView.findViewById(R.id.imgResize).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // the inflated root view is the player itself
        player = (NPlayer) floatingView;
        player.setActionListener(new NPlayer.ActionListener() {

            // This holds the last angle from onSeekProgress. At 0 or -180 the window's width is
            // the player's width; at any other value the two sides are swapped.
            public float rotation = 0;

            @Override
            public void onTouch(View v, MotionEvent e) {
                WindowManager.LayoutParams winParams = (WindowManager.LayoutParams) floatingView.getLayoutParams();
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // begin of moving window
                        startWindowX = winParams.x;
                        startWindowY = winParams.y;
                        startTouchX = e.getRawX();
                        startTouchY = e.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // do the move until ACTION_UP
                        winParams.x = (int) (startWindowX + (e.getRawX() - startTouchX));
                        winParams.y = (int) (startWindowY + (e.getRawY() - startTouchY));

                        windowManager.updateViewLayout(floatingView, winParams);
                        break;
                }
            }

            // These drag anchors are set on ACTION_DOWN. They are doubles so the raw float
            // coordinates subtract without rounding.
            public double startWindowX;
            public double startWindowY;
            public double startTouchX;
            public double startTouchY;

            @Override
            public void onFinish() {
                // The current size is saved before the collapse so onResume can restore it. The
                // window then shrinks to the header's measured height, or to its width when
                // rotated, keeping the other side.
                WindowManager.LayoutParams winParams = (WindowManager.LayoutParams) floatingView.getLayoutParams();
                View rlHeader = floatingView.findViewById(R.id.rlHeader);
                int headerHeight = rlHeader.getMeasuredHeight();
                savedWidth = winParams.width;
                savedHeight = winParams.height;

                if (rotation == 0 || rotation == -180) {
                    winParams.width = savedWidth;
                    winParams.height = headerHeight;
                    windowManager.updateViewLayout(floatingView, winParams);
                    player.resizeWindow(winParams.width, winParams.height);
                } else {
                    winParams.width = headerHeight;
                    winParams.height = savedHeight;
                    windowManager.updateViewLayout(floatingView, winParams);
                    // When rotated, the window's width and height reach the player in swapped
                    // order, as in every resize call in this listener.
                    player.resizeWindow(winParams.height, winParams.width);
                }
            }

            @Override
            public void onSeekProgress(float progress) {
                // Every call swaps the window's two sides, whatever the angle, so a 300x500 window
                // becomes 500x300. The stored angle then decides the order passed to the player.
                rotation = progress;
                WindowManager.LayoutParams winParams = (WindowManager.LayoutParams) floatingView.getLayoutParams();
                int oldW = winParams.width;
                winParams.width = winParams.height;
                winParams.height = oldW;
                if (progress == 0  || progress == -180) {
                    windowManager.updateViewLayout(floatingView, winParams);
                    player.resizeWindow(winParams.width, winParams.height);
                } else {
                    windowManager.updateViewLayout(floatingView, winParams);
                    player.resizeWindow(winParams.height, winParams.width);
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onPlay() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {
                WindowManager.LayoutParams winParams = (WindowManager.LayoutParams) floatingView.getLayoutParams();
                // This restores the size captured by the most recent onFinish.
                winParams.width = savedWidth;
                winParams.height = savedHeight;
                windowManager.updateViewLayout(floatingView, winParams);
                if (rotation == 0 || rotation == -180) {
                    player.resizeWindow(winParams.width, winParams.height);
                } else {
                    player.resizeWindow(winParams.height, winParams.width);
                }
            }

            @Override
            public void onDispatchTouch(MotionEvent e) {
                WindowManager.LayoutParams winParams = (WindowManager.LayoutParams) floatingView.getLayoutParams();
                // The touch coordinates are added to the current size as growth amounts. Unrotated
                // example: width 600 plus rx 20 gives 620, but if 620 exceeds displaySize.x the
                // width becomes the display width.
                int rx = (int) e.getX();
                int ry = (int) e.getY();
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    if (winParams.width + rx > displaySize.x) {
                        winParams.width = displaySize.x;
                    } else {
                        if (rotation == 0 || rotation == -180) {
                            winParams.width += rx;
                        } else {
                            winParams.height += rx;
                        }
                    }
                    if (winParams.height + ry > displaySize.y) {
                        winParams.height = displaySize.y;
                    } else {
                        if (rotation == 0 || rotation == -180) {
                            winParams.height += ry;
                        } else {
                            winParams.width += ry;
                        }
                    }

                    // The minimums are 130 by 140 dp in player terms, with the window sides
                    // swapped when rotated. At density 2.0, a width of 250 px (125 dp) is raised
                    // to 260 px.
                    if (rotation == 0 || rotation == -180) {
                        winParams.width = pxToDp(winParams.width) < 130? dpToPx(130): winParams.width;
                        winParams.height = pxToDp(winParams.height) < 140? dpToPx(140): winParams.height;
                    } else {
                        winParams.height = pxToDp(winParams.height) < 130? dpToPx(130): winParams.height;
                        winParams.width = pxToDp(winParams.width) < 140? dpToPx(140): winParams.width;
                    }
                    // This is the player-width side in dp. The icon visibility below depends on
                    // it.
                    int mainSize = pxToDp(rotation == 0 || rotation == -180? winParams.width: winParams.height);

                    windowManager.updateViewLayout(floatingView, winParams);
                    if (rotation == 0 || rotation == -180) {
                        player.resizeWindow(winParams.width, winParams.height);
                    } else {
                        player.resizeWindow(winParams.height, winParams.width);
                    }

                    // As the window narrows, the icons hide one at a time at 265, 225, 185 and 145
                    // dp. At 200 dp, opacity and mirror mode are hidden while rotation and
                    // settings stay visible; below 145 dp all four are hidden.
                    if (mainSize < 265) {
                        floatingView.findViewById(R.id.imgOpacity).setVisibility(View.GONE);
                    } else {
                        floatingView.findViewById(R.id.imgOpacity).setVisibility(View.VISIBLE);
                    }

                    if (mainSize < 225) {
                        floatingView.findViewById(R.id.imgMirrorMode).setVisibility(View.GONE);
                    } else {
                        floatingView.findViewById(R.id.imgMirrorMode).setVisibility(View.VISIBLE);
                    }

                    if (mainSize < 185) {
                        floatingView.findViewById(R.id.imgScreenRotation).setVisibility(View.GONE);
                    } else {
                        floatingView.findViewById(R.id.imgScreenRotation).setVisibility(View.VISIBLE);
                    }

                    if (mainSize < 145) {
                        floatingView.findViewById(R.id.imgSettings).setVisibility(View.GONE);
                    } else {
                        floatingView.findViewById(R.id.imgSettings).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatingView != null) {
            // Any exception from removing the overlay is swallowed so the service still finishes
            // tearing down.
            try {
                windowManager.removeView(floatingView);
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PreferenceManager.getDefaultSharedPreferences(this).getString("tmp_script", null);
        // This runs on every startService call rather than once in onCreate, using the playerSize
        // computed there. The null third argument is where PlayActivity2 passes itself.
        player.setup(playerSize, NPlayer.WindowMode.FLOATING, null);

        floatingView.findViewById(R.id.imgFullScreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent playIntent = new Intent(getApplicationContext(), PlayActivity2.class);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
                // The service then stops itself, and PlayActivity2 also stops it on creation.
                playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(playIntent);
                stopSelf();
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }
}
