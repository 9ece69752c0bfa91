/*
 * Keeps the current network log file and writer in static fields shared by every caller.
 * createLogFile picks a timestamped path under the app's external files folder. canWriteLogs turns
 * that path into a ".tmp" file and passes it to startLogging, which deletes the previous log file,
 * records the new one and builds a default writer and a file writer. An IOException on the way
 * makes the check return false.
 */
package app.netlog;

import android.content.Context;

import app.net.AppHolder;
import app.netlog.logger.LogWriter;
import app.netlog.logger.LogWriters;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public final class NetworkLogManager {
   public static File logFile;
   public static LogWriter activeLogWriter;

   public static void close() {
      AppHolder.instance.getResultSink();
      activeLogWriter = null;
   }

   public static boolean canWriteLogs(Context context) {
      boolean canWrite = false;
      File newLogFile = createLogFile(context);

      File tmpFile;
      try {
         tmpFile = new File(newLogFile.getPath() + ".tmp");
         // mkdirs on the file's own path also creates any missing parent folders; deleting that
         // empty folder then lets createNewFile make a plain file in its place.
         if (tmpFile.isDirectory() || !tmpFile.exists()) {
            tmpFile.mkdirs();
            tmpFile.delete();
            tmpFile.createNewFile();
         }
      } catch (IOException e) {
         tmpFile = null;
      }

      if (tmpFile != null && startLogging(tmpFile)) {
         canWrite = true;
      }
      return canWrite;
   }

   public static boolean startLogging(File newFile) {
      File oldFile = logFile;
      // The previous log file is deleted before switching, and any failure to delete it is
      // ignored.
      if (oldFile != null) {
         try {
            oldFile.delete();
         } catch (Exception ignored) {
         }
      }

      try {
         // logFile is set before the writers are built, so it names the new file even when this
         // method returns false.
         logFile = newFile;
         Arrays.asList(
            new LogWriter[]{
               LogWriters.createDefaultWriter(), LogWriters.createFileWriter(newFile)
            }
         );
         AppHolder.instance.getResultSink();
         return true;
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * Always returns false, whatever getResultSink yields.
    */
   public static boolean isEnabled() {
      AppHolder.instance.getResultSink();
      return false;
   }

   public static File createLogFile(Context context) {
      SimpleDateFormat logDateFormat = new SimpleDateFormat("MM_dd_yyyy__HH_mm_ss", Locale.US);
      // The 24-hour stamp runs month, day, year, then hours, minutes and seconds, so two calls
      // within the same second produce the same name.
      String name = String.format(Locale.US, "pulse_android_log_%s.txt", logDateFormat.format(System.currentTimeMillis()));
      File folder = new File(context.getExternalFilesDir(null), "network_logs");
      File file = new File(folder, name);
      folder.mkdirs();
      // Removes any file already at that path, so the caller always starts from a file that does
      // not exist.
      file.delete();
      return file;
   }
}
