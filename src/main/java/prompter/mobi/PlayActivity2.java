/*
 * Plays in full screen. It keeps the screen on, stops any floating-window service, and sets up
 * NPlayer in FULL_SCREEN mode at the physical display height. Its buttons either close the screen
 * or hand playback to the floating window once overlay permission is granted. Player callbacks
 * switch the system bars: onPlay hides them in sticky immersive mode, and onStop keeps only the
 * fullscreen flag. Pausing the activity pauses playback.
 */
package prompter.mobi;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class PlayActivity2 extends AppCompatActivity {

    public NPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stopping the service keeps the floating and full-screen players from being shown at the
        // same time.
        stopService(new Intent(this, FloatingWindowService.class));

        player =  findViewById(R.id.nPlayer);

        Point realSize = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(realSize);
        // The real height includes the system bars, which playback hides.
        player.setup(realSize.y, NPlayer.WindowMode.FULL_SCREEN, this);

        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.imgFloatingWin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                // From API 23, drawing over other apps needs a permission granted in Settings.
                // Without it the user is sent there, and the window is opened from
                // onActivityResult with request code 1234 once it is granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(getApplicationContext())) {
                        intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                Uri.parse("package:" + getPackageName()));
                        // Request code 1234 must match the case handled in onActivityResult.
                        startActivityForResult(intent, 1234);
                        return;
                    } else {
                        intent = new Intent(PlayActivity2.this, FloatingWindowService.class);
                    }
                } else {
                    intent = new Intent(PlayActivity2.this, FloatingWindowService.class);
                }

                startService(intent);
                // After the service starts, this screen is left through back handling so the
                // floating window takes over.
                onBackPressed();
            }
        });

        player.setActionListener(new NPlayer.ActionListener() {
            @Override
            public void onStop() {
                // setSystemUiVisibility replaces all flags, so stopping brings the navigation bar
                // back and ends immersive mode while the status bar stays hidden.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            @Override
            public void onPlay() {
                // In sticky immersive mode a swipe shows the bars only briefly, and they hide
                // again without the app resetting the flags.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onSeekProgress(float progress) {

            }

            @Override
            public void onTouch(View v, MotionEvent e) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onDispatchTouch(MotionEvent e) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case 1234:
                // resultCode is ignored and the permission is checked again instead. If it is
                // still missing, nothing starts and the screen stays open.
                if (!Settings.canDrawOverlays(getApplicationContext()))
                    break;
                Intent intent = new Intent(PlayActivity2.this, FloatingWindowService.class);
                startService(intent);
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press goes to the player first, matched against the stored key codes, and
        // default key handling still runs afterwards. S Pen letters come through the scroll view.
        player.handleKeyEvent(event, NPlayer.KeySource.OTHER);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground, including when the floating
        // window takes over.
        player.pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
