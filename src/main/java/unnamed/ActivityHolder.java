package unnamed;

import com.vellenor.vpn.MainActivity;

/** What SupportApi, Account and VpnUtils hold so their results reach the main screen. */
public final class ActivityHolder {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
