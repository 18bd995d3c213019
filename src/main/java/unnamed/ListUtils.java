package unnamed;

import android.graphics.Matrix;
import android.media.MediaCodec;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.galvoto.quanzi.model.LikedItem;
import com.galvoto.quanzi.ui.LikesActivity;
import com.galvoto.quanzi.ui.NegativeFeedbackActivity;
import com.galvoto.quanzi.ui.StickerPanel;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import androidx.lifecycle.ViewModel;

import okhttp3.Protocol;

/**
 * One class for many small roles; kind picks the role and target is what that role works on.
 * 0: row texts of a liked item (LikedItem); 5: row texts of a "not interested" entry (JSONObject);
 * 2: a response callback that ignores the result; 20: receives the full sticker list for a
 * StickerPanel; 21: seeker of a stream with unknown length (never seeks); 22: synchronous codec
 * adapter factory; 26: plain no-argument view-model factory; 27: base of the view helpers (the
 * subclasses override per API level). The (View) constructor holds the view a window insets
 * controller works on. Static methods: ALPN protocol names.
 */
public class ListUtils implements LabelFormatter, ResponseCallback, StreamExtractor {
    /** Shared instance, made on first use (FlatTable). */
    public static ListUtils instance;

    public final byte kind;
    public final Object target;
    /** The view of the (View) constructor; null for every other form. */
    public final View view;

    public ListUtils(byte kind) {
        this.kind = kind;
        this.target = null;
        this.view = null;
    }

    public ListUtils(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
        this.view = null;
    }

    public ListUtils(View view) {
        this.kind = -1;
        this.target = null;
        this.view = view;
    }

    // ---- protocol lists ----

    /** Size to reserve for a list built from items: the collection's size, else 10. */
    public static int copyOf(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }

    /** ALPN names of the protocols; HTTP/1.0 has no ALPN name and is left out. */
    public static List m(List protocols) {
        ArrayList names = new ArrayList(protocols.size());
        for (Object o : protocols) {
            Protocol protocol = (Protocol) o;
            if (protocol != Protocol.HTTP_1_0) {
                names.add(protocol.toString());
            }
        }
        return names;
    }

    public static List copyList(List protocols) {
        return m(protocols);
    }

    // ---- LabelFormatter (kinds 0 and 5) ----

    @Override
    public String toLabel(Object value) {
        if (kind == 0) {
            return ((LikedItem) value).preview;
        }
        JSONObject entry = JsonUtils.asObject(value);
        String title = JsonUtils.getString("title", entry);
        if (title.isEmpty()) title = JsonUtils.getString("content", entry);
        // Entries without any text show their id.
        return title.isEmpty() ? "#" + entry.optLong("target_id", 0L) : LikesActivity.truncate(title, 40);
    }

    @Override
    public String toDisplay(Object value) {
        // Neither list shows a picture.
        return "";
    }

    @Override
    public String toHint(Object value) {
        if (kind == 0) {
            int likes = ((LikedItem) value).likeCount;
            return likes > 0 ? likes + " 赞" : "";
        }
        return "";
    }

    /** Every row opens something on a tap, so the arrow always shows. */
    @Override
    public boolean isEmpty2(Object value) {
        return true;
    }

    @Override
    public String toSummary(Object value) {
        if (kind == 0) {
            return ((LikedItem) value).timeText();
        }
        return DateFormatter.formatTime(JsonUtils.getString("created_at", JsonUtils.asObject(value)));
    }

    @Override
    public String toKey(Object value) {
        if (kind == 0) {
            return ((LikedItem) value).typeLabel();
        }
        return NegativeFeedbackActivity.reasonLabel(JsonUtils.getString("target_type", JsonUtils.asObject(value)));
    }

    // ---- ResponseCallback (kinds 2 and 20) ----

    @Override
    public void onSuccess(Object result) {
        if (kind == 20) {
            StickerPanel.allStickers = new ArrayList((List) result);
            StickerPanel.allLoading = false;
            StickerPanel.runPendingCallbacks();
        }
        // Kind 2: the share record needs no answer.
    }

