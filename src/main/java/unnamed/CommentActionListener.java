package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.Comment;

/**
 * Taps on one comment row of a comment panel: a tap starts a reply to the comment, a long press
 * asks whether to delete it. Kind 0 serves top-level comments and kind 1 replies; both act on the
 * comment they were built with.
 */
public final class CommentActionListener implements View.OnClickListener, View.OnLongClickListener {
    public final byte kind;
    public final CommentPanel panel;
    public final Comment comment;

    public CommentActionListener(CommentPanel panel, Comment comment, byte kind) {
        this.kind = kind;
        this.panel = panel;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        this.panel.onReplyRequested(this.comment);
    }

    @Override
    public boolean onLongClick(View v) {
        return new ItemLongClickListener(this.panel, this.comment, (byte) 1).onLongClick(v);
    }
}
