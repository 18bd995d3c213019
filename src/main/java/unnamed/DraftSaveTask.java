/*
 * Runs one of two jobs, chosen by the mode byte. Mode 0 copies the boolean flag into the player's
 * skip-silence setting and notifies its listeners only when the value changes. Any other mode
 * gathers the post editor's text, uploaded images and poll into a JSON draft and sends it through
 * the activity's HTTP client. It hands PostSaveCallback the flag and whether the request updates
 * an existing draft.
 */
package unnamed;

import com.galvoto.quanzi.ui.CreatePostActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DraftSaveTask implements Runnable
{
    public final byte mode;
    /**
     * A HandlerDispatcher in mode 0, a CreatePostActivity in any other mode.
     */
    public final Object payload;
    /**
     * In mode 0 the new skip-silence value; otherwise it is passed unchanged to the save callback.
     */
    public final boolean flag;

    public DraftSaveTask(final Object payload, final boolean flag, final byte b)
    {
        this.mode = b;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run()
    {
        byte mode = this.mode;
        final boolean flag = this.flag;
        final Object payload = this.payload;
        switch (mode) {
            case 0: {
                final Callback callback = ((HandlerDispatcher) payload).callback;
                final int sdkInt = Util.SDK_INT;
                final ExoPlayerInstance player = callback.exoPlayerInstance;
                if (player.skipSilenceEnabled != flag) {
                    player.skipSilenceEnabled = flag;
                    // event 23 tells the listeners about the changed flag
                    player.listeners.queueAndFlush(23, new BooleanMapper((byte) 4, flag)::accept);
                }
                break;
            }
            default: {
                final CreatePostActivity activity = (CreatePostActivity) payload;
                final String[][] visibilityOptions = CreatePostActivity.VISIBILITY_OPTIONS;
                String str = "";
                if (activity.contentInput != null) {
                    str = ViewUtils.getTrimmedText(activity.contentInput);
                }
                final ArrayList list = new ArrayList();
                final ArrayList selectedImages = activity.selectedImages;
                final int size = selectedImages.size();
                for (int i = 0; i < size; i++) {
                    final ImageItem imageItem = (ImageItem) selectedImages.get(i);
                    // Only images in state 2 that have a non-empty URL are saved; the rest are
                    // left out of the draft.
                    if (imageItem.state == 2 && !imageItem.url.isEmpty()) {
                        list.add(imageItem.url);
                    }
                }
                boolean pollEnabled = false;
                if (activity.pollSwitch != null && activity.pollSwitch.isChecked()) {
                    pollEnabled = true;
                }
                // With no text, no kept image and no enabled poll, nothing is sent: the publish
                // button is re-enabled and a tip is shown.
                if (str.isEmpty() && list.isEmpty() && !pollEnabled) {
                    activity.publishButton.setEnabled(true);
                    TipBar.showTip(activity, "没有可保存的内容");
                    return;
                }
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("content", str);
                    // Optional keys are added only when they have a value, so a draft with no
                    // board, images, tags, anonymity or built poll simply omits those keys.
                    if (activity.boardId > 0L) {
                        jsonObject.put("board_id", activity.boardId);
                    }
                    if (!list.isEmpty()) {
                        jsonObject.put("images", new JSONArray(list));
                    }
                    final ArrayList hashtags = CreatePostActivity.extractTags(str);
                    if (!hashtags.isEmpty()) {
                        jsonObject.put("tags", new JSONArray(hashtags));
                    }
                    if (activity.anonymousSwitch != null && activity.anonymousSwitch.isChecked()) {
                        jsonObject.put("anonymous", true);
                    }
                    if (pollEnabled) {
                        final JSONObject buildPollJson = activity.buildPollJson();
                        if (buildPollJson != null) {
                            jsonObject.put("poll", buildPollJson);
                        }
                    }
                } catch (Exception ex) {}
                // The button is turned off only once there is a payload to send, so the empty case
                // above leaves it usable.
                activity.publishButton.setEnabled(false);
                // an existing draft is updated, a new one is created
                final boolean isUpdate = activity.draftId > 0L;
                final String method = isUpdate ? "PUT" : "POST";
                // For example, draftId 42 sends PUT to drafts/42, while a draftId of 0 sends POST
                // to drafts.
                final String path = isUpdate ? "drafts/" + activity.draftId : "drafts";
                final ApiClient apiClient = ApiClientFactory.get(activity);
                final ConfessionRequest confessionRequest = new ConfessionRequest((byte) 21);
                final PostSaveCallback saveCallback = new PostSaveCallback(activity, isUpdate, flag);
                final HttpClient httpClient = (HttpClient) apiClient;
                httpClient.request(method, path, jsonObject, confessionRequest, saveCallback);
                break;
            }
        }
    }
}
