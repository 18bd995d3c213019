/*
 * Handles both the row actions on the tag posts screen and the reply that loads the tag's details.
 * Share, like, comment and open each start from a Post. Like needs a login, otherwise the login
 * screen opens. Comment and open both launch post detail through the activity's result launcher,
 * so the activity gets a result when detail closes. Errors and failures while loading the tag are
 * dropped with no message.
 */
package unnamed;

import android.content.Intent;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.model.Tag;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.TagPostsActivity;

import org.json.JSONObject;

public final class TagPostsCallback implements PostActionListener, ResponseCallback {
    public final TagPostsActivity activity;

    public TagPostsCallback(TagPostsActivity tagPostsActivity) {
        this.activity = tagPostsActivity;
    }

    @Override
    public void onError(String str) {
    }

    @Override
    public void onPostShare(Post post) {
        long id = post.id;
        String content = post.content;
        // The dialog host receives this callback and the post, so the share flow can report back
        // with the same post.
        DialogHost dialogHost = new DialogHost((byte) 8, this, post, false);
        ShareHelper.share(this.activity, id, content, dialogHost);
    }

    @Override
    public void onPostLiked(Post post) {
        TagPostsActivity tagPostsActivity = this.activity;
        SessionManager sessionManager = SessionManager.getInstance(tagPostsActivity);
        // A logged-out user is sent to login, and no like request goes out.
        if (!sessionManager.isLoggedIn()) {
            tagPostsActivity.startActivity(new Intent(tagPostsActivity, LoginActivity.class));
            return;
        }
        ApiClient apiClient = ApiClientFactory.create(tagPostsActivity);
        // The toggle endpoint receives the target type and the post id. The reply is converted by
        // converter kind 22 and handled by a dialog host that holds the activity and the post.
        JSONObject body = JsonUtils.jsonOf("target_type", "post", "target_id", post.id);
        HttpClient httpClient = (HttpClient) apiClient;
        httpClient.request("POST", "likes/toggle", body, new ModelConverter((byte) 22), new DialogHost((byte) 9, tagPostsActivity, post, false));
    }

    @Override
    public void onPostComment(Post post) {
        TagPostsActivity tagPostsActivity = this.activity;
        Intent intent = new Intent(tagPostsActivity, PostDetailActivity.class);
        intent.putExtra("post_id", post.id);
        // Comment and open launch the same screen with the same post_id extra.
        tagPostsActivity.resultLauncher.launch(intent);
    }

    @Override
    public void onFailure(String str, ApiException apiException) {
    }

    @Override
    public void onPostOpen(Post post) {
        TagPostsActivity tagPostsActivity = this.activity;
        Intent intent = new Intent(tagPostsActivity, PostDetailActivity.class);
        intent.putExtra("post_id", post.id);
        tagPostsActivity.resultLauncher.launch(intent);
    }

    @Override
    public void onSuccess(Object obj) {
        Tag tag = (Tag) obj;
        TagPostsActivity tagPostsActivity = this.activity;
        // The reply is ignored when the activity is gone, the tag is null, or its id is 0 or less,
        // so a partial reply never replaces a loaded tag.
        if (tagPostsActivity.isAlive() && tag != null && tag.id > 0) {
            tagPostsActivity.tag = tag;
            // An empty name keeps the current tagName and title, while the rest of the tag is
            // still stored.
            if (!tag.name.isEmpty()) {
                tagPostsActivity.tagName = tagPostsActivity.tag.name;
                tagPostsActivity.titleView.setText(tagPostsActivity.tag.display());
            }
            Tag currentTag = tagPostsActivity.tag;
            if (currentTag != null) {
                String str = currentTag.metaText();
                tagPostsActivity.subtitleView.setText(str);
                // 8 and 0 are View.GONE and View.VISIBLE, so an empty meta text removes the
                // subtitle's space entirely.
                tagPostsActivity.subtitleView.setVisibility(str.isEmpty() ? 8 : 0);
            }
            tagPostsActivity.updateFollowButton();
        }
    }
}
