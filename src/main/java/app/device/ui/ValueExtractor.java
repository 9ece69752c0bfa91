/*
 * Stateless singleton Func1 that casts its input to ChannelOption and returns that option's value;
 * other inputs throw ClassCastException.
 */
package app.device.ui;

import app.command.parameter.ChannelOption;

import rx.functions.Func1;

/**
 * Extracts value from channel option object
 */
public final class ValueExtractor implements Func1 {

    public static final ValueExtractor INSTANCE = new ValueExtractor();

    private ValueExtractor() {
    }

    @Override
    public final Object call(Object option) {
        return ((ChannelOption) option).value;
    }
}
