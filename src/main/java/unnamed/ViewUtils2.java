package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.provider.FontRequest;
import androidx.core.view.ViewCompat;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Small shared helpers: empty-state views, null-safe strings and URLs, site feature switches and
 * precondition checks. Instances are drawable transitions that can be started, stopped and,
 * where supported, reversed.
 */
public abstract class ViewUtils2 {

    /** A site-config request for the feature switches is in flight. */
    public static boolean featuresLoading;

    /** A site-config request for the full config is in flight. */
    public static boolean configLoading;

    public static final Logger TASK_LOGGER = Logger.getLogger("okhttp3.internal.concurrent.TaskRunner");

    // ---- transition instances ----

    public abstract void startAnimation();

    public abstract void stopAnimation();

    public void reverseAnimation() {
    }

    public boolean isReversible() {
        return false;
    }

    // ---- text and visibility ----

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static void setEmptyText(TextView view, CharSequence text) { setText(view, text); }

    public static void setMessage(TextView view, CharSequence text) { setText(view, text); }

    public static void setTextSafe(TextView view, CharSequence text) { setText(view, text); }

    public static void setTextValue(TextView view, CharSequence text) { setText(view, text); }

    public static void setEmptyMessage(TextView view, CharSequence text) { setText(view, text); }

    public static void bindText(TextView view, CharSequence text) { setText(view, text); }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void showView(View view) { show(view); }

    public static void showEmptyBox(View view) { show(view); }

    public static void reveal(View view) { show(view); }

    public static void ensureVisible(View view) { show(view); }

    /** Shows the view and asks for a new layout pass, e.g. after its content changed while hidden. */
    public static void relayout(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.requestLayout();
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void hideView(View view) { hide(view); }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisibleIf(View view, boolean visible) { setVisible(view, visible); }

    public static void requestInsets(View view) {
        ViewCompat.requestApplyInsets(view);
    }

    public static void renderMarkdown(Context context, String markdown, LinearLayout container) {
        CommonUtils.renderMarkdown(context, markdown, container);
    }

    // ---- strings and URLs ----

    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** Trimmed text, with null and the literal "null" read as empty. */
    public static String clean(String s) {
        if (s == null) {
            return "";
        }
        String t = s.trim();
        return "null".equalsIgnoreCase(t) ? "" : t;
    }

    public static String safeUrl(String url) {
        return resolveUrl(url);
    }

    /** As resolveUrl, except that the path of a file on this device (a picked image's copy) stays a path. */
    public static String normalizeUrl(String url) {
        String u = clean(url);
        return u.startsWith("/") && new java.io.File(u).isFile() ? u : resolveUrl(u);
    }

    /**
     * Makes a server path absolute: full http(s) URLs are kept, "//host/x" gets https, and a path
     * like "/uploads/a.jpg" or "uploads/a.jpg" is put under the API server's origin. Local
     * content/file URIs are kept as they are.
     */
    public static String resolveUrl(String url) {
        String u = clean(url);
        if (u.isEmpty()) {
            return "";
        }
        String lower = u.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("content:")
                || lower.startsWith("file:") || lower.startsWith("data:") || lower.startsWith("android.resource:")) {
            return u;
        }
        if (u.startsWith("//")) {
            return "https:" + u;
        }
        String origin = serverOrigin();
        return u.startsWith("/") ? origin + u : origin + "/" + u;
    }

    /** Scheme and host of the API server, e.g. "https://api.app.example". */
    public static String serverOrigin() {
        String base = System.getProperty("quanzi.api.base_url", "https://api.app.example/api/v1/");
        Uri uri = Uri.parse(base);
        String origin = uri.getScheme() + "://" + uri.getHost();
        if (uri.getPort() > 0) {
            origin += ":" + uri.getPort();
        }
        return origin;
    }

    // ---- site feature switches ----

    /**
     * Whether a site feature is switched on, from the switches last fetched from the server. A
     * feature the server never listed counts as on.
     */
    public static boolean isEnabled(Context context, String key) {
        try {
            String json = context.getApplicationContext().getSharedPreferences("site_config_v1", 0).getString("features", "");
            if (json == null || json.isEmpty()) {
                return true;
            }
            JSONObject features = new JSONObject(json);
            return features.optBoolean(key, true);
        } catch (Exception e) {
            return true;
        }
    }

    // ---- files ----

    /** Maps a file:// or content:// font file read-only; null when it cannot be opened. */
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        try (android.os.ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (Exception e) {
            return null;
        }
    }

    // ---- task logging ----

    public static void log(TimedItem task, Object queue, String message) {
        TASK_LOGGER.fine(String.format(Locale.ROOT, "%s %-22s: %s", String.valueOf(queue), message, task.name));
    }

