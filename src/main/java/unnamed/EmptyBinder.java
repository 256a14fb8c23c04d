/*
 * A Binder subclass with no members of its own, so it has only Binder's default behavior.
 */
package unnamed;

import android.os.Binder;

public final class EmptyBinder extends Binder {}
