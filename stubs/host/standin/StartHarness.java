// The start: runs the app in its host, Robolectric, against the stand-in API server (a harness, not a test of the jobs).
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellenor.vpn.ConsentActivity;
import com.vellenor.vpn.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts ApiServer, sets the API pin property to ApiServer.certSha256(), launches MainActivity
 * under Robolectric and accepts the consent screen if that is started next. It then advances the
 * main looper twenty simulated seconds in 500 ms steps, with real 250 ms sleeps between, prints
 * visible texts depth-first, and saves a 1233 by 2673 screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        System.setProperty("phantom.api.pin", ApiServer.certSha256());
        // PhantomApp is already created from the manifest; the launcher screen starts as on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null && ConsentActivity.class.getName().equals(next.getComponent().getClassName())) {
            // First start: the privacy consent screen comes up; accept it as a user would.
            Activity consent = Robolectric.buildActivity(ConsentActivity.class, next).setup().get();
            findByText(consent.getWindow().getDecorView(), consent.getString(com.sulitvpn.app.R.string.consent_accept)).performClick();
        }
        // Let the screen's one-second ticks and its 15-second server refresh run, with the workers on real threads.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(250);
        }
        View root = main.getWindow().getDecorView().getRootView();
        System.out.println("---- texts on screen ----");
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1233, 2673);
        Bitmap bitmap = Bitmap.createBitmap(1233, 2673, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: " + png.getAbsolutePath());
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
