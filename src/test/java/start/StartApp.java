/*
 * A single Robolectric test method used as a launcher. It follows the chain of activities that the
 * launch activity starts, one per looper step, and prints the visible texts of the last screen and
 * of any dialog still showing. It then saves a drawing of both. launch() builds each activity by
 * its class name and returns null to end the chain when that class can't be loaded. printTexts
 * walks the view tree depth first.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * The app's start (not part of the test run; the README's start command runs it): the backend
 * replacement on loopback, then the manifest's launcher activity under Robolectric, its timers
 * run, and the screen it reaches printed and drawn to target/start.png.
 * -Dstart.agree=true taps "agree" on the first start's privacy dialog; the picture shows the
 * screen with -Drobolectric.graphicsMode=NATIVE.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        server.start(0);
        System.setProperty("backend.address", server.address());
        System.out.println("Backend replacement on " + server.address());

        Application app = RuntimeEnvironment.getApplication();
        // The package manager resolves the manifest's launcher entry into this intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(intent);
        // The launch activity's class could not be loaded, so there is nothing to show.
        if (screen == null) {
            return;
        }
        if (Boolean.getBoolean("start.agree")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // The button id is looked up by name through getIdentifier, since this class does
                // not reference the app's R class.
                dialog.findViewById(app.getResources().getIdentifier("but_ok", "id", app.getPackageName())).performClick();
            }
        }
        // At most 10 hops. Each hop moves the clock on by 2.5 s so that tasks posted with shorter
        // delays run, then follows the activity started, if there is one.
        for (int step = 0; step < 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            Activity reached = launch(next);
            if (reached == null) {
                break;
            }
            // The screen moves on only when the next activity could be built, so the last loadable
            // screen is the one reported.
            screen = reached;
        }
        // answers from the backend arrive on other threads
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            // idle() runs only what is already due without moving the clock, unlike idleFor above,
            // so answers posted back from network threads are handled.
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen reached: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing gets printed and drawn.
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            System.out.println("Dialog:");
            printTexts(dialogRoot);
        }
        // The picture takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialogRoot != null) {
            // Black at alpha 96 of 255 dims the screen under the dialog.
            canvas.drawARGB(96, 0, 0, 0);
            // Shifts by half the size difference to centre the dialog; for example, a 1080-wide
            // root and a 900-wide dialog move it 90 to the right.
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // A relative path, resolved against the working directory; the target folder must already
        // exist, or FileOutputStream throws.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        server.stop();
    }

    /** The started activity, or null when its class is not in the build. */
    private static Activity launch(Intent intent) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            // asSubclass throws ClassCastException for a class that is not an Activity; only a
            // missing class is turned into null.
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println(name + " is not in the build yet");
            return null;
        }
        System.out.println("Starting " + name);
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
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
