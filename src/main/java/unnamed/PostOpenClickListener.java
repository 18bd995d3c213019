package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.PostVideoActivity;

/**
 * Kind 0 opens an ad post's link (reporting the click first); any other kind plays the post's
 * video in PostVideoActivity.
 */
public final class PostOpenClickListener implements View.OnClickListener {
    public final Context context;
    public final Post post;
    public final byte kind;

    public PostOpenClickListener(Context context, Post post, byte kind) {
        this.context = context;
        this.post = post;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Post post = this.post;
        Context context = this.context;
        switch (kind) {
            case 0: {
                AdTracker.trackClick(context, post.adId, post.adPositionCode);
                String link = post.adLinkUrl == null ? "" : post.adLinkUrl.trim();
                // An ad without a link only reports the click.
                if (link.isEmpty()) return;
                // Relative links are resolved against the server, as banner links are.
                if (!link.startsWith("http://") && !link.startsWith("https://")) {
                    if (!link.startsWith("/")) link = "/" + link;
                    link = ViewUtils2.resolveUrl(link);
                }
                try {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                } catch (Exception e) {
                    TipBar.showTip(context, "打不开这个链接");
                }
                return;
            }
            default:
                PostVideoActivity.start(context, post);
                return;
        }
    }
}
