/*
 * Runs a task with growing delays between attempts. While the owner is suspended, the task parks
 * itself in the owner's pending list. A RETRY result posts the next attempt on the owner's handler
 * after delayMillis.
 */
package app.push.retry;

import android.os.SystemClock;

public class BackoffTask implements Runnable {
    public final SuspendableExecutor owner;
    public final SuspendableExecutor.Task task;
    public final long delayMillis;

    public BackoffTask(SuspendableExecutor owner, SuspendableExecutor.Task task, long delayMillis) {
        this.owner = owner;
        this.task = task;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        synchronized (owner.pending) {
            if (owner.suspended) {
                owner.pending.add(this);
                return;
            }
        }
        if (task.run() == SuspendableExecutor.Task.RETRY) {
            owner.handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    // The attempt after this one waits twice as long, up to 300000 ms: 30000
                    // becomes 60000, and 240000 becomes 300000 rather than 480000.
                    long nextDelayMillis = Math.min(BackoffTask.this.delayMillis * 2L, 300000L);
                    owner.delegate.execute(new BackoffTask(owner, task, nextDelayMillis));
                }
            }, owner.delegate, SystemClock.uptimeMillis() + delayMillis);
        }
    }
}
