package com.pelderix.pulse;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Bound service that runs FFmpeg commands. A client sends message 1 with the command in
 * "extra_args" and a replyTo messenger; the service answers 2 when the command starts, 3 when it
 * finished and 4 with "extra_error" when it failed. Commands run one after the other on a worker
 * thread, so the main thread never waits for FFmpeg.
 */
public final class FFmpegService extends Service {

    public static final int MSG_EXECUTE = 1;
    public static final int MSG_STARTED = 2;
    public static final int MSG_SUCCESS = 3;
    public static final int MSG_FAILURE = 4;

    private HandlerThread workerThread;
    private Messenger messenger;

    @Override
    public void onCreate() {
        super.onCreate();
        workerThread = new HandlerThread("FFmpegService");
        workerThread.start();
        messenger = new Messenger(new CommandHandler(workerThread.getLooper()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        workerThread.quit();
        super.onDestroy();
    }

    /**
     * Runs each execute request and reports its outcome to the request's replyTo messenger.
     */
    private static final class CommandHandler extends Handler {

        CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what != MSG_EXECUTE) {
                super.handleMessage(message);
                return;
            }
            Messenger replyTo = message.replyTo;
            String[] args = message.getData().getStringArray("extra_args");
            reply(replyTo, MSG_STARTED, null);
            String error = null;
            try {
                if (args == null || args.length == 0) {
                    error = "No FFmpeg command";
                } else if (!FFmpeg.instance.execute$ffmpeg_release(args)) {
                    error = "FFmpeg command failed";
                }
            } catch (UnsatisfiedLinkError e) {
                error = "FFmpeg library not available: " + e.getMessage();
            }
            if (error == null) {
                reply(replyTo, MSG_SUCCESS, null);
            } else {
                reply(replyTo, MSG_FAILURE, error);
            }
        }

        private static void reply(Messenger replyTo, int what, String error) {
            if (replyTo == null) {
                return;
            }
            Message answer = Message.obtain(null, what);
            if (error != null) {
                Bundle data = new Bundle();
                data.putString("extra_error", error);
                answer.setData(data);
            }
            try {
                replyTo.send(answer);
            } catch (RemoteException ignored) {
                // The client is gone; nobody is left to tell.
            }
        }
    }
}
