package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * The lifecycle of one owner. Moving to a state brings every observer there one step at a time, so
 * an observer sees each event in between (RESUMED to DESTROYED sends ON_PAUSE, ON_STOP, ON_DESTROY).
 * Observers are LifecycleEventObserver or LifecycleEventCallback.
 */
public class LifecycleRegistry extends Lifecycle {
    public final LifecycleOwner owner;
    public LifecycleState state = LifecycleState.INITIALIZED;
    public final LinkedHashMap<Object, LifecycleState> observers = new LinkedHashMap<>();

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void handleLifecycleEvent(LifecycleEvent event) {
        LifecycleState next = event.targetState();
        if (state == LifecycleState.INITIALIZED && next == LifecycleState.DESTROYED) {
            throw new IllegalStateException("no event down from " + state + " in component " + owner);
        }
        boolean down = next.compareTo(state) < 0;
        state = next;
        // Moving up reaches the oldest observers first; moving down, the newest.
        ArrayList<Object> list = new ArrayList<>(observers.keySet());
        if (down) {
            Collections.reverse(list);
        }
        for (Object observer : list) {
            sync(observer);
        }
        if (state == LifecycleState.DESTROYED) {
            observers.clear();
        }
    }

    public void sync(Object observer) {
        LifecycleState at = observers.get(observer);
        while (at != null && at != state && at != LifecycleState.DESTROYED) {
            // Up from INITIALIZED, CREATED, STARTED: ON_CREATE, ON_START, ON_RESUME.
            // Down from RESUMED, STARTED, CREATED: ON_PAUSE, ON_STOP, ON_DESTROY.
            LifecycleEvent event = LifecycleEvent.values()[at.compareTo(state) < 0 ? at.ordinal() - 1 : 7 - at.ordinal()];
            observers.put(observer, event.targetState());
            if (observer instanceof LifecycleEventCallback) {
                ((LifecycleEventCallback) observer).onStateChanged(owner, event);
            } else {
                ((LifecycleEventObserver) observer).onStateChanged(owner, Lifecycle.Event.valueOf(event.name()));
            }
            at = observers.get(observer);
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        observers.put(observer, state == LifecycleState.DESTROYED ? LifecycleState.DESTROYED : LifecycleState.INITIALIZED);
        sync(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return State.valueOf(state.name());
    }
}
