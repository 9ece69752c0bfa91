package com.normetro.core;

/**
 * Receives the expiry of a {@link Timer}.
 */
public interface TimerListener {
	/**
	 * Called on the timer's {@link Thread} when the timer fires.
	 *
	 * @param timer the timer that fired
	 */
	public void timerEvent(Timer timer);
}
