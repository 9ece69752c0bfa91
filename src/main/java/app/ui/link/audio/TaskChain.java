/*
 * Keeps a cursor into a DelayedTask chain: each error moves pendingTask to the next task, and any
 * status change rewinds it to initialTask.
 */
package app.ui.link.audio;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

public class TaskChain implements AudioEventListener {

  public DelayedTask initialTask;
   public DelayedTask pendingTask;

  public TaskChain(DelayedTask task) {
    this.initialTask = task;
    this.pendingTask = task;
  }

  @Override
  public void onError(VideoPlayerInterfaces.AudioErrorCode errorCode) {
    // Past the last task the cursor stays null until a status change.
    if (pendingTask != null) {
      pendingTask = pendingTask.next;
    }
  }

  @Override
  public void onStatusChange(VideoPlayerInterfaces.AudioStatusCode statusCode) {
    pendingTask = initialTask;
  }
}
