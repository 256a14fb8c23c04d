/*
 * A Consumer whose accept ignores its argument and does nothing.
 */
package unnamed;

import androidx.core.util.Consumer;

public final class NoopConsumer
        implements
        Consumer {

    @Override
    public final void accept(Object ignored) {
    }
}
