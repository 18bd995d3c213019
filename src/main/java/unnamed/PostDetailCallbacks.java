/*
 * Serves three callback roles for PostDetailActivity. An activity result of -1 reloads the post,
 * and a position event closes the screen with result -1. An index selection toggles the reaction
 * at that position in Reaction.SUPPORTED. onActivityResult forwards to onResult.
 */
package unnamed;

import android.app.Activity;


import com.galvoto.quanzi.model.Reaction;
import com.galvoto.quanzi.ui.PostDetailActivity;

import java.util.regex.Pattern;

public final class PostDetailCallbacks implements DialogCallback, PositionListener, IndexSelectionListener {
  public final PostDetailActivity activity;

  public PostDetailCallbacks(PostDetailActivity postDetailActivity) {
    this.activity = postDetailActivity;
  }

  @Override
  public final void onResult(Object obj) {
    ActivityResultWrapper activityResultWrapper = (ActivityResultWrapper) obj;
    Pattern pattern = PostDetailActivity.HTML_TAG_PATTERN;
    // -1 is Activity.RESULT_OK; any other code, such as a cancel, leaves the shown post unchanged.
    if (activityResultWrapper.resultCode == -1) {
      this.activity.loadPost();
    }
  }

  @Override
  public final void onPositionChanged(long j) {
    Pattern pattern = PostDetailActivity.HTML_TAG_PATTERN;
    Activity activity = this.activity;
    // The result is set before finish so the caller receives -1; the position value itself is
    // ignored.
    activity.setResult(-1);
    activity.finish();
  }

  @Override
  public final void onIndexChanged(int i) {
    Pattern pattern = PostDetailActivity.HTML_TAG_PATTERN;
    // i must be a valid index into Reaction.SUPPORTED, or the lookup throws.
    this.activity.toggleReaction(Reaction.SUPPORTED[i]);
  }

  /** Delivered by the activity result API; handled as onResult. */
  @Override
  public final void onActivityResult(Object result) {
    onResult(result);
  }
}
