package unnamed;

import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.ui.LoudspeakerDetailActivity;

/**
 * Keeps the comment count of the loudspeaker detail screen in step with its comment panel.
 */
public final class CommentPanelListener implements CommentCountListener {
    public final LoudspeakerDetailActivity activity;

    public CommentPanelListener(LoudspeakerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void updateCommentCount(int total) {
        Loudspeaker loudspeaker = activity.loudspeaker;
        // The label reads the count back from the loudspeaker, so it is stored there first.
        if (loudspeaker != null) {
            loudspeaker.commentCount = total;
        }
        activity.refreshCommentCount();
    }
}
