package app.nest.stream;

/**
 * Used to close the connection of the manager's current reader.
 */
public final class ReaderStopper implements Runnable {

    public final NestRestStreamingManager manager;

    public ReaderStopper(NestRestStreamingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The volatile field is read once because closeConnection also nulls it, so a second read
        // could see null.
        final NestRestStreamingManager.NestDataReader local = manager.reader;
        if (local != null) {
            local.closeConnection();
        }
        manager.reader = null; // just a precaution
    }
}
