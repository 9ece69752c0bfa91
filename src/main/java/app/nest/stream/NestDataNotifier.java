package app.nest.stream;

import app.model.streaming.NestCompleteData;

/**
 * Used to inform all listeners of updated data - and to do so on the UI thread.
 */
public final class NestDataNotifier implements Runnable {

    public final NestRestStreamingManager.NestDataReader reader;

    public final NestCompleteData dataObject;

    public NestDataNotifier(NestRestStreamingManager.NestDataReader reader, NestCompleteData dataObject) {
        this.reader = reader;
        this.dataObject = dataObject;
    }

    @Override
    public void run() {
        // The reader posts this to the main-thread handler, so listeners receive data there.
        reader.getManager().notifyDataListeners(dataObject);
    }
}
