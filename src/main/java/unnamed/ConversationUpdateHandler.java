/*
 * Handles the response to one request about a direct-message conversation shown in a fragment. The
 * kind byte picks what success means: kind 0 applies the pinned and muted flags from the returned
 * JSON, and any other kind removes the conversation from the list. On success it updates the
 * fragment's adapter and then shows a toast. Errors and failures only toast the message. Each
 * success branch first checks that the fragment is still added, so a response that arrives after
 * it is detached changes nothing.
 */
package unnamed;

import com.galvoto.quanzi.model.DmConversation;
import com.galvoto.quanzi.ui.DmFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class ConversationUpdateHandler implements ResponseCallback {
    /**
     * Selects the success branch: 0 for a pinned/muted update, anything else for deletion. Error
     * handling ignores it.
     */
    public final byte kind;
    public final DmConversation conversation;
    public final DmFragment fragment;

    public ConversationUpdateHandler(DmFragment dmFragment, DmConversation dmConversation, byte b) {
        this.kind = b;
        this.fragment = dmFragment;
        this.conversation = dmConversation;
    }

    @Override // unnamed.ResponseCallback
    public final void onError(String str) {
        byte b = this.kind;
        DmFragment dmFragment = this.fragment;
        switch (b) {
            case 0:
                DmFragment.toast2(dmFragment, str);
                return;
            default:
                DmFragment.toast2(dmFragment, str);
                return;
        }
    }

    @Override // unnamed.ResponseCallback
    public final void onFailure(String str, ApiException apiError) {
        byte b = this.kind;
        switch (b) {
            case 0:
                onError(str);
                return;
            default:
                onError(str);
                return;
        }
    }

    @Override // unnamed.ResponseCallback
    public final void onSuccess(Object obj) {
        DmConversation dmConversation;
        byte b = this.kind;
        DmConversation dmConversation2 = this.conversation;
        DmFragment dmFragment = this.fragment;
        switch (b) {
            case 0:
                JSONObject jSONObject = (JSONObject) obj;
                if (dmFragment.isAdded()) {
                    boolean z = false;
                    // Only a value of exactly 1 sets a flag. Any other number clears it.
                    dmConversation2.pinned = JsonUtils.getInt("pinned", jSONObject) == 1;
                    dmConversation2.muted = JsonUtils.getInt("muted", jSONObject) == 1;
                    ConversationAdapter adapter = DmFragment.getAdapter(dmFragment);
                    dmConversation = this.conversation;
                    // Wrapping the one conversation in a list lets the merge loop below run. The
                    // list holds one item, so the loop runs once and z ends up true.
                    List singletonList = Collections.singletonList(dmConversation);
                    ArrayList arrayList = adapter.conversations;
                    if (singletonList != null && !singletonList.isEmpty()) {
                        Iterator it = singletonList.iterator();
                        while (it.hasNext()) {
                            z = true;
                            DmConversation dmConversation3 = (DmConversation) it.next();
                            // Matches by id: an existing row is replaced with this object,
                            // otherwise the conversation is appended before sorting.
                            int findPositionById = adapter.findPosition(dmConversation3.id);
                            if (findPositionById >= 0) {
                                arrayList.set(findPositionById, dmConversation3);
                            } else {
                                arrayList.add(dmConversation3);
                            }
                        }
                        if (z) {
                            // Sorting can move the changed row, so the whole list is refreshed
                            // rather than a single item.
                            Collections.sort(arrayList, new SortComparator((byte) 11));
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Pinned wins over muted: with pinned=1 and muted=1 the pinned message is
                    // shown. The third message appears only when both flags are false.
                    DmFragment.toast2(dmFragment, dmConversation.pinned ? "已置顶" : dmConversation.muted ? "已设为免打扰" : "已取消");
                    return;
                }
                return;
            default:
                Boolean bool = (Boolean) obj;
                if (dmFragment.isAdded() && DmFragment.getAdapter(dmFragment) != null) {
                    ConversationAdapter adapter2 = DmFragment.getAdapter(dmFragment);
                    dmConversation = this.conversation;
                    int findPositionById2 = adapter2.findPosition(dmConversation.id);
                    if (findPositionById2 >= 0) {
                        adapter2.conversations.remove(findPositionById2);
                        adapter2.notifyItemRemoved(findPositionById2);
                        // After the removal, an empty list switches the fragment to its empty view
                        // and a non-empty one hides it. The subtitle is refreshed either way.
                        if (DmFragment.getAdapter(dmFragment).conversations.isEmpty()) {
                            DmFragment.showEmptyInfo2(dmFragment);
                        } else {
                            DmFragment.hideEmpty2(dmFragment);
                        }
                        DmFragment.updateSubtitle2(dmFragment);
                    }
                    // This toast appears whenever the fragment is added and has an adapter, even
                    // if no row with that id was found.
                    DmFragment.toast2(dmFragment, "已删除对话");
                    return;
                }
                return;
        }
    }
}
