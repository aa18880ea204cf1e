/*
 * Renders MainActivity for a person to look at and asserts nothing. An optional script row goes
 * into the database through ScriptDatabaseHelper before the activity starts, so the screen can
 * list it. The main looper is then idled, printTexts walks the decor view depth first, and the
 * decor is drawn into a bitmap written as PNG.
 */
package prompter.mobi;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.editor.ScriptDatabaseHelper;

/**
 * The app's start under Robolectric: launches MainActivity, prints the texts its screen shows and
 * saves the screen as target/main-screen.png. With -Dscript=NAME a script of that name is put into
 * the database first. Run: mvn test -Dtest=ShowMainScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowMainScreen {

    @Test
    public void show() throws Exception {
        String name = System.getProperty("script");
        // Without the property, or with it empty, the database is left as it is.
        if (name != null && !name.isEmpty()) {
            ContentValues row = new ContentValues();
            // Timestamps are whole seconds since the epoch; for example, 12345 ms becomes 12.
            long now = System.currentTimeMillis() / 1000;
            row.put("name", name);
            row.put("script", "<p>" + name + "</p>");
            row.put("description", "");
            row.put("created_at", now);
            row.put("updated_at", now);
            ScriptDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                    .getWritableDatabase().insert("scripts", null, row);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getTitle() + ":");
        printTexts(decor);

        // The bitmap takes the decor's laid-out size from setup(); a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which under Maven is the
        // project root, and the target folder must already exist.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
