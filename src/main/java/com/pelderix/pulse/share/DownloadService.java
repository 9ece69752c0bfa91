/*
 * Downloads one media file per request into the app's external "Media" directory on the
 * IntentService worker thread, and reports progress, cancellation and failure through app-wide
 * broadcasts. onHandleIntent first looks for a file of the requested name already in that
 * directory and, if one is there, only reports it at 100 percent. Otherwise it empties the
 * directory, creates the target file and streams the response into it. Every broadcast carries
 * downloadUrl so receivers can match it to their request, and mediaLocation with the file path.
 * The cancelled flag is set from onDestroy on the main thread and read in the copy loop, and a
 * download that does not finish is deleted.
 */
package com.pelderix.pulse.share;

import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import b.a.a.d.analytics.AnalyticsManager;
import app.netlog.NetworkLogManager;

import com.pelderix.pulse.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Download service that broadcasts download progress updates
 * and stores the downloaded media as a cache file.
 */
public class DownloadService extends IntentService {

    /**
     * Class simple name, used as the worker thread name.
     */
    public static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Reassigned on each request. A new download first deletes every file in it, so a successful
     * download leaves only its own file here.
     */
    public File mediaDir;

    /**
     * Set from the "xtraUrl" extra for each request and copied into every broadcast, so receivers
     * can tell which download an update belongs to.
     */
    public String downloadUrl;

    /**
     * Serves both as the cache key checked before downloading and as the name of the newly created
     * file.
     */
    public String fileName;

    /**
     * Volatile because onDestroy writes it on the main thread while the copy loop reads it on the
     * worker thread. Nothing in this class clears it once it is set.
     */
    public volatile boolean cancelled;

