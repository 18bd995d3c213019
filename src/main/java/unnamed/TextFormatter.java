package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galvoto.quanzi.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Post and comment text: #topics, @mentions and links are coloured, and open when tapped. An
 * instance is the process-wide emoji text processor; until one is configured (instance is null)
 * text is shown as it is.
 */
public class TextFormatter {

    /** A topic (#话题), a mention (@名字) or a web link. */
    public static final Pattern PATTERN = Pattern.compile(
            "([#＃][^\\s#＃@＠,，。.!！?？、;；:：]{1,30})|([@＠][^\\s@＠#＃,，。!！?？、;；:：]{1,20})|(https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+)");

    // ---- content formatting ----

    /** The text with topics, mentions and links styled and tappable. */
    public static CharSequence format(final Context context, String text) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        final int color = ContextCompat.getColor(context, R.color.topic_blue);
        Matcher m = PATTERN.matcher(text);
        while (m.find()) {
            final String token = m.group();
            int start = m.start();
            int end = m.end();
            final boolean isMention = m.group(2) != null;
            final boolean isLink = m.group(3) != null;
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Context c = widget.getContext();
                    if (isMention) {
                        MentionHelper.openMention(c, token);
                    } else if (isLink) {
                        try {
                            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(token)));
                        } catch (Exception e) {
                            TipBar.showTip(c, "没有可以打开链接的应用");
                        }
                    } else {
                        TagNavigator.openTag(c, token);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    public static CharSequence formatText(Context context, String text) { return format(context, text); }

    /** Lets the spans in the view's text be tapped (without the grey tap highlight). */
    public static void applyLinks(TextView view, Object unused) {
        if (view == null) {
            return;
        }
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(Color.TRANSPARENT);
    }

    /** Tappable spans plus long-press text selection. */
    public static void enableSelection(TextView view, Object unused) {
        if (view == null) {
            return;
        }
        view.setTextIsSelectable(true);
        applyLinks(view, null);
    }

    public static void setRichText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(format(view.getContext(), text));
        applyLinks(view, null);
    }

    public static void setFormattedText(TextView view, String text) { setRichText(view, text); }

    /**
     * Spans stay tappable, and a tap anywhere else on the text runs rowAction (e.g. open the
     * post).
     */
    public static void bindClicks(TextView view, View.OnClickListener rowAction) {
        if (view == null) {
            return;
        }
        applyLinks(view, null);
        view.setOnClickListener(rowAction);
    }

    // ---- emoji processor ----

    public static volatile TextFormatter instance;

    /** Same as instance; the name the text view helpers check. */
    public static volatile TextFormatter formatter;

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /** 0 loading, 1 loaded, 2 failed. */
    public volatile int loadState;

    public final ArrayList pendingCallbacks = new ArrayList();

    /** The error of a failed load, for callbacks registered after it. */
    private Throwable loadError;

    public final Collection initCallbacks = pendingCallbacks;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final LoaderState state = new LoaderState(this);

    public Object processorSettings;

    public Object processorOptions;

    public static TextFormatter get() {
        TextFormatter f = instance;
        if (f == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return f;
    }

    public static TextFormatter getInstance() { return get(); }

    public int getLoadState() {
        lock.readLock().lock();
        try {
            return loadState;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Keeps the callback until emoji data has loaded; the loader dispatches it then. If loading
     * has already finished, the callback is dispatched now.
     */
    public void registerInitCallback(Object callback) {
        ArrayList callbacks = null;
        int current;
        Throwable error;
        lock.writeLock().lock();
        try {
            current = loadState;
            error = loadError;
            if (current == 1 || current == 2) {
                callbacks = new ArrayList();
                callbacks.add(callback);
            } else {
                pendingCallbacks.add(callback);
            }
        } finally {
            lock.writeLock().unlock();
        }
        if (callbacks != null) {
            handler.post(new CallbackDispatcher(callbacks, current, error));
        }
    }

    /** Emoji data could not be loaded: callbacks waiting for it are told, with the error. */
    public void onLoadFailed(Throwable error) {
        ArrayList callbacks = new ArrayList();
        lock.writeLock().lock();
        try {
            loadState = 2;
            loadError = error;
            callbacks.addAll(pendingCallbacks);
            pendingCallbacks.clear();
        } finally {
            lock.writeLock().unlock();
        }
        // Dispatched outside the lock, like a successful load.
        handler.post(new CallbackDispatcher(callbacks, loadState, error));
    }

    /**
     * Emoji replacement for text[start, end). Only text without emoji data loaded reaches this,
     * so the text is returned as it is.
     */
    public CharSequence process(CharSequence text, int start, int end) {
        return text;
    }
}