    /** Nanoseconds as a fixed-width duration, e.g. "  12 ms" or " 250 µs". */
    public static String formatNanos(long ns) {
        String s;
        if (ns <= -999_500_000L) {
            s = ((ns - 500_000_000L) / 1_000_000_000L) + " s ";
        } else if (ns <= -999_500L) {
            s = ((ns - 500_000L) / 1_000_000L) + " ms";
        } else if (ns <= 0L) {
            s = ((ns - 500L) / 1_000L) + " µs";
        } else if (ns < 999_500L) {
            s = ((ns + 500L) / 1_000L) + " µs";
        } else if (ns < 999_500_000L) {
            s = ((ns + 500_000L) / 1_000_000L) + " ms";
        } else {
            s = ((ns + 500_000_000L) / 1_000_000_000L) + " s ";
        }
        return String.format(Locale.ROOT, "%6s", s);
    }

    // ---- preconditions ----

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void check(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static int checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException();
        }
        return index;
    }

    // ---- compact hash table ----

    /**
     * Unlinks the entry for key (and value, when values is given) from a compact hash table whose
     * buckets are a byte[], short[] or int[] of 1-based entry indexes. Returns the entry's index,
     * or -1 when there is none.
     */
    public static int removeFromTable(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
        int hash = smearedHash(key);
        int tableIndex = hash & mask;
        int next = tableGet(table, tableIndex);
        if (next == 0) {
            return -1;
        }
        int hashPrefix = hash & ~mask;
        int lastEntryIndex = -1;
        do {
            int entryIndex = next - 1;
            int entry = entries[entryIndex];
            if ((entry & ~mask) == hashPrefix
                    && java.util.Objects.equals(key, keys[entryIndex])
                    && (values == null || java.util.Objects.equals(value, values[entryIndex]))) {
                int newNext = entry & mask;
                if (lastEntryIndex == -1) {
                    tableSet(table, tableIndex, newNext);
                } else {
                    entries[lastEntryIndex] = (entries[lastEntryIndex] & ~mask) | (newNext & mask);
                }
                return entryIndex;
            }
            lastEntryIndex = entryIndex;
            next = entry & mask;
        } while (next != 0);
        return -1;
    }

    public static int smearedHash(Object o) {
        int h = o == null ? 0 : o.hashCode();
        return 0x1b873593 * Integer.rotateLeft(h * 0xcc9e2d51, 15);
    }

    public static int tableGet(Object table, int index) {
        if (table instanceof byte[]) {
            return ((byte[]) table)[index] & 0xFF;
        } else if (table instanceof short[]) {
            return ((short[]) table)[index] & 0xFFFF;
        }
        return ((int[]) table)[index];
    }

    public static void tableSet(Object table, int index, int entry) {
        if (table instanceof byte[]) {
            ((byte[]) table)[index] = (byte) entry;
        } else if (table instanceof short[]) {
            ((short[]) table)[index] = (short) entry;
        } else {
            ((int[]) table)[index] = entry;
        }
    }

    // ---- Vorbis headers ----

    /** A Vorbis comment header: vendor string, "KEY=value" comments and its length in bytes. */
    public static final class VorbisCommentHeader {
        public final String vendor;
        public final String[] comments;
        public final int length;

        public VorbisCommentHeader(String vendor, String[] comments, int length) {
            this.vendor = vendor;
            this.comments = comments;
            this.length = length;
        }
    }

    /**
     * Reads a Vorbis comment header. hasMetadataHeader: the packet starts with the 7-byte
     * type-3 "vorbis" header; hasFramingBit: a framing byte with bit 0 set ends it.
     */
    public static VorbisCommentHeader readCommentHeader(ByteBuffer2 header, boolean hasMetadataHeader, boolean hasFramingBit) throws BaseException {
        if (hasMetadataHeader) {
            verifyVorbisHeaderType(3, header, false);
        }
        int length = hasMetadataHeader ? 7 : 0;
        int len = (int) header.readLittleEndianUnsignedInt();
        length += 4;
        String vendor = header.readString(len);
        length += vendor.length();
        long commentCount = header.readLittleEndianUnsignedInt();
        String[] comments = new String[(int) commentCount];
        length += 4;
        for (int i = 0; i < commentCount; i++) {
            len = (int) header.readLittleEndianUnsignedInt();
            length += 4;
            comments[i] = header.readString(len);
            length += comments[i].length();
        }
        if (hasFramingBit && (header.readUnsignedByte() & 0x01) == 0) {
            throw BaseException.malformed("framing bit expected to be set", null);
        }
        length += 1;
        return new VorbisCommentHeader(vendor, comments, length);
    }

    /**
     * Checks that the header is a Vorbis header of the given type ("\u0003vorbis" for type 3). When
     * quiet, a mismatch returns false instead of throwing.
     */
    public static boolean verifyVorbisHeaderType(int headerType, ByteBuffer2 header, boolean quiet) throws BaseException {
        if (header.bytesLeft() < 7) {
            if (quiet) {
                return false;
            }
            throw BaseException.malformed("too short header: " + header.bytesLeft(), null);
        }
        if (header.readUnsignedByte() != headerType) {
            if (quiet) {
                return false;
            }
            throw BaseException.malformed("expected header type " + Integer.toHexString(headerType), null);
        }
        if (!(header.readUnsignedByte() == 'v' && header.readUnsignedByte() == 'o' && header.readUnsignedByte() == 'r'
                && header.readUnsignedByte() == 'b' && header.readUnsignedByte() == 'i' && header.readUnsignedByte() == 's')) {
            if (quiet) {
                return false;
            }
            throw BaseException.malformed("expected characters 'vorbis'", null);
        }
        return true;
    }

    /**
     * The system emoji font provider: the first content provider for LOAD_EMOJI_FONT that belongs
     * to a system app. Null when there is none or its package cannot be read.
     */
    public static FontProvider requestFontProvider(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo providerInfo = null;
        for (ResolveInfo resolveInfo : packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo info = resolveInfo.providerInfo;
            if (info != null && info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                providerInfo = info;
                break;
            }
        }
        if (providerInfo == null) {
            return null;
        }
        try {
            String packageName = providerInfo.packageName;
            Signature[] signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            List<byte[]> certificates = new ArrayList<>();
            for (Signature signature : signatures) {
                certificates.add(signature.toByteArray());
            }
            FontRequest request = new FontRequest(providerInfo.authority, packageName, "emojicompat-emoji-font", Collections.singletonList(certificates));
            return new FontProvider(context, request);
        } catch (PackageManager.NameNotFoundException e) {
            android.util.Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            return null;
        }
    }

    /**
     * Reads a FLAC SEEKTABLE block (its 4-byte header included): payload holds the sample numbers
     * and holder the byte offsets. A placeholder point (sample number -1) ends the table.
     */
    public static TypedCallback2 readSeekTable(ByteBuffer2 block) {
        block.skipBytes(1);
        int length = block.readUnsignedInt24();
        long end = block.getPosition() + (long) length;
        // Each seek point is 18 bytes: sample number, offset and sample count.
        int count = length / 18;
        long[] sampleNumbers = new long[count];
        long[] offsets = new long[count];
        for (int i = 0; i < count; i++) {
            long sampleNumber = block.readLong();
            if (sampleNumber == -1) {
                sampleNumbers = java.util.Arrays.copyOf(sampleNumbers, i);
                offsets = java.util.Arrays.copyOf(offsets, i);
                break;
            }
            sampleNumbers[i] = sampleNumber;
            offsets[i] = block.readLong();
            block.skipBytes(2);
        }
        block.skipBytes((int) (end - block.getPosition()));
        return new TypedCallback2(offsets, sampleNumbers, (byte) 0);
    }

    /** Vorbis comments as metadata entries; see buildVorbisMetadata. */
    public static TimedEntries parseComments(List comments) {
        return buildVorbisMetadata(comments);
    }

    /**
     * Metadata from Vorbis comments ("KEY=value"): a METADATA_BLOCK_PICTURE comment becomes a
     * picture, every other one a key/value entry. Comments that cannot be read are skipped; null
     * when nothing is left.
     */
    public static TimedEntries buildVorbisMetadata(List<String> comments) {
        ArrayList<PayloadParcelable> entries = new ArrayList<>();
        for (int i = 0; i < comments.size(); i++) {
            String comment = comments.get(i);
            String[] keyAndValue = comment.split("=", 2);
            if (keyAndValue.length != 2) {
                ApiClientFactory.logWarning("VorbisUtil", "Failed to parse Vorbis comment: " + comment);
            } else if (keyAndValue[0].equals("METADATA_BLOCK_PICTURE")) {
                try {
                    entries.add(PictureAttachment.parse(new ByteBuffer2(android.util.Base64.decode(keyAndValue[1], android.util.Base64.DEFAULT))));
                } catch (RuntimeException e) {
                    ApiClientFactory.logWarning("VorbisUtil", "Failed to parse vorbis picture");
                }
            } else {
                entries.add(new VorbisComment(keyAndValue[0], keyAndValue[1]));
            }
        }
        return entries.isEmpty() ? null : new TimedEntries(entries);
    }

    /** One Vorbis comment, "key=value". */
    public static final class VorbisComment extends AbstractResult {
        public static final Parcelable.Creator<VorbisComment> CREATOR = new Parcelable.Creator<VorbisComment>() {
            @Override
            public VorbisComment createFromParcel(Parcel in) {
                return new VorbisComment(in.readString(), in.readString());
            }

            @Override
            public VorbisComment[] newArray(int size) {
                return new VorbisComment[size];
            }
        };

        public final String key;
        public final String value;

        public VorbisComment(String key, String value) {
            super("VC");
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            VorbisComment other = (VorbisComment) o;
            return key.equals(other.key) && value.equals(other.value);
        }

        @Override
        public int hashCode() {
            return (31 * (key.hashCode() + 527)) + value.hashCode();
        }

        @Override
        public String toString() {
            return "VC: " + key + "=" + value;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
        }
    }
}
