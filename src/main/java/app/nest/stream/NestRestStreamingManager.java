/*
 * Keeps one shared connection to the Nest REST event stream and passes parsed updates and errors
 * to weakly held listeners on the main thread. startListening stores the token and registers the
 * listener. It then posts two tasks to a background HandlerThread: a ReaderStopper that closes the
 * current reader, then the creation of a new NestDataReader, which a single-thread executor runs.
 * The reader blocks on the response, joins chunks into line-ended segments and parses event and
 * data lines into NestCompleteData. It posts each result or error to the UI Handler. An OkHttp
 * authenticator adds the stored token when the server challenges a request.
 */
package app.nest.stream;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.model.api.envelope.PcsProviderNestToken;
import app.model.streaming.NestCompleteData;
import app.model.streaming.NestStructure;
import app.model.streaming.NestStructureGroup;
import app.model.streaming.NestThermostatGroup;
import app.model.streaming.ThermostatObject;
import app.thermostat.json.DeviceDeserializer;
import app.thermostat.json.DeviceMapDeserializer;
import app.thermostat.json.StructureDeserializer;
import app.thermostat.json.StructureMapDeserializer;
import app.util.StringUtils;

import app.net.ServerOverride;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Streams Nest data over REST and passes updates and errors to the registered
 * {@link NestDataListener}s on the UI thread.
 */
public final class NestRestStreamingManager {

    public static final String TAG = NestRestStreamingManager.class //
            .getSimpleName();

    /**
     * The single instance of this class.
     */
    @SuppressLint("StaticFieldLeak")
    public static NestRestStreamingManager instance;

    /**
     * Guards the creation of instance in getInstance so that two threads racing on the first call
     * build only one manager.
     */
    public static final ReentrantLock instanceLock = new ReentrantLock();

    /**
     * Runs the stop and start tasks of startListening one after another on its own HandlerThread,
     * so a stopper posted first always finishes before the next reader is created.
     */
    public final Handler backgroundHandler;

    /**
     * Bound to the main looper; data notifiers and error callbacks are posted here, so listeners
     * are called on the UI thread.
     */
    public final Handler uiHandler;

    /**
     * One worker thread, so a new reader waits in the queue until the previous reader's run has
     * returned.
     */
    public ExecutorService executorService = java.util.concurrent.Executors.newSingleThreadExecutor();

    public final Gson gsonDeserializer;

    /**
     * Weak references keep registered listeners from being held alive by the manager; cleared
     * entries are skipped when notifying.
     */
    public List<Reference<NestDataListener>> nestDataUpdateListeners = new CopyOnWriteArrayList<>();

    public OkHttpClient okHttpClient;

    /**
     * Read by the authenticator each time a request is challenged, so the value set by the latest
     * startListening is the one sent.
     */
    public String nestAccessToken;

    /**
     * Volatile because it is written on the background handler thread and the executor thread and
     * read by ReaderStopper.
     */
    public volatile NestDataReader reader;

