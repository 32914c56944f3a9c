/*
 * Launches the splash activity through Robolectric with the app's real startup, then follows the
 * activity each screen starts, at most five hops, until a MainConfigActivity is up or nothing more
 * starts. The last screen's visible texts are printed and its decor view is drawn into a PNG,
 * using native graphics and a fixed 400 by 720 dp screen.
 */
package pimi.lodoo.widgetsw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import adserver.AdServer;
import net.garrevia.main.SplashSdkActivity;
import telephony.TelephonyCarriersStub;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): starts the launcher activity the way
 * Android does, with the real MyApplication, follows the activities it starts until the main
 * screen is up, prints its texts and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        AdServer.start();
        // Registers TelephonyCarriersStub under the "telephony" authority before launch, so
        // startup queries to that authority reach it.
        Robolectric.setupContentProvider(TelephonyCarriersStub.class, "telephony");
        Activity activity = Robolectric.buildActivity(SplashSdkActivity.class).setup().get();
        for (int hops = 0; hops < 5 && !(activity instanceof MainConfigActivity); hops++) {
            Intent next = null;
            int wait = 0;
            // Up to 100 rounds of a 50 ms sleep plus 500 ms of looper time, so both delayed starts
            // and background results can arrive: about 5 s of real time and 50 s of looper time at
            // most.
            for (; wait < 100 && next == null; wait++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                next = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("started: " + next + " after " + wait + " waits");
            if (next == null) break;
            // An implicit intent such as the splash's action intent has no component, so the
            // package manager resolves it to an activity class.
            String name = next.getComponent() != null ? next.getComponent().getClassName()
                    : activity.getPackageManager().resolveActivity(next, 0).activityInfo.name;
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        printTexts(root);
        // The size is at least 1 by 1 so a decor view that was never laid out still gives a valid
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory has to exist, since FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with its whole subtree, so only visible texts
        // are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
