/*
 * Binds an arbitrary object to the IObjectWrapper interface descriptor, keeping it in wrapped.
 */
package unnamed;

public final class ObjectWrapper extends RemoteStub {
    public final Object wrapped;

    public ObjectWrapper(Object obj) {
        super("com.google.android.gms.dynamic.IObjectWrapper", (byte) 2);
        this.wrapped = obj;
    }
}
