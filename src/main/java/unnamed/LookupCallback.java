/*
 * Handles the reply to a name lookup, for a user when kind is 0 and for a tag for any other kind.
 * On success it first removes the query from its pending collection (MentionHelper.mentionEntries
 * or TagNavigator.pendingTags), then picks a match and opens the user profile or the tag's posts,
 * or shows a not-found tip. onFailure hands its message to onError, which removes the same pending
 * entry and shows the message, so no path leaves the query pending.
 */
package unnamed;

import android.content.Context;

import com.galvoto.quanzi.model.Mention;
import com.galvoto.quanzi.model.Tag;

import java.util.ArrayList;
import java.util.List;

// Resolves a typed name and opens it: kind 0 looks up a user, any other kind a tag.
public final class LookupCallback implements ResponseCallback {

    /**
     * Name as typed; it is matched against results and also serves as the key removed from the
     * pending collections and stored in the user id cache.
     */
    public final String query;
    public final byte kind;
    public final Context context;

    public LookupCallback(String query, Context context, byte kind) {
        this.kind = kind;
        this.query = query;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object response) {
        byte kind = this.kind;
        Context context = this.context;
        String query = this.query;
        Tag found = null;
        switch (kind) {
            case 0: {
                // A case-insensitive nickname match wins, else the first result is taken; for
                // query "amy", results [Amy2, AMY] pick AMY, while [Bob] picks Bob.
                List<Mention> results = (List<Mention>) response;
                MentionHelper.mentionEntries.remove(query);
                Mention exact = null;
                if (results != null) {
                    for (Mention r : results) {
                        if (r.nickname.equalsIgnoreCase(query)) {
                            exact = r;
                            break;
                        }
                    }
                    if (exact == null && !results.isEmpty()) {
                        exact = results.get(0);
                    }
                }
                // A match with an id of zero or less counts as not found.
                if (exact == null || exact.id <= 0) {
                    TipBar.showTip(context, "找不到「" + query + "」这个用户");
                } else {
                    // Caches the resolved id under the typed name before opening the profile.
                    MentionHelper.userIdsByName.put(query, exact.id);
                    MentionHelper.openUserProfile(context, exact.id);
                }
                break;
            }
            default: {
                List<Tag> tags = (List<Tag>) response;
                TagNavigator.pendingTags.remove(query);
                if (tags == null) {
                    tags = new ArrayList<>();
                }
                // The tag cache is replaced with the whole reply, or an empty list for null, even
                // when no tag matches.
                TagNavigator.tagCache = tags;
                // Tags open only on a case-insensitive exact name match; unlike users, there is no
                // fallback to the first result.
                for (Tag tag : tags) {
                    if (tag.name.equalsIgnoreCase(query)) {
                        found = tag;
                        break;
                    }
                }
                if (found != null) {
                    TagNavigator.openTagPosts(context, found);
                } else {
                    TipBar.showTip(context, "「#" + query + "」还没有帖子，或话题尚未创建");
                }
                break;
            }
        }
    }

    @Override
    public final void onFailure(String error, ApiException t) {
        // Both kinds pass only the message on, so the ApiException is not used here.
        byte kind = this.kind;
        switch (kind) {
            case 0:
                onError(error);
                break;
            default:
                onError(error);
                break;
        }
    }

    @Override
    public final void onError(String error) {
        byte kind = this.kind;
        Context context = this.context;
        String query = this.query;
        switch (kind) {
            case 0:
                MentionHelper.mentionEntries.remove(query);
                TipBar.showTip(context, error);
                break;
            default:
                TagNavigator.pendingTags.remove(query);
                TipBar.showTip(context, error);
                break;
        }
    }
}
