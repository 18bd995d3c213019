/*
 * Holds the child views of one post list row, each looked up once by resource ID when the holder
 * is created, so that binding can reuse them without searching the view tree again. A view that is
 * missing from the inflated layout leaves its field null. A view whose ID matches but whose class
 * differs from the field's type makes the constructor throw ClassCastException. That means every
 * layout used with this holder must supply these IDs with compatible widget types, or code that
 * binds the row must tolerate null fields. The box, author and action-row fields are typed as
 * plain View and accept any widget.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class PostViewHolder2 extends BaseViewHolder {
   public final ImageView avatar;
   public final TextView vBadge;
   public final TextView author;
   public final TextView time;
   public final TextView location;
   public final TextView board;
   public final TextView pinnedTag;
   public final TextView stateTag;
   public final TextView content;
   public final TextView price;
   public final TextView jobTitle;
   public final TextView views;
   public final TextView like;
   public final TextView comment;
   public final TextView share;
   public final ImageView likeIcon;
   public final LinearLayout tagBox;
   public final LinearLayout imageBox;
   public final FrameLayout videoBox;
   public final ImageView videoCover;
   public final TextView videoDuration;
   public final View likeBox;
   public final View commentBox;
   public final View shareBox;
   public final View authorBox;
   public final View actionRow;

   public PostViewHolder2(View view) {
      super(view);
      // The view passed in must be the row's root, since all lookups search only its subtree.
      this.avatar = (ImageView)view.findViewById(R.id.avatar);
      this.vBadge = (TextView)view.findViewById(R.id.v_badge);
      this.author = (TextView)view.findViewById(R.id.author);
      this.time = (TextView)view.findViewById(R.id.time);
      this.location = (TextView)view.findViewById(R.id.location);
      this.board = (TextView)view.findViewById(R.id.board);
      this.pinnedTag = (TextView)view.findViewById(R.id.pinned_tag);
      this.stateTag = (TextView)view.findViewById(R.id.state_tag);
      this.content = (TextView)view.findViewById(R.id.content);
      this.price = (TextView)view.findViewById(R.id.price);
      this.jobTitle = (TextView)view.findViewById(R.id.job_title);
      this.views = (TextView)view.findViewById(R.id.views);
      this.like = (TextView)view.findViewById(R.id.like);
      this.comment = (TextView)view.findViewById(R.id.comment);
      this.share = (TextView)view.findViewById(R.id.share);
      this.likeIcon = (ImageView)view.findViewById(R.id.like_icon);
      this.tagBox = (LinearLayout)view.findViewById(R.id.tag_box);
      this.imageBox = (LinearLayout)view.findViewById(R.id.image_box);
      this.videoBox = (FrameLayout)view.findViewById(R.id.video_box);
      this.videoCover = (ImageView)view.findViewById(R.id.video_cover);
      this.videoDuration = (TextView)view.findViewById(R.id.video_duration);
      // These five fields are plain View, so the layout may use any container type for them
      // without a cast failing.
      this.likeBox = view.findViewById(R.id.like_box);
      this.commentBox = view.findViewById(R.id.comment_box);
      this.shareBox = view.findViewById(R.id.share_box);
      this.authorBox = view.findViewById(R.id.author_box);
      this.actionRow = view.findViewById(R.id.action_row);
   }
}
