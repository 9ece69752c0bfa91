/*
 * Runs an event loop that serves a selector, a set of timers ordered by expiration and a queue of
 * method calls posted from other threads. start spawns a Java thread that executes run, which
 * builds the selector, timer tree and queue, calls threadBegin, and then releases the start
 * semaphore. Each loop pass fires due timers, selects until the next expiration or a wakeup, and
 * then delivers queued calls. The invoke methods and teardown share m_lock, so a call is never
 * queued into a selector or queue being torn down.
 */
package com.normetro.core;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

public class Thread implements Runnable {
	public static final String LOG_TAG = "CoreThread";

	/**
	 * One queued reflective call. When wait is true, the semaphore starts with zero permits, so
	 * waitComplete blocks until deliver releases it.
	 */
	public class ThreadMessage {
		public Object m_object;
		public String m_method;
		public Class<?>[] m_types;
		public Object[] m_args;
		public Object m_retval;
		public Semaphore m_semaphore;

		public ThreadMessage(Object object, String method, Class<?>[] types, Object[] args, boolean wait) {
			m_object = object;
			m_method = method;
			m_types = types;
			m_args = args;
			if (wait) {
				m_semaphore = new Semaphore(0);
			}
		}

		public void deliver() {
			try {
				if (m_object == null) {
					// A null target means the call goes to the thread's listener.
					m_object = m_listener;
				}

				Class<?> object_class = m_object.getClass();
				Method method = object_class.getMethod(m_method, m_types);
				m_retval = method.invoke(m_object, m_args);

			} catch (Exception e) {
				new StringBuilder("ThreadMessage.deliver ").append(m_object.getClass().getCanonicalName())
						.append(".").append(m_method).append(" in thread: ").append(m_name).append(" [").append(e)
						.append("]").toString();
				// A failed lookup or invocation yields null for a synchronous caller.
				m_retval = null;
			}

			if (m_semaphore != null) {
				m_semaphore.release(1);
			}
		}

		/**
		 * Async messages have no semaphore, so this returns null at once; an interrupt also
		 * returns null.
		 */
		public Object waitComplete() {
			try {
				if (m_semaphore != null) {
					m_semaphore.acquire();
					return m_retval;
				}

			} catch (InterruptedException e) {
				new StringBuilder("ThreadMessage.waitComplete in thread: ").append(m_name).append(" [")
						.append(e).append("]").toString();
			}

			return null;
		}
	}

	/**
	 * Returns milliseconds until the earliest timer, or 10000 when none is pending. For example, a
	 * timer due in 250 ms makes select wait at most 250 ms.
	 */
	private int dispatchTimers() {
		while (!m_timerTree.isEmpty()) {
			Timer timer = m_timerTree.first();
			int remaining = (int)timer.getRemaining();
			if (remaining > 0) {
				return Math.max(0, remaining);
			}

			// The timer is removed before firing, and m_dispatchedTimer lets setTimer see a re-set
			// from inside the callback, so the tree is not changed mid-fire.
			m_timerTree.remove(timer);
			m_dispatchedTimer = timer;
			m_timerSet = false;
			timer.fire();
			m_dispatchedTimer = null;

			// On fire a non-periodic timer is automatically reset...
			// Reset is usually used to turn the timer off.
			// Add non-periodic timers to the tree pending being set in the callback
			// Periodic timers usually aren't set in the callback, so adjust them back relative to prior expiration
			if (timer.isSet()) {
				// A periodic timer not re-set by its callback is advanced from its prior
				// expiration. For example, expires 1000 with period 200 gives 1200, however late
				// it fired.
				if (timer.isPeriodic() && !m_timerSet) {
					timer.restart();
				}
				m_timerTree.add(timer);
			}
		}
		return 10000;
	}

	/**
	 * Drains from the head; Vector's own synchronization allows producers to add while this runs.
	 */
	private void handleMessages() {
		while (m_messageQueue.size() != 0) {
			ThreadMessage msg = m_messageQueue.remove(0);
			msg.deliver();
		}
	}

	public String m_name;
	public boolean m_run;
	public Semaphore m_startSemaphore;
	public ThreadListener m_listener;
	public ThreadSelector m_selector;
	public Exception m_tbe;
	public TreeSet<Timer> m_timerTree;
	public Timer m_dispatchedTimer;
	public boolean m_timerSet;
	public Vector<ThreadMessage> m_messageQueue;
	public java.lang.Thread m_thread;
	public ReentrantLock m_lock;
	public static boolean m_first = true;

	public Thread(ThreadListener listener, String name) {
		m_name = name;
		m_run = true;
		m_listener = listener;
		m_selector = null;
		m_timerTree = null;
		m_dispatchedTimer = null;
		m_timerSet = false;
		m_lock = new ReentrantLock();
		m_messageQueue = null;
	}

	public static Thread create(ThreadListener tl, String name) {
		return new Thread(tl, name);
	}

