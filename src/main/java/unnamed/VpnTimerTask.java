package unnamed;

import com.vellenor.vpn.PhantomVpnService;

import java.util.TimerTask;

/** The connected service's periodic job: TaskRunnable's timer branch (account, update and expiry checks). */
public final class VpnTimerTask extends TimerTask {
    public final PhantomVpnService service;

    public VpnTimerTask(PhantomVpnService service) {
        this.service = service;
    }

    @Override
    public void run() {
        new TaskRunnable(this, (byte) 9).run();
    }
}