    @Override
    public void onError(String message) {
        if (kind == 20) {
            // allStickers stays null, so the queued callbacks show the load failure.
            StickerPanel.allLoading = false;
            StickerPanel.runPendingCallbacks();
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }

    // ---- StreamExtractor (kind 21): the length is unknown, so seeking is not possible ----

    @Override
    public SeekMap2 getSeekMap() {
        return createSeekMap();
    }

    public SeekMap createSeekMap() {
        return new MergedSeekMap(-9223372036854775807L);
    }

    /** Nothing to seek: -1 every time. */
    @Override
    public long read(PeekableInput input) {
        return -1;
    }

    @Override
    public void seek(long seekTimeUs) {
    }

    // ---- kind 22: synchronous codec adapter ----

    public CodecHandle intercept(CodecRequest request) throws IOException {
        MediaCodec codec = null;
        try {
            String codecName = request.codecInfo.name;
            TraceHelper.beginSection("createCodec:" + codecName);
            codec = MediaCodec.createByCodecName(codecName);
            TraceHelper.endSection();
            TraceHelper.beginSection("configureCodec");
            codec.configure(request.mediaFormat, request.surface, request.crypto, request.flags);
            TraceHelper.endSection();
            TraceHelper.beginSection("startCodec");
            codec.start();
            TraceHelper.endSection();
            return new CodecHandle(codec);
        } catch (IOException | RuntimeException e) {
            // The codec is released when configuring or starting it fails.
            if (codec != null) {
                codec.release();
            }
            throw e;
        }
    }

    // ---- kind 26: view models with a public no-argument constructor ----

    public ViewModel create2(Class modelClass, ModelExtras extras) {
        return create3(modelClass);
    }

    public ViewModel create3(Class modelClass) {
        try {
            return (ViewModel) modelClass.getDeclaredConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            ResponseParser4.throwRuntimeWithCause("Cannot create an instance of ", modelClass, e);
        } catch (InstantiationException e) {
            ResponseParser4.throwRuntimeWithCause("Cannot create an instance of ", modelClass, e);
        } catch (IllegalAccessException e) {
            ResponseParser4.throwRuntimeWithCause("Cannot create an instance of ", modelClass, e);
        } catch (java.lang.reflect.InvocationTargetException e) {
            ResponseParser4.throwRuntimeWithCause("Cannot create an instance of ", modelClass, e);
        }
        return null;
    }

    // ---- kind 27: view helpers, base forms (subclasses use the platform calls) ----

    /** Whether the text is precomputed; only the API 28+ subclass can tell. */
    public boolean matches(CharSequence text) {
        return false;
    }

    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        applyTransform(view, left, top, right, bottom);
    }

    public void applyTransform(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    public void setTransitionAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public float getTransitionAlpha(View view) {
        return view.getAlpha();
    }

    /** Changes only the visibility bits of the view's flags, without a layout pass. */
    public void setTransitionVisibility(View view, int visibility) {
        try {
            Field flags = View.class.getDeclaredField("mViewFlags");
            flags.setAccessible(true);
            // 0x0C masks VISIBLE, INVISIBLE and GONE.
            flags.setInt(view, visibility | (flags.getInt(view) & ~0x0C));
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Without access to the flags the visibility stays as it is.
        }
    }

    /** Changes matrix in place to map the view's local coordinates to the window's. */
    public void transformToGlobal(View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            transformToGlobal(parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        Matrix viewMatrix = view.getMatrix();
        if (!viewMatrix.isIdentity()) {
            matrix.preConcat(viewMatrix);
        }
    }

    /** Changes matrix in place to map the window's coordinates to the view's. */
    public void transformToLocal(ViewGroup view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            transformToLocal(parentView, matrix);
            matrix.postTranslate(parentView.getScrollX(), parentView.getScrollY());
        }
        matrix.postTranslate(-view.getLeft(), -view.getTop());
        Matrix viewMatrix = view.getMatrix();
        if (!viewMatrix.isIdentity()) {
            Matrix inverted = new Matrix();
            if (viewMatrix.invert(inverted)) {
                matrix.postConcat(inverted);
            }
        }
    }
}
