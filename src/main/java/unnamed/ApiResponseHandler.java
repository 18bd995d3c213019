/*
 * Converts server responses and supplies helpers, with the behaviour picked by a byte mode fixed
 * at construction. convert maps a raw response to models, JSON objects or flags according to that
 * mode, while parseList always maps an array to Post objects. createExtractorConstructor loads an
 * extractor constructor by reflection, and buildUrl builds paged drafts paths. Several interface
 * methods here ignore the mode entirely.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.galvoto.quanzi.model.DatingProfile;
import com.galvoto.quanzi.model.DmConversation;
import com.galvoto.quanzi.model.DmMessage;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.DatingListActivity;
import com.galvoto.quanzi.ui.DeleteAccountActivity;
import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.DmFragment;
import com.galvoto.quanzi.ui.DraftListActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiResponseHandler implements Converter2, ModelParser, Action, SubtitleOutputCallback, PageUrlProvider, ModelConverterSource, Schedulable {
    public final byte mode;

    /**
     * This form always fixes the mode at 3, which convert handles through its default branch and
     * createExtractorConstructor through its MIDI branch.
     */
    public ApiResponseHandler(RangeState rangeState, int i) {
        this.mode = (byte) 3;
    }

    /**
     * Never returns: it always throws, with the message built as str, then the fragment's
     * toString, then the fixed suffix.
     */
    public static void throwAlreadyAttached(Fragment fragment, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(fragment.toString()).append(" is already attached to a FragmentManager.").toString());
    }

    @Override // unnamed.Action
    public final void run() {
    }

    @Override // unnamed.SubtitleOutputCallback
    public final void accept(Object obj) {
        ((PlayerListener) obj).onEvent();
    }

    @Override // unnamed.Converter2
    public final void handleResponse(Object obj) {
        byte b = this.mode;
        ConverterValue value = (ConverterValue) obj;
    }

    @Override // unnamed.ModelConverterSource
    public final Object convert(Object obj) {
        // Mode values without a case, such as 2 to 7 or 9 to 11, fall to the default and return
        // Boolean.TRUE.
        switch (this.mode) {
            case 0:
                return DatingProfile.list(JsonUtils.toJsonArray(obj));
            case 1:
                JSONObject jsonObject = JsonUtils.toJsonObject(obj);
                // Builds a new profile carrying only like state; like_count becomes 0 when the key
                // is absent.
                DatingProfile datingProfile = new DatingProfile();
                datingProfile.liked = JsonUtils.optBoolean("is_liked", jsonObject);
                datingProfile.matched = JsonUtils.optBoolean("matched", jsonObject);
                datingProfile.likeCount = jsonObject.optInt("like_count", 0);
                return datingProfile;
            case 8:
                // The id is boxed as a Long, and a missing deletion_id yields 0.
                return JsonUtils.toJsonObject(obj).optLong("deletion_id", 0L);
            case 12:
                return DmMessage.list(JsonUtils.toJsonArray(obj));
            case 13:
                return DmMessage.list(JsonUtils.toJsonArray(obj));
            case 14:
                return JsonUtils.toJsonObject(obj);
            case 15:
                return DmMessage.list(JsonUtils.toJsonArray(obj));
            case 16:
                return JsonUtils.toJsonObject(obj);
            case 17:
                return JsonUtils.toJsonObject(obj);
            case 18:
                return Boolean.TRUE;
            case 19:
                return JsonUtils.toJsonObject(obj);
            case 20:
                return DmFragment.parseNotices(obj);
            case 21:
                return DmFragment.parseConversations(obj);
            case 22:
                return DmFragment.asJsonObject(obj);
            case 23:
                return DmFragment.parseUnreadCount(obj);
            case 24:
                return DmFragment.alwaysTrue(obj);
            case 25:
                return DmConversation.from(JsonUtils.toJsonObject(obj));
            default:
                return Boolean.TRUE;
        }
    }

    public final Constructor createExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        byte b = this.mode;
        Constructor constructor = null;
        // Mode 6 chooses FLAC and every other mode chooses MIDI. For mode 6 without the native
        // library the result stays null, so callers must handle null. A missing class makes
        // Class.forName throw ClassNotFoundException to the caller.
        switch (b) {
            case 6:
                // The FLAC extractor is only offered when its native library is available.
                if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", null).invoke(null, null))) {
                    // The FLAC constructor is looked up with a single int parameter, while the
                    // MIDI one takes none.
                    constructor = Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
                    break;
                }
                break;
            default:
                constructor = Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
                break;
        }
        return constructor;
    }

    @Override // unnamed.PageUrlProvider
    public final String buildUrl(int i, int i2) {
        // The first argument is the page and the second the limit, so buildUrl(2, 20) gives
        // "drafts?limit=20&page=2".
        return "drafts?limit=" + i2 + "&page=" + i;
    }

    @Override // unnamed.Converter2
    public final void handleProgress(Object obj, Wrapper wrapper) {
        ConverterValue value = (ConverterValue) obj;
    }

    /**
     * The byte chosen here selects the branch in convert and createExtractorConstructor.
     */
    public ApiResponseHandler(byte b) {
        this.mode = b;
    }

    @Override // unnamed.ModelConverterSource
    public final List parseList(Object obj) {
        JSONArray jsonArray = JsonUtils.toJsonArray(obj);
        ArrayList arrayList = new ArrayList();
        // Entries that are not JSON objects are skipped, so the list can be shorter than the
        // array, and an empty array gives an empty list.
        for (int i2 = 0; i2 < jsonArray.length(); i2++) {
            JSONObject optJSONObject = jsonArray.optJSONObject(i2);
            if (optJSONObject != null) {
                arrayList.add(Post.from(optJSONObject));
            }
        }
        return arrayList;
    }
}
