/*
 * Rx mapping function, kept as one stateless instance, that unwraps a PcsProviderDeviceHistoryList
 * envelope into its deviceHistoryList field.
 */
package app.data.rx;

import app.model.api.envelope.PcsProviderDeviceHistoryList;

import rx.functions.Func1;

public final class PayloadSelector implements Func1
{
    public static final PayloadSelector INSTANCE;
    
    static {
        INSTANCE = new PayloadSelector();
    }
    
    private PayloadSelector() {
    }
    
    @Override
    public final Object call(final Object value) {
        // Any other input type throws ClassCastException here, and a null input throws
        // NullPointerException on the field read.
        return ((PcsProviderDeviceHistoryList) value).deviceHistoryList;
    }
}
