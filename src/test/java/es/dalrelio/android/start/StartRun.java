/*
 * Starts the app's launcher activity under Robolectric and follows each activity it starts, for up
 * to 12 screens. For each screen it prints the visible texts and writes a PNG under target/. When
 * the comma-separated start.clicks property has a non-empty id name for that step, it clicks the
 * view with that id. It then opens the next started intent, and stops when none was started. After
 * each launch and each click, the main looper is advanced by 10 seconds of clock time, so posted
 * and delayed work has run before the screen is read.
 */
package es.dalrelio.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import es.dalrelio.android.ShadowGoogleApiAvailability;

/** Runs the launcher activity and follows the screens it opens, printing what each shows and saving a PNG of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowGoogleApiAvailability.class,
        instrumentedPackages = "com.google.android.gms.common")
public class StartRun {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // Sets the resolved manifest entry as the explicit component, because open() reads
        // getComponent() and would fail on a launcher intent without one.
        launcher.setClassName(app, info.activityInfo.name);
        // Splitting "" gives one empty entry, so an unset property clicks nothing. An empty entry
        // skips the click for its step, e.g. "a,,b" clicks at steps 1 and 3.
        String[] clicks = System.getProperty("start.clicks", "").split(",");
        Activity activity = open(launcher);
        // The cap of 12 screens ends runs whose screens keep opening one another.
        for (int step = 1; activity != null && step <= 12; step++) {
            show(activity, step);
            if (step <= clicks.length && !clicks[step - 1].isEmpty()) {
                System.out.println("click " + clicks[step - 1]);
                // getIdentifier gives 0 for a name that is not an id resource of the app's
                // package.
                activity.findViewById(app.getResources().getIdentifier(clicks[step - 1], "id", app.getPackageName())).performClick();
                idle();
            }
            // Takes the oldest started intent not yet taken. If a screen started several, only the
            // first is followed now, and the rest come up at later steps.
            Intent next = shadowOf(app).getNextStartedActivity();
            activity = next == null ? null : open(next);
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("== " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, post-create, resume and visible
        // before it is returned.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            // Ten one-second steps run every task that falls due within the 10 seconds, including
            // tasks posted by tasks that already ran.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("screen " + step + " (" + activity.getClass().getSimpleName() + "):" + texts);
        // The size is kept at least 1×1, since Bitmap.createBitmap rejects a zero width or height,
        // as a decor view that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        String file = "target/start-" + step + "-" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE hides its whole subtree, so children of an INVISIBLE or GONE
        // parent are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
