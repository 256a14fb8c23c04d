/*
 * Periodic main-thread refresh for MainActivity that reposts itself on mainHandler. Kind 0 runs
 * every second: it shows live speeds, totals today's, this week's and this month's traffic from
 * saved daily counters plus unsaved ones, and spaces out slower account and update work by tick
 * count. Any other kind runs every 15 seconds and only hands a task to the worker executor.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.vellenor.vpn.MainActivity;
import com.vellenor.vpn.PhantomVpnService;

import java.util.Calendar;

public final class UsageRefresher implements Runnable {
    public final byte kind;
    public final MainActivity activity;

    public UsageRefresher(MainActivity mainActivity, byte b) {
        this.kind = b;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                mainActivity.updateTimer();
                // Speeds show only while connected; otherwise a dash appears in a different text
                // colour.
                boolean connected = PhantomVpnService.state == ConnectionState.CONNECTED;
                mainActivity.downloadSpeed.setText(connected ? VpnUtils.formatBytesPerSecond(VpnUtils.rxRate) : "—");
                mainActivity.uploadSpeed.setText(connected ? VpnUtils.formatBytesPerSecond(VpnUtils.txRate) : "—");
                mainActivity.downloadSpeed.setTextColor(connected ? -1 : -11840153);
                mainActivity.uploadSpeed.setTextColor(connected ? -1 : -11840153);
                // rows: today, this week, this month; columns: received, sent
                long[][] usage = new long[3][2];
                // Both the saved counters and the unsaved in-memory ones are read while holding
                // the VpnUtils.class lock.
                synchronized (VpnUtils.class) {
                    SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("usage", Context.MODE_PRIVATE);
                    Calendar now = Calendar.getInstance();
                    Calendar weekStart = (Calendar) now.clone();
                    // Setting the first day of the week can land after today, so stepping back 7
                    // days keeps the week start at or before today.
                    weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
                    if (weekStart.after(now)) {
                        weekStart.add(Calendar.DAY_OF_YEAR, -7);
                    }
                    String todayKey = VpnUtils.formatDateKey(now);
                    String weekStartKey = VpnUtils.formatDateKey(weekStart);
                    Calendar day = (Calendar) now.clone();
                    int daysBack = 0;
                    // Scans today and the 39 days before it, which covers any week and any whole
                    // month up to today.
                    while (daysBack < 40) {
                        String dayKey = VpnUtils.formatDateKey(day);
                        long rx = sharedPreferences.getLong("rx_" + dayKey, 0L);
                        long tx = sharedPreferences.getLong("tx_" + dayKey, 0L);
                        // Bytes not yet saved are added to the day they were counted for.
                        if (dayKey.equals(VpnUtils.usageDay)) {
                            rx += VpnUtils.rxSinceSave;
                            tx += VpnUtils.txSinceSave;
                        }
                        if (dayKey.equals(todayKey)) {
                            long[] today = usage[0];
                            today[0] = today[0] + rx;
                            today[1] = today[1] + tx;
                        }
                        // Date keys are compared as strings, which relies on formatDateKey
                        // producing keys that sort by date.
                        if (dayKey.compareTo(weekStartKey) >= 0) {
                            long[] week = usage[1];
                            week[0] = week[0] + rx;
                            week[1] = week[1] + tx;
                        }
                        // The month test uses calendar fields, so scanned days from an earlier
                        // month or year are left out.
                        if (day.get(Calendar.MONTH) == now.get(Calendar.MONTH) && day.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                            long[] month = usage[2];
                            month[0] = month[0] + rx;
                            month[1] = tx + month[1];
                        }
                        day.add(Calendar.DAY_OF_YEAR, -1);
                        daysBack++;
                    }
                }
                for (int period = 0; period < 3; period++) {
                    // The first view shows received plus sent; the second shows each direction on
                    // its own line.
                    mainActivity.dataUsageViews[period][0].setText(VpnUtils.formatBytes(usage[period][0] + usage[period][1]));
                    mainActivity.dataUsageViews[period][1].setText("↓ " + VpnUtils.formatBytes(usage[period][0]) + "\n↑ " + VpnUtils.formatBytes(usage[period][1]));
                }
                // tickCount counts ticks. The modulo offsets spread the work out: account
                // render every 30 ticks, update check every 60, background task at 15 of every 30,
                // account fetch at 45 of every 60.
                int ticks = mainActivity.tickCount + 1;
                mainActivity.tickCount = ticks;
                if (ticks % 30 == 0) {
                    mainActivity.renderAccount();
                }
                if (mainActivity.tickCount % 60 == 0) {
                    Dialog dialog = mainActivity.updateDialog;
                    if (dialog == null || !dialog.isShowing()) {
                        mainActivity.worker.execute(new ActivityTask(mainActivity, (byte) 5));
                    }
                }
                if (mainActivity.tickCount % 30 == 15) {
                    Context applicationContext = mainActivity.getApplicationContext();
                    SupportApi.executor.execute(new BackgroundTask(applicationContext, (byte) 1));
                }
                // Account info is fetched only once a token is stored.
                if (!VpnApi.getToken(this.activity).isEmpty()) {
                    if (mainActivity.tickCount % 60 == 45) {
                        mainActivity.fetchAccountInfo();
                    }
                }
                // Reposts itself one second later, so the refresh keeps running until it is
                // removed from the handler.
                this.activity.mainHandler.postDelayed(this, 1000L);
                return;
            default:
                // Other kinds hand a TaskRunnable to the worker and repost themselves after 15
                // seconds.
                mainActivity.worker.execute(new TaskRunnable(this, (byte) 7));
                mainActivity.mainHandler.postDelayed(this, 15000L);
                return;
        }
    }
}
