package unnamed;

/** The task a PrioritizedTask orders by its priority; it declares no members. */
public interface Task {
}
