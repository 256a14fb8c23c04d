/*
 * Source that keeps a non-null SavedStateRegistry and reads from the given ResultSource through an
 * InputSource wrapped in a Reader. The closed flag starts false.
 */
package unnamed;

import java.util.Objects;

public final class WrappedChannel implements Source {
    public final Reader source;

    public final SavedStateRegistry handler;
    public boolean closed;

    public WrappedChannel(SavedStateRegistry handler, ResultSource sink) {
        Objects.requireNonNull(handler);
        this.handler = handler;
        this.source = new Reader(new InputSource(sink));
    }

}
