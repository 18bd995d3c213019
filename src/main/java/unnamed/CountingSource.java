/*
 * Wraps a StreamSource, counts the bytes read through it, and checks the count against an expected
 * length. It reports completion to the Exchange through bodyComplete at most once. That report
 * happens at construction for a zero length, at end of stream, when the count reaches the expected
 * length, on close, or when an IOException occurs. Each IOException passes through finishCall, and
 * whatever finishCall returns is what gets thrown.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class CountingSource implements StreamSource {
   public final okhttp3.internal.connection.Exchange call;
   public final StreamSource delegate;
   /**
    * A value of -1 means the length is unknown, so no overrun check is made and completion comes
    * only from end of stream or close.
    */
   public final long expectedLength;
   public boolean firstRead;
   public boolean closed;
   /**
    * Set by the first finishCall, so later calls return their exception unchanged and bodyComplete
    * runs at most once.
    */
   public boolean listenerNotified;
   public long bytesRead;

   public CountingSource(okhttp3.internal.connection.Exchange call, StreamSource delegate, long expectedLength) {
      this.call = call;
      this.delegate = delegate;
      this.expectedLength = expectedLength;
      this.firstRead = true;
      // An empty body is complete before any read happens.
      if (this.expectedLength == 0L) {
         this.finishCall((IOException)null);
      }

   }

   @Override
   public Timeout timeout() {
      return this.delegate.timeout();
   }

   @Override
   public void close() throws IOException {
      if (!this.closed) {
         this.closed = true;

         try {
            this.closeDelegate();
            this.finishCall((IOException)null);
         } catch (IOException e) {
            // Throws the exception returned by finishCall, which comes from bodyComplete on the
            // first report and is e itself after that.
            throw this.finishCall(e);
         }
      }
   }

   @Override
   public long read(long byteCount, okio.Buffer sink) {
      if (!this.closed) {
         long read;
         try {
            read = delegate.read(byteCount, sink);
         } catch (Exception e) {
            if (e instanceof IOException) {
               // Only IOExceptions are reported through finishCall. Other exceptions are rethrown
               // untouched.
               throw sneakyThrow(this.finishCall((IOException)e));
            }
            throw e;
         }

         if (this.firstRead) {
            this.firstRead = false;
         }

         if (read == -1L) {
            this.finishCall((IOException)null);
            return -1L;
         } else {
            long total = this.bytesRead + read;
            long expected = this.expectedLength;

            try {
               // With expected 100 and 90 bytes already read, a read of 20 gives a total of 110
               // and a ProtocolException. A read of 10 gives exactly 100, so the call is finished
               // and 10 is returned.
               if (expected != -1L && total > expected) {
                  throw new ProtocolException("expected " + expected + " bytes but received " + total);
               } else {
                  this.bytesRead = total;
                  if (total == expected) {
                     this.finishCall((IOException)null);
                  }

                  return read;
               }
            } catch (IOException e) {
               throw sneakyThrow(this.finishCall(e));
            }
         }
      } else {
         // A read after close goes to throwIllegalState with the message "closed".
         ResponseConverter.throwIllegalState("closed");
         return 0L;
      }
   }

   @Override
   public String toString() {
      return (new StringBuilder()).append(CountingSource.class.getSimpleName()).append('(').append(this.delegate).append(')').toString();
   }

   public final void closeDelegate() throws IOException {
      this.delegate.close();
   }

   /**
    * Passes the running byte count to bodyComplete and returns the exception that bodyComplete
    * gives back.
    */
   public final IOException finishCall(IOException e) {
      if (this.listenerNotified) {
         return e;
      } else {
         this.listenerNotified = true;
         if (e == null && this.firstRead) {
            this.firstRead = false;
         }

         return this.call.bodyComplete(this.bytesRead, true, false, e);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
