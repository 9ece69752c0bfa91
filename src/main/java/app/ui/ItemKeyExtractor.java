/*
 * Singleton Rx function that turns a ChannelOption into a Long key made from its value field.
 */
package app.ui;

import app.command.parameter.ChannelOption;

import rx.functions.Func1;

public final class ItemKeyExtractor implements Func1<ChannelOption,Long>
{
	public static final ItemKeyExtractor INSTANCE = new ItemKeyExtractor();

	private ItemKeyExtractor()
	{
	}

	@Override
	public Long call(final ChannelOption channelOption)
	{
		// A null option throws here, since its field is read directly.
		return Long.valueOf(channelOption.value);
	}
}
