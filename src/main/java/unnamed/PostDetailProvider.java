package unnamed;

import com.galvoto.quanzi.ui.PostDetailActivity;

public final class PostDetailProvider implements Provider2 {
   public final byte mode;
   public final PostDetailActivity activity;

   public PostDetailProvider(PostDetailActivity activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   /**
    * Each call builds a new instance: a RendererBuilder for mode 0, otherwise a ComponentFactory.
    */
   @Override
   public final Object get() {
      byte mode = this.mode;
      PostDetailActivity screen = this.activity;
      Object created;
      switch(mode) {
      case 0:
         created = new RendererBuilder(screen);
         break;
      default:
         created = new ComponentFactory(screen, new RendererFactory());
      }

      return created;
   }
}
