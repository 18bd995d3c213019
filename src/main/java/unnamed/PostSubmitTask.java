/*
 * Finishes a post submission in one of two modes, chosen by the mode byte. Both modes first
 * collect the URLs of selected images whose state is 2 and whose url is non-empty. Mode 0
 * publishes the draft directly when there is no such image; otherwise it first stores the content
 * and images on the draft with a PUT and continues through the response callback. Any other mode
 * sends a PUT for the post being edited, with content, images, tags and the comment setting.
 */
package unnamed;

import android.widget.CompoundButton;

import com.galvoto.quanzi.ui.CreatePostActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PostSubmitTask implements Runnable {
    public final byte mode;
    public final CreatePostActivity activity;
    public final String content;

    public PostSubmitTask(CreatePostActivity activity, String finalContent, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.content = finalContent;
    }

    @Override
    public final void run() {
        switch (mode) {
            case (byte) 0:
                CreatePostActivity createPostActivity = activity;
                String str = content;
                String[][] options = CreatePostActivity.VISIBILITY_OPTIONS;
                ArrayList imageUrlList = new ArrayList();
                Iterator it = createPostActivity.selectedImages.iterator();
                while (it.hasNext()) {
                    ImageItem item = (ImageItem) it.next();
                    // Items in any other state, or with an empty url, are left out of the request.
                    if (item.state == 2 && !item.url.isEmpty()) {
                        imageUrlList.add(item.url);
                    }
                }
                if (imageUrlList.isEmpty()) {
                    createPostActivity.publishDraft(str);
                    return;
                }
                // save the uploaded images as a draft first
                JSONObject draftData = new JSONObject();
                // A JSON error is swallowed, so the request still goes out with whatever fields
                // were put before it. The response callback receives the activity and the content
                // string, so the next step has the text.
                try {
                    draftData.put("content", str);
                    draftData.put("images", new JSONArray(imageUrlList));
                } catch (Exception e) {
                }
                ((HttpApiClient) ApiClientFactory.get(createPostActivity)).request("PUT", "drafts/" + createPostActivity.draftId, draftData, new ConfessionRequest((byte) 20), new AsyncMediaCodecAdapter(createPostActivity, str, (byte) 15));
                return;
            default:
                createPostActivity = activity;
                String str2 = content;
                String[][] editOptions = CreatePostActivity.VISIBILITY_OPTIONS;
                ArrayList imageUrlList2 = new ArrayList();
                Iterator it2 = createPostActivity.selectedImages.iterator();
                while (it2.hasNext()) {
                    ImageItem item = (ImageItem) it2.next();
                    if (item.state == 2 && !item.url.isEmpty()) {
                        imageUrlList2.add(item.url);
                    }
                }
                // Images are sent even when the list is empty, unlike mode 0, which skips its
                // request in that case.
                JSONObject postData = new JSONObject();
                try {
                    postData.put("content", str2);
                    postData.put("images", new JSONArray(imageUrlList2));
                    // Tags are taken from the content text by extractTags.
                    postData.put("tags", new JSONArray(CreatePostActivity.extractTags(str2)));
                    CompoundButton allowCommentSwitch = createPostActivity.allowCommentSwitch;
                    // allow_comment is sent only when the switch exists; otherwise the field is
                    // absent from the body.
                    if (allowCommentSwitch != null) {
                        postData.put("allow_comment", allowCommentSwitch.isChecked());
                    }
                } catch (Exception e2) {
                }
                // The publish button is disabled before the request so that a second tap cannot
                // send another PUT; this runnable never re-enables it.
                createPostActivity.publishButton.setEnabled(false);
                ((HttpApiClient) ApiClientFactory.get(createPostActivity)).request("PUT", "posts/" + createPostActivity.editPostId, postData, new ConfessionRequest((byte) 19), new CreatePostCallback(createPostActivity, (byte) 3));
                return;
        }
    }
}
