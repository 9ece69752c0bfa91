package com.normetro.core;

/**
 * A timer that fires on its {@link Thread} after a timeout given in
 * milliseconds. The set(timeout) method sets the absolute expiration
 * time to the current system time plus the provided timeout.
 */
public class Timer implements Comparable<Timer>
{
	/**
	 * Absolute expiry in milliseconds and the sort key in the thread's timer tree. It changes only
	 * while the timer is out of the tree.
	 */
	public long m_expires;
	public Thread m_thread;
	public boolean m_periodic;
	public int m_timeout;
	public boolean m_set;
	public TimerListener m_listener;

	/**
	 * Constructs a Timer with the specified
	 * {@link Thread}, {@link TimerListener},
	 * and periodicity. Note that the timer is initially off - use
	 * set to activate the timer.
	 * 
	 * @param thread the Thread running the timer
	 * @param listener the TimerListener instance that will receive events for the timer
	 * @param periodic to indicate whether the timer is an ongoing timer
	 */
	public Timer(Thread thread, TimerListener listener, boolean periodic)
	{
		m_thread = thread;
		m_periodic = periodic;
		m_timeout = 0;
		m_set = false;
		m_listener = listener;
	}

	
	/**
	 * Constructs a Timer with the specified
	 * {@link Thread}, {@link TimerListener}, periodicity, and duration.
	 * 
	 * @param thread the Thread running the timer
	 * @param listener the TimerListener instance that will receive events for the timer
	 * @param periodic to indicate whether the timer is an ongoing timer
	 * @param period the timer period represented in milliseconds
	 */
	public Timer(Thread thread, TimerListener listener, boolean periodic, int period)
	{
		// set(period) registers with the thread at once, so the thread's run() must already have
		// created its timer tree.
		m_thread = thread;
		m_periodic = periodic;
		m_timeout = 0;
		m_set = false;
		m_listener = listener;
		set(period);
	}
	
	public int compareTo(Timer timer)
	{
		// Equal expiries fall back to hashCode so that two distinct timers do not compare as
		// equal. A TreeSet would keep only one of two equal timers.
		int diff = (int)(m_expires - timer.m_expires);
		if (diff == 0) {
			return hashCode() - timer.hashCode();
		}
		return diff;
	}
	
	public void fire()
	{
		// Cleared before the callback for one-shot timers, so they stay off unless the callback
		// calls set.
		m_set = m_periodic;
		m_listener.timerEvent(this);
	}
	
	/**
	 * Get the timer timeout value.
	 * 
	 * @return the timer timeout
	 */
	public int get()
	{
		return m_timeout;
	}
	
	public long getRemaining()
	{
		// Negative once overdue.
		return m_expires - System.currentTimeMillis();
	}
	
	public boolean isPeriodic()
	{
		return m_periodic;
	}
	
	public boolean isSet()
	{
		return m_set;
	}
	
	/**
	 * Reset the timer.
	 */
	public void reset()
	{
		// For the timer currently firing, cancelTimer finds nothing to remove. The cleared flag
		// then keeps dispatchTimers from putting it back.
		if (m_set) {
			m_set = false;
			m_thread.cancelTimer(this);
		}
	}
	
	public void restart()
	{
		// This is a special call made for periodic timers - the timer is
		// popped off the tree prior to firing the callback. Set isn't
		// usually called but this increments the expiration so when it's
		// put back in the tree, the expiration is calculated correctly.
		m_expires += m_timeout;
	}
	
	/**
	 * Set the timer to expire after the provided timeout value.
	 * 
	 * @param timeout the timer timeout in milliseconds
	 */
	public void set(int timeout)
	{
		m_timeout = timeout;
		// Removed before m_expires changes, because the tree locates the timer by its old expiry.
		if (m_set) {
			m_thread.cancelTimer(this);
		}
		m_set = true;
		m_expires = System.currentTimeMillis() + timeout;
		m_thread.setTimer(this);
	}
	
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(Timer.class.getName()).append("[Timeout: ");
		sb.append(m_timeout);
		sb.append(", Periodic: ");
		sb.append(m_periodic);
		sb.append(", Set: ");
		sb.append(m_set);
		sb.append(", Expires: ");
		return sb.append(m_expires).append("]").toString();
	}
}
