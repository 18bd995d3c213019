/*
 * Unchecked exception built from a message, a cause, or both.
 */
package unnamed;

public final class AppException extends RuntimeException {
   public AppException(String message) {
      super(message);
   }

   public AppException(String message, Throwable cause) {
      super(message, cause);
   }

   public AppException(Throwable cause) {
      super(cause);
   }
}
