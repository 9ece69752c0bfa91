package app.nest.stream;

import app.model.streaming.NestCompleteData;

/**
 * Interface for receiving Nest REST data. The {@link NestRestStreamingManager}
 * informs listeners when new data is available or whenever there is a problem
 * in retrieving this data.
 */
public interface NestDataListener {

    /**
     * Called on the UI thread, always with a non-null object, because the reader posts data only
     * when parsing produced one.
     */
    public void onSuccess(NestCompleteData nestDataObject);

    /**
     * This gets called if there was a problem in retrieving data.
     * 
     * @param msg
     *            error message
     */
    public void onError(String msg);
}
