package unnamed;

import java.io.IOException;

/**
 * A task that does blocking I/O work and can be cancelled.
 */
public interface IoTask {

  /** Executes the task. */
  void execute() throws IOException;

  /** Cancels the task. */
  void cancel();
}
