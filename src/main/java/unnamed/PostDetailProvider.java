/*
 * Creates media playback components for the post detail screen, with the activity as the context.
 * The kind of component is set by a mode byte fixed at construction, so one class can serve as two
 * separate suppliers.
 */
package unnamed;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;

import com.galvoto.quanzi.ui.PostDetailActivity;

public final class PostDetailProvider implements Provider2 {
   public final byte mode;
   public final PostDetailActivity activity;

   public PostDetailProvider(PostDetailActivity activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   /**
    * Each call builds a new instance: a renderers factory for mode 0, otherwise a media source factory.
    */
   @Override
   public final Object get() {
      byte mode = this.mode;
      PostDetailActivity screen = this.activity;
      Object created;
      switch(mode) {
      case 0:
         created = new DefaultRenderersFactory(screen);
         break;
      default:
         // The media source factory is given a default extractors factory, which it uses to read
         // the media container formats.
         created = new DefaultMediaSourceFactory(screen, new DefaultExtractorsFactory());
      }

      return created;
   }
}
