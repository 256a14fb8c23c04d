package unnamed;

import android.util.Log;

import libv2ray.CoreCallbackHandler;

/** Kind 10: the proxy core's callback, which logs what the core reports. Kind 15: only the formatter given to VpnApi.appendEntries. */
public final class CoreCallback implements ValueFormatter, CoreCallbackHandler {
    public final byte kind;

    public CoreCallback(byte kind) {
        this.kind = kind;
    }

    @Override
    public long onEmitStatus(long code, String message) {
        Log.i("PhantomVPN", "core " + code + ": " + message);
        return 0;
    }
}