	/**
	 * Runs the loop on the calling thread and returns only after it ends.
	 */
	public static Thread run(ThreadListener tl, String name) {
		Thread t = new Thread(tl, name);
		t.run();
		return t;
	}

	public void cancelTimer(Timer timer) {
		m_timerTree.remove(timer);
	}

	public ThreadSelector getSelector() {
		return m_selector;
	}

	public Exception getTBE() {
		return m_tbe;
	}

	public void invokeAsync(Object object, String method, Class<?>[] types, Object[] args) throws IOException {
		m_lock.lock();
		// m_selector is null before run starts and after teardown, so the lock keeps the check and
		// enqueue atomic.
		if (m_selector == null) {
			m_lock.unlock();
			throw new IOException("Cannot invoke method [Thread no longer running].");
		}

		ThreadMessage msg = new ThreadMessage(object, method, types, args, false);
		m_messageQueue.add(msg);
		m_selector.wakeup();
		m_lock.unlock();
	}

	public Object invokeSync(Object object, String method, Class<?>[] types, Object[] args) throws IOException {
		m_lock.lock();
		if (m_selector == null) {
			m_lock.unlock();
			throw new IOException("Cannot invoke method [Invalid selector].");
		}

		ThreadMessage msg = new ThreadMessage(object, method, types, args, true);
		m_messageQueue.add(msg);
		m_selector.wakeup();
		m_lock.unlock();
		// Waits after unlocking, so the loop thread can take the lock to deliver.
		return msg.waitComplete();
	}

	/**
	 * Signals the loop and, if started with start, waits for its thread to end; quitComplete only
	 * signals.
	 */
	public void quit() {
		stop();
		if (m_thread != null) {
			try {
				m_thread.join();

			} catch (InterruptedException e) {
			}
		}
	}

	public void quitComplete() {
		stop();
	}

	public void run() {
		try {
			m_timerTree = new TreeSet<Timer>();
			m_selector = new ThreadSelector();
			m_selector.open();
			m_messageQueue = new Vector<ThreadMessage>();

			try {
				if (m_listener != null) {
					m_listener.threadBegin(this);
				}

			} catch (Exception e) {
				e.printStackTrace();
				m_tbe = e;

			} catch (Error e) {
				e.printStackTrace();
				m_tbe = new IOException("Error exception");
			}

			// Released even when threadBegin failed, so start returns; a recorded failure then
			// skips both loops.
			if (m_startSemaphore != null) {
				m_startSemaphore.release(1);
			}

			if (m_tbe == null) {
				while (m_run) {
					int timeout = dispatchTimers();
					m_selector.select(timeout);
					handleMessages();
				}

				if (m_listener != null) {
					// A false result restarts the loop once; a later stop ends it without asking
					// the listener again.
					if (!m_listener.threadQuit(this)) {
						m_run = true;
						while (m_run) {
							int timeout = dispatchTimers();
							m_selector.select(timeout);
							handleMessages();
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} catch (Error e) {
			e.printStackTrace();
		}

		finally {
			m_lock.lock();
			if (m_listener != null) {
				m_listener.threadEnd(this);
				m_listener = null;
			}

			if (m_timerTree != null) {
				m_timerTree.clear();
				m_timerTree = null;
			}

			if (m_messageQueue != null) {
				// Releases pending synchronous callers so invokeSync cannot block forever; they
				// receive null.
				for (ThreadMessage msg : m_messageQueue) {
					if (msg.m_semaphore != null) {
						msg.m_semaphore.release(1);
					}
				}
				m_messageQueue.clear();
				m_messageQueue = null;
			}

			if (m_selector != null) {
				m_selector.close();
				m_selector = null;
			}

			m_dispatchedTimer = null;
			m_lock.unlock();

			// Read once into a local, because start clears the field after its acquire returns.
			Semaphore startSemaphore = m_startSemaphore;
			if (startSemaphore != null) {
				startSemaphore.release(1);
			}
		}
	}

	public void setTimer(Timer timer) {
		// A re-set during the timer's own callback is only flagged; dispatchTimers re-adds it
		// afterward.
		if (m_dispatchedTimer == timer) {
			m_timerSet = true;
		} else {
			m_timerTree.add(timer);
		}
	}

	private void stop() {
		m_lock.lock();
		m_run = false;
		if (m_selector != null) {
			m_selector.wakeup();
		}

		m_lock.unlock();
	}

	/**
	 * Blocks until run has finished threadBegin and released the semaphore.
	 */
	public void start() throws InterruptedException {
		m_startSemaphore = new Semaphore(0);

		m_thread = new java.lang.Thread(this, m_name);
		m_thread.start();

		m_startSemaphore.acquire();
		m_startSemaphore = null;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(Thread.class.getName()).append("[Name: ");
		sb.append(m_name);
		sb.append(", Selector: ");
		sb.append(m_selector);
		sb.append(", Run: ");
		sb.append(m_run);
		sb.append(", Timers: ");
		sb.append(m_timerTree != null ? m_timerTree.size() : 0);
		sb.append("]");
		return sb.toString();
	}
}
