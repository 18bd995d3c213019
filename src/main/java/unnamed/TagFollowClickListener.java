/*
 * Handles clicks on the tag posts screen: kind 0 closes it and any other kind toggles whether the
 * user follows the tag.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.TagPostsActivity;

import org.json.JSONObject;

public final class TagFollowClickListener implements View.OnClickListener {

   public final byte kind;
   public final TagPostsActivity activity;

   public TagFollowClickListener(TagPostsActivity activity, byte kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      TagPostsActivity activity = this.activity;
      switch (this.kind) {
         case 0: {
            activity.finish();
            return;
         }
         default: {
            if (!SessionManager.getInstance(activity).isLoggedIn()) {
               activity.startActivity(new Intent(activity, LoginActivity.class));
            } else if (activity.tag != null && !activity.dirty) {
               activity.dirty = true;
               activity.followButton.setEnabled(false);
               boolean followed = activity.tag.followed;
               boolean follow = !followed;
               String method;
               // Following sends POST with an empty JSON object and unfollowing sends DELETE with
               // no body, both to a path such as tags/42/follow for tagId 42.
               if (followed) {
                  method = "DELETE";
               } else {
                  method = "POST";
               }

               JSONObject body;
               if (followed) {
                  body = null;
               } else {
                  body = new JSONObject();
               }

               ApiClient client = ApiClientFactory.get(activity);
               String path = ViewUtils.appendLongAndString(new StringBuilder("tags/"), activity.tagId, "/follow");
               // The mapper and callback get the new state, the opposite of followed, rather than
               // the current one.
               BooleanMapper mapper = new BooleanMapper((byte) 7, follow);
               TypedCallback callback = new TypedCallback(activity, follow, (byte) 16);
               ((HttpClient) client).request(method, path, body, mapper, callback);
            }
         }
      }
   }
}
