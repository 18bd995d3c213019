/*
 * A list row holder that looks up its nine child views once, when it is constructed. Binding code
 * can then set a post's category, author, time, content and counts without repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class PostViewHolder4 extends BaseViewHolder {

  public final TextView category;
  public final TextView anonymous;
  public final TextView time;
  public final TextView content;
  public final TextView target;
  public final LinearLayout imageBox;
  public final TextView author;
  public final TextView likeCount;
  public final TextView commentCount;

  /**
   * findViewById returns null for an id missing from the layout, so the inflated row must contain
   * all nine ids.
   */
  public PostViewHolder4(View v) {
    super(v);
    this.category = v.findViewById(R.id.category);
    this.anonymous = v.findViewById(R.id.anonymous);
    this.time = v.findViewById(R.id.time);
    this.content = v.findViewById(R.id.content);
    this.target = v.findViewById(R.id.target);
    this.imageBox = v.findViewById(R.id.image_box);
    this.author = v.findViewById(R.id.author);
    this.likeCount = v.findViewById(R.id.like_count);
    this.commentCount = v.findViewById(R.id.comment_count);
  }
}
