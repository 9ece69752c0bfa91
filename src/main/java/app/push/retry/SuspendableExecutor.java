package app.push.retry;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Executor whose tasks park themselves in pending while suspended and are re-executed on the
 * delegate when resumed. Tasks may also ask to be retried with a growing delay.
 */
public class SuspendableExecutor implements Executor {

    public final Handler handler;
    public final Executor delegate;

    public boolean suspended = false;
    public final List<Runnable> pending = new ArrayList<>();

    /**
     * Constructs a <code>SuspendableExecutor</code> that will delegate tasks to the provided
     * <code>delegate</code> {@link Executor} instance-- unless it's suspended.
     */
    public SuspendableExecutor(Handler handler, Executor delegate) {
        this.handler = handler;
        this.delegate = delegate;
    }

    /**
     * A task that can retry its execution later.
     */
    public interface Task {
        /**
         * BackoffTask checks only for RETRY, so DONE, SUCCESS, CANCEL and any other value all end
         * the task.
         */
        int DONE = 0;
        int SUCCESS = DONE;
        int RETRY = 1;
        int CANCEL = 2;

        /**
         * Executes the Task.
         *
         * @return {@link #DONE} or {@link #SUCCESS} to complete successfully.
         *         {@link #RETRY} to run again later; the delay doubles on each retry, up to 5 minutes.
         *         {@link #CANCEL} to stop without retrying.
         */
        int run();
    }

    /**
     * Hands the task to the delegate; a task asking for a retry is run again after a backoff delay.
     */
    public void schedule(Task task) {
        // Retries wait 30, 60, 120 and 240 seconds, then 300 seconds each time after that.
        long initialDelayMillis = 30000; // 30 sec
        Runnable backoffTask = new BackoffTask(this, task, initialDelayMillis);
        delegate.execute(backoffTask);
    }

    /**
     * Schedules a {@link Runnable} to run with the delegate <code>Executor</code>
     * when {@link #setSuspended(boolean) unsuspended}.
     */
    @Override
    public void execute(@NonNull final Runnable task) {
        Task runnableTask = new Task() {
            @Override
            public int run() {
                task.run();
                return SUCCESS;
            }
        };
        schedule(runnableTask);
    }

    public void setSuspended(boolean suspended) {
        if (suspended == this.suspended) {
            return;
        }
        // The flag change and the drain share the pending lock. This stops a BackoffTask from
        // parking itself after the drain and being left behind.
        synchronized (this.pending) {
            this.suspended = suspended;
            if (!suspended && !this.pending.isEmpty()) {
                // Draining a copy keeps the loop safe if a task re-executed on this thread touches
                // pending.
                ArrayList<Runnable> drained = new ArrayList<>(this.pending);
                this.pending.clear();
                for (Runnable runnableTask : drained) {
                    delegate.execute(runnableTask);
                }
            }
        }
    }

    /**
     * Mechanism for executing a set of individual {@link Task}s until they are successful.
     * Execution happens in list order, and each task will be executed until it is successful.
     * A task that returns {@link #RETRY} makes the whole chain retry; one that returns
     * {@link #CANCEL} stops the whole chain.
     */
    public class TaskChain implements Task {
        public final List<? extends Task> tasks;

        public TaskChain(List<? extends Task> tasks) {
            // Copied so removing finished tasks leaves the caller's list unchanged.
            this.tasks = new ArrayList<>(tasks);
        }

        @Override
        public int run() {
            if (tasks.isEmpty()) {
                return SUCCESS; // Nothing to do; no reason to reschedule.
            }
            // On RETRY the chain reruns from the current first task, because finished tasks are
            // already removed.
            int result = tasks.get(0).run();
            switch (result) {
                case RETRY:
                case CANCEL:
                    return result;
                default:
                    // The first task is done; schedule the chain again for the next one.
                    tasks.remove(0);
                    // Each remaining step is scheduled fresh, so its backoff starts again at 30
                    // seconds.
                    SuspendableExecutor.this.schedule(this);
                    return SUCCESS;
            }
        }
    }
}
