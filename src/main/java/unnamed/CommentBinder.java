package unnamed;

import android.app.Activity;

/**
 * The poller for the AI assistant's reply under a post or a confession: a ScheduledTask whose work
 * reloads the comments and whose callback tells the user when no reply came.
 */
public final class CommentBinder extends ScheduledTask {

    public CommentBinder(Activity activity, Runnable work, Runnable callback, String targetType, long targetId) {
        super(activity, work, callback, targetType, targetId);
    }
}
