package unnamed;

/** A callback that is told of failures. */
public interface ResultCallback {
    void onError(Object error);
}
