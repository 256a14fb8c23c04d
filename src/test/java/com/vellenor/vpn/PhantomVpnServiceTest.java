/*
 * Robolectric tests for PhantomVpnService's connection flow against ApiServer, with
 * ShadowVpnBuilder in place of the VPN builder, recording the tunnel settings. They cover connect
 * and disconnect, moving to another server when one goes down, stopping on an expired account,
 * every server down, and the order VpnApi.pingServers returns. Results are read from the service's
 * static fields, and up resets them to DISCONNECTED before each test.
 */
package com.vellenor.vpn;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;

import com.sulitvpn.app.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import standin.ApiServer;
import standin.ShadowVpnBuilder;
import unnamed.ConnectionState;
import unnamed.InstallId;
import unnamed.Server;
import unnamed.TestEnv;
import unnamed.VpnApi;
import unnamed.VpnTimerTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class PhantomVpnServiceTest {
    Context ctx;

    @Before
    public void up() {
        ctx = RuntimeEnvironment.getApplication();
        TestEnv.serverUp(ctx, true);
        PhantomVpnService.setState(ConnectionState.DISCONNECTED);
        PhantomVpnService.statusDetail = null;
    }

    /**
     * Starts the service with CONNECT. The state must be CONNECTING straight after the command,
     * and the wait then lasts until the background attempt moves to another state. The wait's
     * result is not asserted, so callers check where it ended.
     */
    ServiceController<PhantomVpnService> connect() throws Exception {
        ServiceController<PhantomVpnService> c = Robolectric.buildService(PhantomVpnService.class,
                new Intent("com.vellenor.vpn.CONNECT")).create().startCommand(0, 1);
        assertEquals(ConnectionState.CONNECTING, PhantomVpnService.state);
        TestEnv.await(() -> PhantomVpnService.state != ConnectionState.CONNECTING);
        return c;
    }

    @Test
    public void connectThenDisconnect() throws Exception {
        // With Amsterdam down, the service must settle on Frankfurt.
        ApiServer.setServerDown("Amsterdam", true);
        ServiceController<PhantomVpnService> c = connect();
        assertEquals(ConnectionState.CONNECTED, PhantomVpnService.state);
        assertEquals("Frankfurt", PhantomVpnService.serverName);
        assertTrue(PhantomVpnService.connectedSince > 0);
        assertTrue(c.get().core.isRunning());
        // The recorded builder settings must send all IPv4 traffic through the tunnel.
        assertTrue(ShadowVpnBuilder.settings.contains("route 0.0.0.0/0"));
        // A DISCONNECT command to the same controller must stop the core and clear the detail
        // before startCommand returns.
        c.withIntent(new Intent("com.vellenor.vpn.DISCONNECT")).startCommand(0, 2);
        assertEquals(ConnectionState.DISCONNECTED, PhantomVpnService.state);
        assertNull(PhantomVpnService.statusDetail);
        assertFalse(c.get().core.isRunning());
        c.destroy();
    }

    @Test
    public void whileConnected() throws Exception {
        ServiceController<PhantomVpnService> c = connect();
        String first = PhantomVpnService.serverName;
        ApiServer.setServerDown(first, true);
        // One failed check on the down server still leaves the state CONNECTED. After the second,
        // the service must end up CONNECTED again on a different server.
        c.get().checkTunnel(1);
        assertEquals(ConnectionState.CONNECTED, PhantomVpnService.state);
        c.get().checkTunnel(1);
        TestEnv.await(() -> PhantomVpnService.state == ConnectionState.CONNECTED);
        assertEquals(ConnectionState.CONNECTED, PhantomVpnService.state);
        assertNotEquals(first, PhantomVpnService.serverName);
        // With the account expired, a single VpnTimerTask run must disconnect and show the expired
        // message.
        ApiServer.expire(InstallId.getInstallId(ctx), 0);
        new VpnTimerTask(c.get()).run();
        assertEquals(ConnectionState.DISCONNECTED, PhantomVpnService.state);
        assertEquals(ctx.getString(R.string.err_expired), PhantomVpnService.statusDetail);
        c.destroy();
    }

    @Test
    public void everyServerDown() throws Exception {
        ApiServer.setServerDown("Amsterdam", true);
        ApiServer.setServerDown("Frankfurt", true);
        // The asserts read only static fields, so the service can be destroyed first.
        connect().destroy();
        assertEquals(ConnectionState.DISCONNECTED, PhantomVpnService.state);
        assertEquals(ctx.getString(R.string.err_unreachable), PhantomVpnService.statusDetail);
    }

    @Test
    public void expiredAccount() throws Exception {
        ApiServer.expire(InstallId.getInstallId(ctx), 0);
        connect().destroy();
        assertEquals(ConnectionState.DISCONNECTED, PhantomVpnService.state);
        assertEquals(ctx.getString(R.string.err_expired), PhantomVpnService.statusDetail);
    }

    @Test
    public void pingPutsFailuresLast() {
        // Toronto is the server that must fail to answer, so sorting must put it after Amsterdam
        // even though it comes first in the input.
        Server dead = new Server("Toronto", "trojan://p@127.0.0.1:24103?type=tcp#Toronto");
        Server up = new Server("Amsterdam", "vless://u@127.0.0.1:24101?type=tcp#Amsterdam");
        List<?> sorted = VpnApi.pingServers(Arrays.asList(dead, up));
        assertEquals(Arrays.asList(up, dead), sorted);
        // bestPingMs holds the best successful ping and drops to -1 when every server fails.
        assertTrue(VpnApi.bestPingMs >= 0);
        VpnApi.pingServers(Arrays.asList(dead));
        assertEquals(-1, VpnApi.bestPingMs);
    }
}
