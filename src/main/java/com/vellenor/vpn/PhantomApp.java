package com.vellenor.vpn;

import android.app.Application;
import android.os.Build;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

import unnamed.ConnectionState;
import unnamed.CrashReportingHandler;
import unnamed.InstallId;
import unnamed.TaskRunnable;
import unnamed.VpnUtils;

/** Sets the background work going: crash capture and upload, install ping, periodic job. */
public class PhantomApp extends Application {
    // Crashes recorded by this process.
    public static int crashCount;

    @Override
    public void onCreate() {
        super.onCreate();
        VpnUtils.applicationContext = this;
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportingHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        new Thread(new TaskRunnable(this, (byte) 8)).start();
        InstallId.sendPing(this, "open", PhantomVpnService.state == ConnectionState.CONNECTED);
        NotifyJobService.schedule(this);
    }

    /** Writes one JSON report to files/crashes; TaskRunnable kind 8 uploads and deletes it. */
    public static void recordCrash(PhantomApp app, Thread thread, Throwable throwable) throws Exception {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        long now = System.currentTimeMillis();
        JSONObject report = new JSONObject().put("time", now / 1000).put("thread", thread.getName())
                .put("stack", trace.toString()).put("v", "2.0.5").put("code", 45)
                .put("sdk", Build.VERSION.SDK_INT).put("model", (Build.MANUFACTURER + " " + Build.MODEL).trim());
        File dir = new File(app.getFilesDir(), "crashes");
        dir.mkdirs();
        // Named by time, so the upload's pathname order is the crash order.
        Files.write(new File(dir, now + "-" + crashCount++ + ".json").toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
    }
}