    public DownloadService() {
        // The tag becomes the worker thread's name.
        super(TAG);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        File targetFile;
        File cachedFile;

        // An intent without the URL extra is dropped silently, with no toast or broadcast. One
        // whose extra is present but null gets the toast below.
        if (!intent.hasExtra("xtraUrl")) {
            return;
        }

        downloadUrl = intent.getStringExtra("xtraUrl")
                ;

        fileName = intent.getStringExtra("xtraFileName")
                ;

        if (downloadUrl == null) {
            Toast.makeText(this, getString(R.string.null_url),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        mediaDir =
                new File(getExternalFilesDir("Media"), File.separator);

        cachedFile = null;
        
        // Cache hit: a file with the requested name is reported as finished at 100 percent and
        // nothing is fetched.
        if (mediaDir.exists()) {
            File checkFile = new File(mediaDir, fileName);

            if (checkFile.exists()) {
                cachedFile = checkFile;
            }
        }

        if (cachedFile != null) {
            broadcastProgress(cachedFile.getAbsolutePath(), 100);
            return;
        }

        // Ensure clean directory
        mediaDir =
                new File(getExternalFilesDir("Media"), File.separator);

        targetFile = null;

        boolean dirReady = true;

        // All existing files are deleted before a new download. The loop stops at the first file
        // that cannot be deleted and leaves dirReady false, so nothing is downloaded and no
        // broadcast is sent.
        if (mediaDir.exists()) {
            File[] files = mediaDir.listFiles();

            for (File file: files) {
                if (!file.delete()) {
                    dirReady = false;
                    break;
                }
            }
        } else {
            // mkdir creates only the last directory level. If it fails, the request ends without a
            // target file or a broadcast.
            if (!mediaDir.mkdir()) {
                dirReady = false;
            }
        }

        if (dirReady) {
            targetFile = new File(mediaDir, fileName);

            if (!targetFile.exists()) {
                try {
                    // Either failure clears targetFile, so the download below is skipped.
                    if (!targetFile.createNewFile()) {
                        Toast.makeText(this,
                                getString(R.string.unable_to_create_storage),
                                Toast.LENGTH_SHORT).show();
                        targetFile = null;
                    }
                } catch (IOException e) {
                    Toast.makeText(this, getString(R.string.unable_to_create_storage),
                            Toast.LENGTH_SHORT).show();
                    targetFile = null;
                    AnalyticsManager.getInstance().logEvent("media_share", "downloadToShare", "fail", 1L);
                }
            }
        }

        if (targetFile != null) {
            HttpURLConnection urlConnection = null;

            int progress = 0;

            int serverCode = 200;

            int serverFileSize = 0;

            String serverMessage = "";

            InputStream in = null;

            FileOutputStream out = null;

            boolean complete = false;
            final SimpleDateFormat dateFormat =
                    new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss.SSS z", Locale.US);
            try {
                URL url = new URL(downloadUrl);

                final String protocol = url.getProtocol().toUpperCase();
                final String method = "GET".toUpperCase();
                final String urlStr = url.toString();
                String.format("---> %s %s %s", protocol, method, urlStr);
                NetworkLogManager.isEnabled();

                long startNs = System.currentTimeMillis();
                dateFormat.format(startNs);
                NetworkLogManager.isEnabled();

                // The connection is wrapped by Firebase Performance Monitoring so its timing is
                // recorded, and connect() opens it before the length and status are read.
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                urlConnection.setRequestMethod("GET");

                urlConnection.connect();

                long endNs = System.currentTimeMillis();
                String timeStamp = dateFormat.format(new Date(endNs));
                NetworkLogManager.isEnabled();

                // getContentLength returns -1 when the server gives no length. That case skips
                // progress in the loop and is reported after it.
                serverFileSize = urlConnection.getContentLength();
                serverCode = urlConnection.getResponseCode();
                serverMessage = urlConnection.getResponseMessage();

                // Any status of 300 or more ends the request here without a broadcast. complete is
                // still false, so the finally block deletes the empty target file.
                if (serverCode >= 300) {
                    logServerError(urlStr, protocol, url.getHost(), serverCode,
                            serverMessage, timeStamp);

                    return;
                }

                String.format(Locale.getDefault(), "<--- %s %d %s (%s)", protocol,
                        serverCode, url, timeStamp);
                NetworkLogManager.isEnabled();
                String.format("Server: %s", url.getHost());
                NetworkLogManager.isEnabled();
                logHeaders(urlConnection.getHeaderFields());

                // An empty body also returns without a broadcast, and its file is deleted in
                // finally.
                if (serverFileSize == 0) {
                    return;
                }

                long lastModified = urlConnection.getDate();

                dateFormat.format(new Date(lastModified));
                NetworkLogManager.isEnabled();

                out = new FileOutputStream(targetFile);

                in = urlConnection.getInputStream();

                dateFormat.format(System.currentTimeMillis());
                NetworkLogManager.isEnabled();

                byte buffer[] = new byte[1024];

                int count;

                int total = 0;

                // The flag is checked after each read, and a chunk read once it is set is not
                // written.
                while ((count = in.read(buffer)) != -1 && !cancelled) {
                    total += count;

                    out.write(buffer, 0, count);

                    // Progress is the rounded share of bytes received, broadcast only when the
                    // whole percent changes. For example, with a 2048-byte length and full
                    // 1024-byte reads, the first chunk gives 50.0, rounded to 50, and the second
                    // gives 100.
                    if (serverFileSize != -1) {
                        // In percent
                        float progressPartial =
                                ((float) total / serverFileSize) * 100;

                        // Rounded
                        int progressFinal = Math.round(progressPartial);

                        if (progress != progressFinal) {
                            progress = progressFinal;

                            broadcastProgress(targetFile.getAbsolutePath(), progress);
                        }
                    }
                }

                // The streams are closed here so the file is complete before it is reported.
                // Closing them again in finally has no effect on closed streams.
                out.close();

                in.close();

                dateFormat.format(System.currentTimeMillis());
                NetworkLogManager.isEnabled();
                String.format(Locale.getDefault(), "<--- END %s (%d-byte body)\n",
                        protocol, serverFileSize);
                NetworkLogManager.isEnabled();

                // A cancelled download reports cancel instead of progress; its partly written
                // file is deleted below.
                if (cancelled) {
                    broadcastCancel(targetFile.getAbsolutePath());
                } else {
                    complete = true;
                    // With an unknown length no progress was sent in the loop, so the finished
                    // file is reported once at 100. With a known length, the loop already sent 100
                    // when the byte count reached it.
                    if (serverFileSize == -1) {
                        broadcastProgress(targetFile.getAbsolutePath(), 100);
                    }
                }
            } catch (IOException e) {
                long endNs = System.currentTimeMillis();
                dateFormat.format(new Date(endNs));
                String errorName = e.getClass().getSimpleName();
                String errorMessage = e.getMessage();
                String.format("<--- ERROR %s %s", errorName, downloadUrl);
                NetworkLogManager.isEnabled();
                NetworkLogManager.isEnabled();
                String.valueOf(errorMessage);
                NetworkLogManager.isEnabled();
                NetworkLogManager.isEnabled();

                // Any I/O error, from connecting through reading, is logged to analytics and
                // reported as a fail broadcast. The partial file is then deleted in finally.
                AnalyticsManager.getInstance().logEvent("media_share", "downloadToShare", "fail", 1L);

                broadcastFail(targetFile.getAbsolutePath());
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                // Error status, empty body, cancel and exception all leave complete false and
                // delete the file, so a later request does not find a partial file as a cache hit.
                if (!complete) {
                    targetFile.delete();
                }
            }
        }
    }

    /**
     * Sent during the copy, and at 100 both for cache hits and for finished downloads of unknown
     * length.
     */
    public final void broadcastProgress(String filePath, int progress) {
        Intent broadcastIntent = new Intent("intentActionBroadcastDownloadProgress");

        broadcastIntent.putExtra("downloadUrl", downloadUrl);
        broadcastIntent.putExtra("mediaLocation", filePath);
        broadcastIntent.putExtra("downloadProgress", progress);

        sendBroadcast(broadcastIntent);
    }

    /**
     * Sent only when the copy stopped because of cancelled. The file it names is deleted right
     * after.
     */
    private void broadcastCancel(String filePath) {
        Intent broadcastIntent = new Intent("intentActionBroadcastDownloadCancel");

        broadcastIntent.putExtra("downloadUrl", downloadUrl);
        broadcastIntent.putExtra("mediaLocation", filePath);

        sendBroadcast(broadcastIntent);
    }

    /**
     * Sent only from the IOException handler. Like cancel, it names a file that is then deleted.
     */
    private void broadcastFail(String filePath) {
        Intent broadcastIntent = new Intent("intentActionBroadcastDownloadFail");

        broadcastIntent.putExtra("downloadUrl", downloadUrl);
        broadcastIntent.putExtra("mediaLocation", filePath);

        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onDestroy() {
        // Raising the flag lets a copy still running on the worker thread stop after its next
        // read.
        cancelled = true;
        super.onDestroy();
    }

    /**
     * Joins each header's values with ", " and prefixes the key and two spaces, so a key "Accept"
     * with values ["a", "b"] gives "Accept:  a, b".
     */
    public final void logHeaders(Map<String, List<String>> headers) {
        NetworkLogManager.isEnabled();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            StringBuilder values = new StringBuilder();
            for (int i = 0; i < entry.getValue().size(); i++) {
                values.append(entry.getValue().get(i))
                        .append(i < entry.getValue().size() - 1 ? ", " : "");
            }
            final String hValue = entry.getKey() + ":  " + values.toString();
            NetworkLogManager.isEnabled();
        }
    }

    /**
     * Called only for a status of 300 or more. It formats the code, URL, host and protocol into
     * error lines, and the caller returns right after it.
     */
    public final void logServerError(String urlStr, String protocol, String host, int code,
                                String message, String timeStamp) {
        String.format("<--- ERROR %s %s", code, urlStr);
        NetworkLogManager.isEnabled();
        String.format("Server: %s", host);
        NetworkLogManager.isEnabled();
        NetworkLogManager.isEnabled();
        NetworkLogManager.isEnabled();
        String.format("<--- ERROR END %s\n", protocol);
        NetworkLogManager.isEnabled();
    }
}
