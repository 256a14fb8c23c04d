// Stand-in for libv2ray's callback interface: how the core reports its status to the app.
package libv2ray;

public interface CoreCallbackHandler {
    long onEmitStatus(long code, String message);
}
