/*
 * Robolectric tests of background work: message sync that posts notifications and fills the inbox,
 * crash upload gated by consent, and the periodic NotifyJobService job. setUp starts the server
 * and resets SupportApi.listener and SupportActivity.isResumed, static state that would otherwise
 * carry from one test into the next. Each job run or upload is awaited or joined before the
 * asserts read notifications, stored items or crash files.
 */
package com.vellenor.vpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sulitvpn.app.R;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.ApiServer;
import unnamed.CrashReportingHandler;
import unnamed.InboxStore;
import unnamed.InstallId;
import unnamed.MessageNotifier;
import unnamed.NotificationItem;
import unnamed.SupportApi;
import unnamed.TaskRunnable;
import unnamed.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class InboxJobTest {
    PhantomApp app;
    ShadowNotificationManager nm;
    NotificationManager manager;

    @Before
    public void setUp() {
        app = (PhantomApp) RuntimeEnvironment.getApplication();
        TestEnv.serverUp(app, true);
        manager = app.getSystemService(NotificationManager.class);
        nm = shadowOf(manager);
        SupportApi.listener = null;
        SupportActivity.isResumed = false;
    }

    static String title(LinearLayout list, int i) {
        // A row's title is the first TextView inside its LinearLayout.
        return ((TextView) ((LinearLayout) list.getChildAt(i)).getChildAt(0)).getText().toString();
    }

    @Test
    public void syncNotifiesAndInboxLists() throws Exception {
        ActivityController<InboxActivity> c = Robolectric.buildActivity(InboxActivity.class).setup();
        InboxActivity inbox = c.get();
        // An empty inbox shows a single placeholder row.
        assertEquals(inbox.getString(R.string.inbox_empty), ((TextView) inbox.list.getChildAt(0)).getText().toString());
        // The inbox is paused, so the syncs below run while it is not in the foreground.
        c.pause();
        MessageNotifier.syncMessages(app);
        // The first sync notifies two messages, one of them under id 1002.
        assertEquals(2, nm.size());
        Notification n = nm.getNotification(1002);
        assertEquals("New servers", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(InboxActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        manager.cancelAll();
        MessageNotifier.syncMessages(app);
        // Messages already synced are not notified again after their notifications are cleared.
        assertEquals(0, nm.size());
        ApiServer.addMessage(null, "Maintenance", "Tonight at ten");
        MessageNotifier.syncMessages(app);
        assertEquals(1, nm.size());
        assertNotNull(nm.getNotification(1003));
        List<?> items = InboxStore.loadItems(app);
        assertEquals(3, items.size());
        // The store lists the newest message first.
        assertEquals(3, ((NotificationItem) items.get(0)).id);
        c.resume();
        // Resuming lists all three messages, marks the top one unread with a bullet and clears the
        // notifications.
        assertEquals(3, inbox.list.getChildCount());
        assertEquals("\u25cf Maintenance", title(inbox.list, 0));
        assertEquals(0, nm.size());
        // The oldest stored item reads as read while the newest still carries the bullet.
        assertTrue(((NotificationItem) InboxStore.loadItems(app).get(2)).read);
        ApiServer.addMessage(null, "Update", "Version 2.0.6");
        MessageNotifier.syncMessages(app);
        // While the inbox is resumed, a sync updates the open list, so the test waits for the
        // fourth row.
        assertTrue(TestEnv.await(() -> inbox.list.getChildCount() == 4));
        assertEquals("\u25cf Update", title(inbox.list, 0));
        c.pause().stop().destroy();
        // A new inbox shows Update without the bullet, so the destroyed screen had marked it read.
        assertEquals("Update", title(Robolectric.buildActivity(InboxActivity.class).setup().get().list, 0));
    }

    @Test
    public void crashUploadedThenDeleted() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportingHandler);
        // Joins every thread with TaskRunnable on its stack, so the file counts below are not read
        // while such a task is still running.
        for (Thread t : Thread.getAllStackTraces().keySet())
            for (StackTraceElement e : t.getStackTrace())
                if (e.getClassName().equals(TaskRunnable.class.getName())) t.join();
        PhantomApp.recordCrash(app, Thread.currentThread(), new IllegalStateException("boom"));
        File dir = new File(app.getFilesDir(), "crashes");
        assertEquals(1, dir.list().length);
        app.getSharedPreferences("consent", 0).edit().putBoolean("accepted", false).commit();
        // Without consent the upload leaves the crash file in place.
        upload();
        assertEquals(1, dir.list().length);
        app.getSharedPreferences("consent", 0).edit().putBoolean("accepted", true).commit();
        upload();
        assertEquals(0, dir.list().length);
        List<JSONObject> got = ApiServer.crashes();
        assertEquals(1, got.size());
        // The uploaded report carries this install's id and the exception message.
        assertEquals(InstallId.getInstallId(app), got.get(0).getString("id"));
        assertTrue(got.get(0).toString().contains("boom"));
    }

    void upload() throws InterruptedException {
        // Runs kind 8 on its own thread and joins it so the asserts see its result.
        Thread t = new Thread(new TaskRunnable(app, (byte) 8));
        t.start();
        t.join();
    }

    @Test
    public void jobRunsItsSteps() throws Exception {
        JobInfo info = app.getSystemService(JobScheduler.class).getPendingJob(NotifyJobService.jobId);
        // The job must already be pending, periodic and allowed on any network.
        assertTrue(info.isPeriodic());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, info.getNetworkType());
        String id = InstallId.getInstallId(app);
        ApiServer.setUpdate(46, "2.0.6", "", true);
        // Prepares three triggers: a forced update, an expiry an hour away and a support reply.
        ApiServer.expire(id, 3600);
        ApiServer.adminReply(id, "We fixed it");
        runJob();
        // The first run posts five notifications, among them the update, reminder and
        // support-reply ids checked below.
        assertEquals(5, nm.size());
        assertNotNull(nm.getNotification(1001));
        assertNotNull(nm.getNotification(7700));
        assertEquals(app.getString(R.string.remind_title), nm.getNotification(7802).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("We fixed it", nm.getNotification(7800).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, InboxStore.loadItems(app).size());
        manager.cancelAll();
        ApiServer.adminReply(id, "Anything else?");
        runJob();
        // On the second run only the new support reply is notified.
        assertEquals(1, nm.size());
        assertEquals("Anything else?", nm.getNotification(7800).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    void runJob() throws Exception {
        NotifyJobService job = Robolectric.buildService(NotifyJobService.class).create().get();
        // Builds parameters that carry just the job id.
        JobParameters p = new JobParameters(null, null, NotifyJobService.jobId, null, null, null, 0, false, false, false, null, null, null);
        // true means the work continues in the background, so the test waits for jobFinished.
        assertTrue(job.onStartJob(p));
        assertTrue(TestEnv.await(() -> shadowOf(job).getIsJobFinished()));
        // The job finishes without asking to be rescheduled.
        assertFalse(shadowOf(job).getIsRescheduleNeeded());
    }
}