    public NestRestStreamingManager() {
        // Gson with the deserializers for Nest devices and structures.
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Gson uses these adapters whenever the matching types appear inside NestCompleteData.
        gsonBuilder.registerTypeAdapter(NestThermostatGroup.class, new DeviceMapDeserializer());
        gsonBuilder.registerTypeAdapter(ThermostatObject.class, new DeviceDeserializer());
        gsonBuilder.registerTypeAdapter(NestStructureGroup.class, new StructureMapDeserializer());
        gsonBuilder.registerTypeAdapter(NestStructure.class, new StructureDeserializer());
        gsonDeserializer = gsonBuilder.create();

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp calls this after an authentication challenge response; the returned request is
        // sent again with the token attached.
        builder.authenticator(new Authenticator() {
            @Override
            public Request authenticate(Route chain, Response response) {
                // Repeats the request with the Nest access token as
                // Authorization header.
                final Request original = response.request();
                final Request.Builder builder = original.newBuilder();

                final String nestAccessToken = NestRestStreamingManager.this.nestAccessToken;
                if (nestAccessToken == null) {
                    // With no token yet stored, this exception ends the call instead of sending a
                    // request without credentials.
                    throw new NullPointerException("nestAccessToken");
                }

                // The token is sent as the whole header value, with no scheme prefix added.
                builder.header("Authorization", nestAccessToken);
                return builder.build();
            }
        });
        // A stream that delivers nothing for 20 seconds fails its read, and the reader's run then
        // reports the error and closes.
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        this.okHttpClient = builder.build();

        final HandlerThread backgroundThread = new HandlerThread("Nest background handler");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Singleton getter.
     * 
     * @return the instance of this class
     */
    public static final NestRestStreamingManager getInstance() {
        // Skips locking once the instance exists; the second check inside the lock stops a thread
        // that waited on the lock from building a second manager.
        if (instance == null) {
            instanceLock.lock();
            try {
                if (instance == null) { // double-checked locking
                    instance = new NestRestStreamingManager();
                }
            } finally {
                instanceLock.unlock(); // guaranteed it's unlocked
            }
        }
        return NestRestStreamingManager.instance;
    }

    /**
     * Registers the listener and (re)opens the stream with the given token. A running reader is
     * closed first on the background thread.
     */
    public final void startListening(final PcsProviderNestToken nestToken, final NestDataListener listener) {
        // Set before any task is posted, so the reader created below authenticates with this
        // token. A null nestToken fails here.
        this.nestAccessToken = nestToken.accessToken;
        if (listener != null) {
            boolean registered = false;
            // Compares by identity over every entry, so adding the same listener twice registers
            // it once.
            for (final Reference<NestDataListener> listenerRef : nestDataUpdateListeners) {
                registered |= listenerRef.get() == listener;
            }
            if (!registered) {
                nestDataUpdateListeners.add(new WeakReference<>(listener));
            }
        }
        backgroundHandler.post(new ReaderStopper(this));
        // Posted after the stopper on the same looper, so the old reader's body is already closed
        // when the new reader is created and queued.
        backgroundHandler.post(() -> {
            reader = new NestDataReader(okHttpClient);
            executorService.execute(reader);
        });
    }

    /**
     * Notifies all listeners that are still referenced of new data.
     */
    final void notifyDataListeners(final NestCompleteData nestDataObject) {
        // Live listeners are collected first and called afterwards, so callbacks run on a complete
        // list; the copy-on-write list also lets them register listeners during iteration.
        final Iterable<Reference<NestDataListener>> updateListeners = nestDataUpdateListeners;
        final List<NestDataListener> setDataListeners = new ArrayList<>();
        for (final Reference<NestDataListener> listenerRef : updateListeners) {
            final NestDataListener listener = listenerRef.get();
            if (listener != null) {
                setDataListeners.add(listener);
            }
        }
        for (final NestDataListener setDataListener : setDataListeners) {
            setDataListener.onSuccess(nestDataObject);
        }
    }

    /**
     * Notifies all listeners that are still referenced of an error.
     * 
     * @param msg
     *            the error message
     */
    final private void notifyDataListeners(final String msg) {
        // Reached only through onFailureListener, which posts it to the UI thread like the data
        // path.
        final Iterable<Reference<NestDataListener>> updateListeners = nestDataUpdateListeners;
        final List<NestDataListener> setDataListeners = new ArrayList<>();
        for (final Reference<NestDataListener> listenerRef : updateListeners) {
            final NestDataListener listener = listenerRef.get();
            if (listener != null) {
                setDataListeners.add(listener);
            }
        }
        for (final NestDataListener setDataListener : setDataListeners) {
            setDataListener.onError(msg);
        }
    }

    /**
     * Reads the Nest REST event stream and hands parsed data and errors to the
     * listeners on the UI thread.
     */
    public final class NestDataReader implements Runnable {

        public final OkHttpClient okHttpClient;

        public Response response;

        /**
         * Holds the text of chunks that did not yet end with a line break or closing brace;
         * segment clears it once it returns them.
         */
        public String accumulator = "";

        public NestDataReader(final OkHttpClient okHttpClient) {
            if (okHttpClient == null) {
                throw new NullPointerException("okHttpClient");
            }
            this.okHttpClient = okHttpClient;
        }

        /**
         * Returns the manager that owns this reader.
         */
        NestRestStreamingManager getManager() {
            return NestRestStreamingManager.this;
        }

        /**
         * Collects stream chunks until one ends with a line break or a closing
         * brace; then returns all collected text, else null.
         */
        public final String segment(final String buffer) {
            // For example, a chunk "event: put\nda" is kept and null is returned; the next chunk
            // "ta: {...}\n" returns "event: put\ndata: {...}\n" and empties the accumulator.
            final String newSegment;
            if (buffer.endsWith("\n") || buffer.endsWith("}")) {
                newSegment = accumulator + buffer;
                accumulator = "";
            } else {
                newSegment = null;
                accumulator = accumulator + buffer;
            }
            return newSegment;
        }

        public final NestCompleteData deserializeData(final String data) {
            if (data == null) {
                return null;
            }
            // A limit of -1 keeps trailing empty strings, so a segment ending in "\n" yields a
            // final empty line, which matches no prefix and is ignored.
            final String[] lines = data.split("\n", -1);
            NestCompleteData nestCompleteData = null;

            for (int i = 0; i < lines.length; i++) {
                String currentData = lines[i];
                // A JSON error object from the server is reported to listeners and parsing goes on
                // with the next line.
                if (currentData.startsWith("{\"error\":")) {
                    onFailureListener("An error occurred! " + currentData);
                } else if (currentData.startsWith("event:")) {
                    // an "event:" line is followed by its "data:" line
                    if (lines.length <= i + 1) {
                        // An event line with no following line in this segment has no data to read
                        // and is skipped.
                        continue;
                    }
                    final String nestData = lines[i + 1];

                    // Both length checks only report an error. A data line shorter than its prefix
                    // is then skipped; otherwise processing continues with the same lines.
                    if (currentData.length() <= 8) {
                        onFailureListener("Unexpected length of event line.");
                    }
                    if (nestData.length() <= 7) {
                        onFailureListener("Unexpected length of data line.");
                    }
                    // Guards the substring below, which would throw on a line shorter than the
                    // prefix.
                    if (nestData.length() < "data: ".length()) {
                        continue;
                    }

                    // strip the leading "data: " prefix
                    String newData = nestData.substring("data: ".length());
                    // Payloads of "null" or empty text carry nothing to parse and leave the result
                    // unchanged.
                    if (!"null".equals(newData) && !StringUtils.isNullOrEmpty(newData)) {
                        try {
                            // Expects a payload such as {"path":"/","data":{...}}; the inner
                            // "data" object is turned back into text for Gson. A missing or
                            // non-object "data" throws a JSONException that is reported below.
                            final String dataJson = new JSONObject(newData).getJSONObject("data")
                                    .toString();
                            if (dataJson != null) {
                                try {
                                    nestCompleteData = gsonDeserializer.fromJson(dataJson,
                                            NestCompleteData.class);
                                } catch (final JsonSyntaxException jse) {
                                    onFailureListener(jse.getLocalizedMessage());
                                }
                            }
                            // Later events in the same segment replace earlier ones, so the newest
                            // data that Gson accepted is returned.
                        } catch (JSONException e) {
                            onFailureListener(e.getLocalizedMessage());
                        }
                    }
                }
            }
            return nestCompleteData;
        }

        @Override
        public void run() {
            final Request.Builder requestBuilder = new Request.Builder();
            // The fixed API address goes through ServerOverride.rewrite before the request is
            // built.
            requestBuilder.url(ServerOverride.rewrite("https://developer-api.nest.com"));
            // adds the Accept header for the event stream
            requestBuilder.addHeader("Accept", "text/event-stream");
            final Request request = requestBuilder.build();
            try {
                final OkHttpClient client = okHttpClient;
                final Call okHttpCall = client.newCall(request);
                // Executes synchronously, blocking this executor thread until response headers
                // arrive.
                this.response = FirebasePerfOkHttpClient.execute(okHttpCall);
                final ResponseBody responseBody = response == null ? null
                        : response.body();
                // Reused on every pass, so bytes of a character split across reads stay here and
                // are joined with the next read.
                final Buffer bufferedSrc = new Buffer();

                // reads until the stream is exhausted or the thread is
                // interrupted
                while (!responseBody.source().exhausted() && !Thread.interrupted()) {
                    // Reads at most 2048 bytes per pass. readUtf8 then takes the complete
                    // characters; an incomplete trailing character stays for the next pass.
                    if (responseBody.source().read(bufferedSrc, 2048L) > 0L) {
                        // For example, if the buffer ends with the first two bytes of a three-byte
                        // character, those two bytes stay in the buffer and the rest is decoded.
                        final String newContent = bufferedSrc.readUtf8(completeUtf8Length(bufferedSrc));
                        final String newJson = segment(newContent);
                        final NestCompleteData nestCompleteData = deserializeData(newJson);
                        if (nestCompleteData != null) {
                            // A new notifier per result; segments that yield no data post nothing.
                            uiHandler.post(new NestDataNotifier(this, nestCompleteData));
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure of the call or the reads ends the loop and is reported to listeners
                // as an error message.
                onFailureListener(ex.getLocalizedMessage());
            } finally {
                // Runs after a normal end, an interrupt or a failure, so the body is released and
                // the manager's reader field cleared in each case.
                closeConnection();
            }
        }

        /**
         * Returns how many leading bytes form complete UTF-8 characters. It walks back over up to
         * three continuation bytes (10xxxxxx) to the lead byte and derives the expected length
         * from it. If fewer bytes follow, the length up to that lead byte is returned. Example:
         * size 5 with E2 82 at indexes 3 and 4 gives i = 3, needed = 3 and 5 - 3 = 2 < 3, so it
         * returns 3. An empty or all-continuation buffer returns its full size.
         */
        private long completeUtf8Length(final Buffer buffer) {
            final long size = buffer.size();
            long i = size - 1;
            int back = 0;
            while (i >= 0 && back < 3 && (buffer.getByte(i) & 0xC0) == 0x80) {
                i--;
                back++;
            }
            if (i < 0) {
                return size;
            }
            final int lead = buffer.getByte(i) & 0xFF;
            final int needed = lead >= 0xF0 ? 4 : lead >= 0xE0 ? 3 : lead >= 0xC0 ? 2 : 1;
            return (size - i) < needed ? i : size;
        }

        /**
         * Error callbacks are posted, not called directly, so listeners always hear of failures on
         * the UI thread, whether they come from this executor thread or elsewhere.
         */
        public final void onFailureListener(final String failMsg) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataListeners(failMsg);
                }
            });
        }

        /**
         * Called by ReaderStopper on the background handler thread and by run's finally on the
         * executor thread; close failures are ignored because the body may already be closed.
         */
        public final void closeConnection() {
            try {
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            } catch (final Exception e) {
                // the stream may already be closed
            } finally {
                // Clears the manager's field, not a field of this reader, so the manager no longer
                // points at a reader that is closing.
                reader = null;
            }
        }
    }
}
