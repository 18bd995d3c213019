/*
 * Pairs a Task with an int priority so tasks sort in ascending priority order; equal priorities
 * compare as 0.
 */
package unnamed;

public final class PrioritizedTask implements Comparable {
  public final int priority;
  public final Task task;

  public PrioritizedTask(int priority, Task task) {
    this.priority = priority;
    this.task = task;
  }

  @Override
  public final int compareTo(Object otherObj) {
    // This compares the object's priority.
    return Integer.compare(priority, ((PrioritizedTask) otherObj).priority);
  }
}
