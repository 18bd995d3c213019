package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.ui.BoardAboutActivity;
import com.galvoto.quanzi.ui.BoardPostsActivity;
import com.galvoto.quanzi.ui.ModerationActivity;

public final class BoardPostsClickListener implements View.OnClickListener {

    public final byte action;
    public final BoardPostsActivity activity;
    public final Board board;

    public BoardPostsClickListener(BoardPostsActivity act, Board clubAbout, byte action) {
        this.action = action;
        activity = act;
        board = clubAbout;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 opens moderation for this board; any other value opens the board's about page.
        switch (action) {
            case 0: {
                int index = BoardPostsActivity.UNSET_INDEX;
                Intent i2 = new Intent(activity, ModerationActivity.class);
                // Moderation uses the activity's board id, while the about page uses the board
                // model's id.
                i2.putExtra("board_id", activity.boardId);
                i2.putExtra("board_name", board.name);
                // A failed launch is logged and shown as a tip instead of crashing the click.
                try {
                    activity.startActivity(i2);
                } catch (Throwable ex) {
                    ErrorLogger.logError(ex);
                    TipBar.showTip(activity, "打不开审核页，请更新到最新版本");
                }
                break;
            }

            default: {
                int index = BoardPostsActivity.UNSET_INDEX;
                // Only boards with a positive id open the about page; zero or negative ids do
                // nothing.
                if (board.id > 0L) {
                    Intent i1 = new Intent(activity, BoardAboutActivity.class);
                    i1.putExtra("board_id", board.id);
                    activity.startActivity(i1);
                }
                break;
            }
        }
    }

}
