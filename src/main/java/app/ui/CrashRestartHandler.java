package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.pelderix.pulse.AdtPulseApplication;

/**
 * Restarts the app's launch activity in a new task and kills the process on an uncaught exception.
 */
public final class CrashRestartHandler implements Thread.UncaughtExceptionHandler {
   
   public final static String TAG = CrashRestartHandler.class.getSimpleName();

   /**
    * The relaunch must be started before the process is killed, since nothing after killProcess
    * runs.
    */
   @Override
   public void uncaughtException(Thread thread, Throwable throwable) {
      throwable.getMessage();
      Context context = AdtPulseApplication.appContext;
      Intent intent = context.getPackageManager()
    		  .getLaunchIntentForPackage(context.getPackageName());
      // NEW_TASK is needed to start from an application context. CLEAR_TASK drops the old back
      // stack.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
      		| Intent.FLAG_ACTIVITY_CLEAR_TASK);
      context.startActivity(intent);
      Process.killProcess(Process.myPid());
      System.exit(10);
   }
}
