package com.normetro.core;

/**
 * Interface for receiving notification of the threadBegin, threadQuit
 * and threadEnd events of a {@link Thread}.
 * 
 * @see Thread
 */
public interface ThreadListener {
	/**
     * If this method returns <b>true</b>, the {@link Thread} stops running.
     * Otherwise the running flag is set back to <b>true</b> and the thread
     * continues to run.  Use the threadEnd method for final cleanup.
     * 
     * @param thread the {@link Thread} running the listener
     * @return <b>true</b> to quit, <b>false</b> to continue running
	 */
	public boolean threadQuit(Thread thread);
	
	/**
     * The threadBegin event is fired right before the {@link Thread} goes into a loop
     * processing any events on its queue.  There are no events being processed
     * when this event fires!
     * 
     * @param thread the {@link Thread} running the listener
	 */
	public void threadBegin(Thread thread);
	
	/**
     * The threadEnd event is fired right before the {@link Thread} stops running and exits.
     * 
     * @param thread the {@link Thread} running the listener
	 */
	public void threadEnd(Thread thread);
	
}
