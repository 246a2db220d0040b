/*
 * Finds the main activity by resolving the package's launch intent, so it follows whatever
 * activity the manifest marks as the launcher. After setup(), the decor view is measured and laid
 * out at 720 by 1280 pixels, which is the 360x640 dp of the qualifier at xhdpi's 2x density.
 * describe walks that tree into the screen buffer, which is printed between banners, and then the
 * same laid-out tree is drawn into a bitmap and written to target/screenshot-main.png.
 */
package com.solletra.claptofind;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -B -Pstart test). Robolectric is the app's host here: it creates the App,
 * and the activity that the launcher intent resolves to is started and resumed. The main screen is
 * printed as a user sees it, and drawn to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Collects one line per described element through describe and is printed once, after the
     * walk.
     */
    private final StringBuilder screen = new StringBuilder();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loads the resolved component's class by name; asSubclass throws ClassCastException if
        // that class is not an Activity.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();

        View root = activity.getWindow().getDecorView();
        // An explicit EXACTLY measure and layout pins the sizes that both the text dump and the
        // drawing use.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        describe(root);
        System.out.println("\n===== " + app.getClass().getSimpleName() + " started " + main.getSimpleName() + " =====");
        System.out.print(screen);

        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshot-main.png").getAbsoluteFile();
        // Creates target/ when it is missing, so the write does not fail on a fresh checkout.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("===== screenshot: " + out + " =====\n");
    }

    /** One line for the toolbar, each clickable row and each text outside a row. */
    private void describe(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only the title is printed, and the toolbar's children are not visited, so its title view
        // is not printed a second time.
        if (view instanceof Toolbar) {
            screen.append("[toolbar] ").append(((Toolbar) view).getTitle()).append('\n');
            return;
        }
        // A clickable view or any TextView ends the descent, and all visible text below it is
        // merged into one line. For example, a clickable row holding the label "Pause" and an
        // unchecked switch with no text prints "Pause  [ ]".
        if (view.isClickable() || view instanceof TextView) {
            StringBuilder line = new StringBuilder();
            texts(view, line);
            // A clickable element with no visible text, such as an icon-only button, prints
            // nothing.
            if (line.length() > 0) {
                screen.append(line.toString().trim()).append('\n');
            }
            return;
        }
        // A group that is neither clickable nor a TextView is treated only as a container, and
        // each child is described on its own.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i));
            }
        }
    }

    private static void texts(View view, StringBuilder line) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The check mark comes before the button's own text, because a CompoundButton is also a
        // TextView: a checked box labelled Vibrate gives "[x] Vibrate".
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? "[x] " : "[ ] ");
        }
        // Empty texts are skipped so that they add no double spaces to the line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(((TextView) view).getText()).append("  ");
        }
        // Recurses into every visible child, clickable or not, so nested clickables merge into
        // their parent's line.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), line);
            }
        }
    }
}
