/*
 * Uncaught-exception handler that first asks the app to record the crash, then hands the exception
 * on. If a previous default handler was supplied it receives the exception. Otherwise the process
 * kills itself and exits.
 */
package unnamed;

import com.vellenor.vpn.PhantomApp;

public final class CrashReportingHandler implements Thread.UncaughtExceptionHandler {
  public final PhantomApp app;
  public final Thread.UncaughtExceptionHandler defaultHandler;
  public CrashReportingHandler(PhantomApp app, Thread.UncaughtExceptionHandler defaultHandler) {
    this.app = app;
    this.defaultHandler = defaultHandler;
  }

  @Override
  public final void uncaughtException(Thread t, Throwable e) {
    // Any failure while recording is swallowed, so the crash still reaches the handler or the kill
    // below.
    try {
      PhantomApp.recordCrash(this.app, t, e);
    } catch (Throwable ignored) {
    }
    Thread.UncaughtExceptionHandler h = this.defaultHandler;
    if (h != null) h.uncaughtException(t, e);
    else {
      // Used only when no default handler exists; the process ends with exit status 10.
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(10);
    }
  }
}
