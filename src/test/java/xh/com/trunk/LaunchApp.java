/*
 * Drives one launch and records it as a picture. It builds the splash activity from the intent
 * that AppHost.handOff gives and waits until the splash finishes or a ControlDialog shows. It then
 * follows the activity the splash started into MainActivity and waits for the course list to fill.
 * Finally it draws the window into a PNG. The AppHost made first is stopped in the finally block,
 * whatever happens.
 */
package xh.com.trunk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.zalnerex.service.control.ControlDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import xh.com.trunk.other.ui.impl.MainActivity;
import xh.com.trunk.other.ui.impl.SplashActivityActivity;

/**
 * Starts the app as the platform does, under Robolectric: the replacement servers, the teacher's
 * record in the launcher's provider, the hand-off to SplashActivityActivity, then the course list
 * it opens, saved as target/launch-main.png. Run with `mvn test -Dtest=LaunchApp` (it is not part
 * of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi") // a classroom tablet
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppHost host = new AppHost();
        try {
            // setup() takes the splash through create, start, resume and visible, so its start-up
            // work has begun before the wait.
            final Activity splash = Robolectric.buildActivity(SplashActivityActivity.class, AppHost.handOff()).setup().get();
            AppHost.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Either end stops the wait: a finished splash has handed off, while a
                    // ControlDialog on top keeps the splash open and starts nothing.
                    return splash.isFinishing() || ShadowDialog.getLatestDialog() instanceof ControlDialog;
                }
            });
            // This is the intent the splash passed to startActivity, or null when it started none;
            // MainActivity is built from it so its extras carry over.
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                // the entry screen stopped: the platform prompt or the device control shows
                save(splash, "launch-splash.png");
                return;
            }
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
            final RecyclerView list = (RecyclerView) main.findViewById(R.id.main_course_list);
            AppHost.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Only two or more items end the wait; a list still at one item keeps the test
                    // waiting.
                    return list.getAdapter().getItemCount() > 1;
                }
            });
            save(main, "launch-main.png");
        } finally {
            // Runs on every exit, including a throw and the early return after the splash
            // screenshot.
            host.stop();
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // At the qualifiers' mdpi density one dp is one pixel, so 1280x800 pixels covers the whole
        // w1280dp-h800dp screen.
        int width = 1280, height = 800;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if no target
        // directory exists there.
        File file = new File("target", name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
