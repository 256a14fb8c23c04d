// Stand-in for the VPN device under Robolectric: a shadow of VpnService.Builder that records what was set and establishes a pipe.
package standin;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** Everything set on any builder, in order: "address 10.0.0.2/32", "route 0.0.0.0/0", "dns ...", "disallowed ...". */
    public static final List<String> settings = new ArrayList<>();
    /** The device's end of the pipe last established (the app gets the other end). */
    public static volatile ParcelFileDescriptor deviceEnd;

    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return record("address " + address + "/" + prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return record("route " + address + "/" + prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        return record("dns " + address);
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        return record("disallowed " + packageName);
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        deviceEnd = pipe[1];
        return pipe[0];
    }

    private VpnService.Builder record(String setting) {
        synchronized (settings) {
            settings.add(setting);
        }
        return builder;
    }
}
