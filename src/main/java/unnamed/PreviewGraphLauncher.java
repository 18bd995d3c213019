/*
 * Builds a media3 previewing single-input video graph factory by reflection from the stored
 * VideoFrameProcessor factory and starts a preview through it. Any failure is turned into an
 * unchecked throw.
 */
package unnamed;

public final class PreviewGraphLauncher {
   public final androidx.media3.common.VideoFrameProcessor.Factory factory;

   public PreviewGraphLauncher(androidx.media3.common.VideoFrameProcessor.Factory factory) {
      this.factory = factory;
   }

   public final void launchPreview() {
      try {
         try {
            ((PreviewGraphLauncher)Class.forName("androidx.media3.effect.PreviewingSingleInputVideoGraph$Factory").getConstructor(androidx.media3.common.VideoFrameProcessor.Factory.class).newInstance(this.factory)).launchPreview();
         } catch (Exception e) {
            // An existing WrappedException passes through as it is, so it is never wrapped twice;
            // anything else, such as ClassNotFoundException when the class is absent, is wrapped.
            if (e instanceof WrappedException) {
               throw (WrappedException) e;
            }

            throw new WrappedException(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
