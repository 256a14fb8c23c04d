package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.ApiServer;

/** Shared test set-up: the stand-in API server with a fresh state, the pin and the consent, and waiting for workers. */
public final class TestEnv {
    private TestEnv() {
    }

    public static void serverUp(Context context, boolean consent) {
        ApiServer.start();
        ApiServer.reset();
        System.setProperty("phantom.api.pin", ApiServer.certSha256());
        context.getSharedPreferences("consent", 0).edit().putBoolean("accepted", consent).commit();
    }

    /** Runs the main looper and gives worker threads time until the condition holds (about 30 s at most). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
