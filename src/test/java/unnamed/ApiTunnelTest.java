/*
 * Integration tests for fetching the server list through the API tunnel, run under Robolectric
 * against the test ApiServer that the setup method starts with TestEnv.serverUp. Each test calls
 * VpnApi.fetchServers and then checks both the returned list and what it leaves in shared
 * preferences: the server cache read by loadServers, the account cache read by Account.fromCache,
 * and the stored tunnel and panel lists. The failure cases check the other side of that contract:
 * an expired account raises ApiException and empties the cache, while a refused connection raises
 * something else and caches nothing.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;

import com.sulitvpn.app.R;
import com.vellenor.vpn.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiTunnelTest {
    Context ctx;

    @Before
    public void up() {
        ctx = RuntimeEnvironment.getApplication();
        // Every test starts from a server that fetchServers can reach; wrongPinOrNoConsentRefused
        // calls this again with false and then true to turn that off and back on.
        TestEnv.serverUp(ctx, true);
    }

    @Test
    public void fetchServersThroughTunnel() throws Exception {
        List<?> servers = VpnApi.fetchServers(ctx);
        assertEquals(3, servers.size());
        assertEquals("Amsterdam", ((Server) servers.get(0)).name);
        assertEquals(24101, ((Server) servers.get(0)).port);
        // A successful fetch leaves the tunnel core running and records the working host under
        // "good" and the panel and tunnel lists in prefs.
        assertTrue(ApiTunnelManager.core.isRunning());
        assertEquals("127.0.0.1", ctx.getSharedPreferences("api_tunnels", 0).getString("good", ""));
        assertTrue(ctx.getSharedPreferences("panels", 0).getString("list", "").contains("Loopback"));
        assertTrue(ctx.getSharedPreferences("api_tunnels", 0).getString("list", "").contains("24100"));
        // The same fetch also caches the account and the server list, so both can be read back
        // afterwards.
        Account acc = Account.fromCache(ctx);
        assertTrue(acc.loaded && acc.active);
        assertEquals(3, VpnApi.loadServers(ctx).size());
    }

    @Test
    public void loginRevokedLogsOut() throws Exception {
        // With this token the fetch still returns servers, but it clears the token and switches
        // the screen to the logged-out text, which must not be shown before the fetch.
        ctx.getSharedPreferences("login", 0).edit().putString("token", "revoked").putString("email", "a@b.c").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertNotEquals(main.getString(R.string.main_logged_out), main.loginInfo.getText().toString());
        Account.listener = null; // only the logout listener may redraw the screen
        assertEquals(3, VpnApi.fetchServers(main).size());
        assertEquals("", VpnApi.getToken(ctx));
        assertEquals(main.getString(R.string.main_logged_out), main.loginInfo.getText().toString());
    }

    @Test
    public void expiredAccount() throws Exception {
        VpnApi.fetchServers(ctx);
        // After this install's account is expired with 0, the next fetch must fail with the
        // err_expired text as the ApiException message.
        ApiServer.expire(InstallId.getInstallId(ctx), 0);
        try {
            VpnApi.fetchServers(ctx);
            fail();
        } catch (ApiException e) {
            assertEquals(ctx.getString(R.string.err_expired), e.getMessage());
        }
        // The failure still updates the caches: the account is known but inactive, and the servers
        // cached by the first fetch are gone.
        Account acc = Account.fromCache(ctx);
        assertTrue(acc.loaded && !acc.active);
        assertTrue(VpnApi.loadServers(ctx).isEmpty());
    }

    @Test
    public void tunnelGoesThroughItsLink() throws Exception {
        // Replaces the stored tunnel list with one entry whose vless link names port 9 on
        // localhost and is tagged dead.
        ctx.getSharedPreferences("api_tunnels", 0).edit().putString("list",
                "[{\"host\":\"127.0.0.1\",\"link\":\"vless://u@127.0.0.1:9?type=tcp#dead\",\"fallback\":true}]").commit();
        ArrayList<ApiPanel> panels = ApiTunnelManager.loadTunnels(ctx);
        // Both panels are passed as the full list, yet only index 0 answers (200 on
        // /api/v1/update); index 1 has to throw IOException rather than succeed over the other
        // panel.
        assertEquals(200, VpnUtils.openConnectionVia(ctx, panels, panels.get(0), "/api/v1/update", 5000, "GET", 5000).getResponseCode());
        try {
            VpnUtils.openConnectionVia(ctx, panels, panels.get(1), "/api/v1/update", 5000, "GET", 5000);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void wrongPinOrNoConsentRefused() throws Exception {
        // The pin is built from the server's certificate hash with every '4' turned into '5', so
        // it is expected not to match.
        System.setProperty("phantom.api.pin", ApiServer.certSha256().replace('4', '5'));
        assertRefused();
        // With serverUp(ctx, false) the fetch is refused the same way, and serverUp(ctx, true)
        // must make it work again.
        TestEnv.serverUp(ctx, false);
        assertRefused();
        TestEnv.serverUp(ctx, true);
        assertEquals(3, VpnApi.fetchServers(ctx).size());
    }

    /**
     * A refusal is any exception other than ApiException, and it must leave neither servers nor an
     * account in the caches.
     */
    void assertRefused() {
        try {
            VpnApi.fetchServers(ctx);
            fail();
        } catch (Exception e) {
            assertFalse(e instanceof ApiException);
        }
        assertTrue(VpnApi.loadServers(ctx).isEmpty());
        assertFalse(Account.fromCache(ctx).loaded);
    }
}
