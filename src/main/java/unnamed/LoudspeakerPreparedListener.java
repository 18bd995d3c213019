/*
 * Starts a loudspeaker item's audio once its MediaPlayer has finished preparing, for either the
 * list screen (kind 0) or the user's own items screen (any other kind). Preparation finishes later
 * than it was requested, so the user may have picked another item in the meantime. Playback starts
 * only if the activity's playingId still equals this item's id, and then the cover and container
 * are switched to the playing state.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;

public final class LoudspeakerPreparedListener implements MediaPlayer.OnPreparedListener {

   public final byte kind;
   public final BaseActivity activity;
   public final Loudspeaker loudspeaker;
   public final ImageView coverView;
   public final LinearLayout container;

   public LoudspeakerPreparedListener(BaseActivity activity, Loudspeaker loudspeaker, ImageView coverView, LinearLayout container, byte kind) {
      this.kind = kind;
      this.activity = activity;
      this.loudspeaker = loudspeaker;
      this.coverView = coverView;
      this.container = container;
   }

   @Override
   public final void onPrepared(MediaPlayer player) {
      LinearLayout container = this.container;
      ImageView coverView = this.coverView;
      Loudspeaker loudspeaker = this.loudspeaker;
      BaseActivity activity = this.activity;
      switch (this.kind) {
         case 0: {
            // The activity must be the type that matches the kind, or this cast throws
            // ClassCastException.
            LoudspeakerListActivity listActivity = (LoudspeakerListActivity) activity;
            int defaultValue = LoudspeakerListActivity.DEFAULT_VALUE;
            if (listActivity.playingId == loudspeaker.id) {
               player.start();
               LoudspeakerListActivity.updatePlayState(coverView, container, true, true);
            }

            return;
         }
         default: {
            LoudspeakerMineActivity mineActivity = (LoudspeakerMineActivity) activity;
            int defaultValue = LoudspeakerMineActivity.DEFAULT_VALUE;
            if (mineActivity.playingId == loudspeaker.id) {
               player.start();
               LoudspeakerMineActivity.updatePlayState(coverView, container, true, true);
            }
         }
      }
   }
}
