package com.normetro.core;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.util.Iterator;
import java.util.Set;

/**
 * A class representing the selection engine of a {@link Thread}.
 * The ThreadSelector is an abstraction on top of Java's native selector.
 */
public class ThreadSelector
{
    public static final String LOG_TAG = "ThreadSelector";
    
    public java.nio.channels.Selector m_selector;
    public int m_timeout;

	/**
	 * Constructs a ThreadSelector.
	 */
    public ThreadSelector()
    {
	    m_selector = null;
	    m_timeout = 0;
    }
    
	/**
	 * Registers the specified channel (a SelectableChannel), with the specified
	 * interest ops (a combination of OP_ACCEPT, OP_CONNECT, OP_READ, and OP_WRITE)
	 * and the specified listener. The listener event method is called when the
	 * channel is selected.
	 * 
	 * @param channel the SelectableChannel to add
	 * @param listener the SelectListener that will receive events for this channel
	 * @param ops the interest ops to be registered for the channel
	 * @throws ClosedChannelException
	 */
    public void addChannel(SelectableChannel channel, SelectListener listener, int ops) throws ClosedChannelException
	{
		// The listener is stored as the key attachment, and select casts it back to
		// SelectListener. In java.nio, a register from another thread can block while a select is
		// in progress.
		channel.register(m_selector, ops, listener);
	}
    
    /**
     * Close the ThreadSelector.
     */
	public void close()
	{
		try {
			if (m_selector != null) {
				m_selector.close();
			}

		} catch (IOException e) {
		}
	}
	
	/**
	 * Modify an already registered key for the specified channel (a SelectableChannel)
	 * with the specified interest ops (a combination of OP_ACCEPT, OP_CONNECT, OP_READ,
	 * and OP_WRITE).
	 * 
	 * @param channel the SelectableChannel to modify
	 * @param ops the interest ops to be registered for the channel
	 */
	public void modifyChannel(SelectableChannel channel, int ops)
	{
		// Does nothing for a channel not registered with this selector. removeChannel behaves the
		// same way.
		SelectionKey key = channel.keyFor(m_selector);
		if (key != null) {
			key.interestOps(ops);
		}
	}
    
	public void open()
	{
		try {
			m_selector = java.nio.channels.Selector.open();

		} catch (IOException e) {
			// Rethrown unchecked, the signature declares no IOException
			throw ThreadSelector.<RuntimeException>rethrow(e);
		}
	}
	
	/**
	 * Remove the specified channel (a SelectableChannel) from the selector.
	 * 
	 * @param channel the SelectableChannel to remove
	 */
	public void removeChannel(SelectableChannel channel)
	{
		SelectionKey key = channel.keyFor(m_selector);
		if (key != null) {
			// The selector drops the cancelled key at its next select.
			key.cancel();
		}
	}

	/**
	 * Performs a selection operation of specified timeout duration
	 * in milliseconds. The calling thread will return when a channel is
	 * selected, the timeout expires or the wake-up method is called.
	 * 
   	 * @param timeout the selection operation timeout in milliseconds
	 * @throws IOException
	 */
    public void select(int timeout) throws IOException
    {
        // A timeout of 0 waits until a channel is ready or wakeup is called.
        m_selector.select(timeout);
        // Kept only for toString.
        m_timeout = timeout;
        
		Set<SelectionKey> keys = m_selector.selectedKeys();
		Iterator<SelectionKey> it = keys.iterator();
		while (it.hasNext()) {
			SelectionKey key = (SelectionKey)it.next();
			// The selector never clears its selected-key set itself. Without this removal, the
			// same key would be reported again on the next select.
			it.remove();
			
			// An earlier listener in this pass may have cancelled this key or closed its channel.
			if (key.isValid()) {
				SelectListener listener = (SelectListener)key.attachment();
				listener.event(key.channel(), key.readyOps());
			}
		}
    }
    
    public String toString()
    {
		StringBuilder sb = new StringBuilder();
		sb.append(ThreadSelector.class.getName()).append("[Keys: ");
		sb.append(m_selector.keys().size());
		sb.append(", Timeout: ");
		return sb.append(m_timeout).append("]").toString();
    }
    
    /**
     * Callable from any thread. If no select is in progress, the next select returns at once.
     */
    public void wakeup()
    {
        m_selector.wakeup();
    }

    /**
     * The cast to T is erased, so a checked exception passes through without being declared. The
     * return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
