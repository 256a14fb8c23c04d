package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.vellenor.vpn.MainActivity;
import com.vellenor.vpn.PhantomVpnService;

import java.util.Calendar;

/**
 * Main-thread ticker. Case 0 refreshes speeds, usage totals and timed account work every second.
 * Any other value runs a worker task every 15 seconds.
 */
public final class UsageRefresher implements Runnable {
    public final byte kind;
    public final MainActivity activity;

    public UsageRefresher(MainActivity mainActivity, byte b) {
        this.kind = b;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        MainActivity mainActivity = this.activity;
        switch (b) {
            case 0:
                mainActivity.updateTimer();
                MainActivity mainActivity3 = this.activity;
                // Speeds are shown only while connected; otherwise a dash and a dimmed colour
                // replace them.
                boolean connected = PhantomVpnService.state == ConnectionState.CONNECTED;
                mainActivity3.downloadSpeed.setText(connected ? VpnUtils.formatBytesPerSecond(VpnUtils.rxRate) : "—");
                mainActivity3.uploadSpeed.setText(connected ? VpnUtils.formatBytesPerSecond(VpnUtils.txRate) : "—");
                mainActivity3.downloadSpeed.setTextColor(connected ? -1 : -11840153);
                mainActivity3.uploadSpeed.setTextColor(connected ? -1 : -11840153);
                // rows: today, this week, this month; columns: received, sent
                long[][] usage = new long[3][2];
                // The stored daily counts and the unsaved in-memory counts are read together under
                // the VpnUtils class lock.
                synchronized (VpnUtils.class) {
                    SharedPreferences sharedPreferences = mainActivity3.getSharedPreferences("usage", Context.MODE_PRIVATE);
                    Calendar calendar = Calendar.getInstance();
                    Calendar calendar2 = (Calendar) calendar.clone();
                    // Setting the first day of the week can land after today, so stepping back 7
                    // days keeps the week start at or before today.
                    calendar2.set(Calendar.DAY_OF_WEEK, calendar2.getFirstDayOfWeek());
                    if (calendar2.after(calendar)) {
                        calendar2.add(Calendar.DAY_OF_YEAR, -7);
                    }
                    String formatDateKey = VpnUtils.formatDateKey(calendar);
                    String formatDateKey2 = VpnUtils.formatDateKey(calendar2);
                    Calendar calendar3 = (Calendar) calendar.clone();
                    int i2 = 0;
                    // Walks back 40 days from today. That always covers the whole current week and
                    // any month, which has at most 31 days.
                    while (i2 < 40) {
                        String formatDateKey3 = VpnUtils.formatDateKey(calendar3);
                        long rx = sharedPreferences.getLong("rx_" + formatDateKey3, 0L);
                        long tx = sharedPreferences.getLong("tx_" + formatDateKey3, 0L);
                        // Bytes not yet saved belong only to the day in usageDay, so they are
                        // added to that day's stored counts.
                        if (formatDateKey3.equals(VpnUtils.usageDay)) {
                            rx += VpnUtils.rxSinceSave;
                            tx += VpnUtils.txSinceSave;
                        }
                        if (formatDateKey3.equals(formatDateKey)) {
                            long[] today = usage[0];
                            today[0] = today[0] + rx;
                            today[1] = today[1] + tx;
                        }
                        // This relies on date keys sorting as strings in date order, so every day
                        // from the week start to today counts.
                        if (formatDateKey3.compareTo(formatDateKey2) >= 0) {
                            long[] week = usage[1];
                            week[0] = week[0] + rx;
                            week[1] = week[1] + tx;
                        }
                        if (calendar3.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && calendar3.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                            long[] month = usage[2];
                            month[0] = month[0] + rx;
                            month[1] = tx + month[1];
                        }
                        calendar3.add(Calendar.DAY_OF_YEAR, -1);
                        i2++;
                    }
                }
                for (int i3 = 0; i3 < 3; i3++) {
                    mainActivity3.dataUsageViews[i3][0].setText(VpnUtils.formatBytes(usage[i3][0] + usage[i3][1]));
                    mainActivity3.dataUsageViews[i3][1].setText("↓ " + VpnUtils.formatBytes(usage[i3][0]) + "\n↑ " + VpnUtils.formatBytes(usage[i3][1]));
                }
                MainActivity mainActivity4 = this.activity;
                // tickCount counts ticks. The modulo offsets spread the work out: account
                // render every 30 ticks, update check every 60, background task at 15 of every 30,
                // account fetch at 45 of every 60.
                int ticks = mainActivity4.tickCount + 1;
                mainActivity4.tickCount = ticks;
                if (ticks % 30 == 0) {
                    mainActivity4.renderAccount();
                }
                MainActivity mainActivity5 = this.activity;
                if (mainActivity5.tickCount % 60 == 0) {
                    Dialog dialog = mainActivity5.updateDialog;
                    // The update check is skipped while the update dialog is on screen.
                    if (dialog == null || !dialog.isShowing()) {
                        MainActivity mainActivity6 = this.activity;
                        mainActivity6.worker.execute(new ActivityTask(mainActivity6, (byte) 5));
                    }
                }
                MainActivity mainActivity7 = this.activity;
                if (mainActivity7.tickCount % 30 == 15) {
                    Context applicationContext = mainActivity7.getApplicationContext();
                    SupportApi.executor.execute(new BackgroundTask(applicationContext, (byte) 1));
                }
                if (!VpnApi.getToken(this.activity).isEmpty()) {
                    MainActivity mainActivity8 = this.activity;
                    if (mainActivity8.tickCount % 60 == 45) {
                        mainActivity8.fetchAccountInfo();
                    }
                }
                // Reposting itself keeps the ticker going; once it stops reposting, nothing
                // reschedules it.
                this.activity.mainHandler.postDelayed(this, 1000L);
                return;
            default:
                MainActivity mainActivity9 = this.activity;
                mainActivity9.worker.execute(new TaskRunnable(this, (byte) 7));
                mainActivity9.mainHandler.postDelayed(this, 15000L);
                return;
        }
    }
}
