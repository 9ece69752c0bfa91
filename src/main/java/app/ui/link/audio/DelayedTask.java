/*
 * A runnable step in a singly linked chain that holds the wait in milliseconds before it runs and
 * the step that comes after it.
 */
package app.ui.link.audio;

import java.util.Objects;

public abstract class DelayedTask implements Runnable{

  public long delayMillis;
  public DelayedTask next;

  public DelayedTask() {
  }

  public DelayedTask(long delayMillis){
    this.delayMillis = delayMillis;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DelayedTask that = (DelayedTask) o;
    if (delayMillis != that.delayMillis) return false;
    // Equality recurses through next, so two tasks are equal only when the rest of their chains
    // also match.
    return Objects.equals(next, that.next);
  }

  @Override public int hashCode() {
    return (int) (delayMillis ^ (delayMillis >>> 32)) * 31 +
        (next != null ? next.hashCode() : 0);
  }

}
