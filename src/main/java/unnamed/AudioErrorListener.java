/*
 * Handles a MediaPlayer playback error for one of five voice-playing screens, chosen by the action
 * byte given at construction. Each branch casts the shared activity to the screen type that byte
 * implies, stops or releases that screen's player, and shows a fixed tip through TipBar.
 */
package unnamed;

import android.media.MediaPlayer;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.ui.CreateLoudspeakerActivity;
import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.LoudspeakerDetailActivity;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;

public final class AudioErrorListener implements MediaPlayer.OnErrorListener {
    /**
     * Picks the screen: 0 is the create screen, 1 direct chat, 2 detail, 3 list, and any other
     * value the mine screen. The activity passed in must be of the matching type, or the cast in
     * onError throws ClassCastException.
     */
    public final byte action;
    public final BaseActivity activity;

    public AudioErrorListener(BaseActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Every branch returns true, which tells MediaPlayer the error was handled, so it does not go
     * on to call the completion listener.
     */
    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        byte action = this.action;
        BaseActivity activity = this.activity;
        switch (action) {
            case 0: {
                CreateLoudspeakerActivity createActivity = (CreateLoudspeakerActivity) activity;
                createActivity.stopPlayback();
                // The create screen gets its own message; the other four branches share one.
                TipBar.showTip(createActivity, "\u8fd9\u6bb5\u5f55\u97f3\u542c\u4e0d\u4e86\uff0c\u91cd\u5f55\u4e00\u6b21\u5427");
                return true;
            }
            case 1: {
                DmChatActivity chatActivity = (DmChatActivity) activity;
                chatActivity.stopPlayback();
                TipBar.showTip(chatActivity, "\u8fd9\u6761\u8bed\u97f3\u64ad\u653e\u4e0d\u4e86");
                return true;
            }
            case 2: {
                LoudspeakerDetailActivity detailActivity = (LoudspeakerDetailActivity) activity;
                int initialState = LoudspeakerDetailActivity.initialState;
                // The detail screen releases its player, while every other branch calls
                // stopPlayback.
                detailActivity.releasePlayer();
                TipBar.showTip(detailActivity, "\u8fd9\u6761\u8bed\u97f3\u64ad\u653e\u4e0d\u4e86");
                return true;
            }
            case 3: {
                LoudspeakerListActivity listActivity = (LoudspeakerListActivity) activity;
                int defaultValue = LoudspeakerListActivity.DEFAULT_VALUE;
                listActivity.stopPlayback();
                TipBar.showTip(listActivity, "\u8fd9\u6761\u8bed\u97f3\u64ad\u653e\u4e0d\u4e86");
                return true;
            }
            default: {
                LoudspeakerMineActivity mineActivity = (LoudspeakerMineActivity) activity;
                int defaultValue = LoudspeakerMineActivity.DEFAULT_VALUE;
                mineActivity.stopPlayback();
                TipBar.showTip(mineActivity, "\u8fd9\u6761\u8bed\u97f3\u64ad\u653e\u4e0d\u4e86");
                return true;
            }
        }
    }
}
