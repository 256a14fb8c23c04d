// Stand-in for androidx.activity.ComponentActivity: the listener sets and saved-state registry that subclasses reach by their short names.
package androidx.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.core.util.Consumer;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class ComponentActivity extends Activity {
    /** a.a: listeners told once the context is available (at onCreate). */
    public final ContextAware a = new ContextAware();
    /** c.c: the saved-state registry. */
    public final SavedState c = new SavedState();
    /** Listeners for configuration changes (g) and trim-memory levels (h). */
    public final CopyOnWriteArrayList<Consumer> g = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<Consumer> h = new CopyOnWriteArrayList<>();

    public static final class ContextAware {
        public final CopyOnWriteArraySet<Object> a = new CopyOnWriteArraySet<>();
    }

    public static final class SavedState {
        public final unnamed.SavedStateRegistry c = new unnamed.SavedStateRegistry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (Object listener : a.a) ((Consumer) listener).accept(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Consumer listener : g) listener.accept(newConfig);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (Consumer listener : h) listener.accept(level);
    }
}
