/*
 * Groups several unrelated roles in one class, with the byte kind choosing behaviour where it
 * matters. Static helpers percent-encode and percent-decode parts of URL strings and split a query
 * string into name/value entries. The formatter methods toLabel, toSummary, toHint, toDisplay and
 * toKey each switch on kind the same way, so a new kind must be added to each of them. Other
 * methods act as a DRM manager and backend that reports no DRM support, an extractor output that
 * discards tracks, a codec factory, a DNS lookup and a reflective ViewModel factory. No state is
 * shared across calls besides kind.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaDrmException;
import android.os.Looper;

import com.galvoto.quanzi.model.FavoriteItem;
import com.galvoto.quanzi.model.Post;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * kind picks the behaviour: 10 describes a Post, 21 a FavoriteItem, and 13 drops extractor output.
 * The listener constructor (the feedback read mark, answered TRUE) sets 7. Interface methods a kind doesn't use do nothing or throw.
 */
public class PostFavoriteHelper implements Converter2, Interceptor, ResponseCallback, HostLookup, LabelFormatter, DrmSessionManager, DrmBackend, ExtractorOutput, SampleSource, ModelFactory {

    // Bits of the mask select the defaults for the optional arguments.
    public static String percentEncode(String input, int start, int end, String encodeSet, int mask) {
        // Mask bit 1 resets start to 0 and bit 2 sets end to the input length, so a mask of 3
        // encodes the whole string.
        if ((mask & 1) != 0) {
            start = 0;
        }

        if ((mask & 2) != 0) {
            end = input.length();
        }

        // Each of these flags is on when its mask bit is clear; a mask of 3 turns all four on.
        boolean alreadyEncoded = (mask & 8) == 0;
        boolean strict = (mask & 16) == 0;
        boolean plusIsSpace = (mask & 32) == 0;
        boolean unicodeAllowed = (mask & 64) == 0;
        // Forces a NullPointerException on null input before any scanning.
        input.getClass();

        int index = start;
        // Scans for the first code point that needs changing; if there is none, the range is
        // returned unchanged as a substring.
        while (index < end) {
            int codePoint = input.codePointAt(index);
            // Code points that need work are controls below 32, 127, non-ASCII when unicode is not
            // allowed, members of encodeSet, a '%' that is not kept as an existing escape, and '+'
            // when plusIsSpace is set.
            if (codePoint < 32 || codePoint == 127 || codePoint >= 128 && !unicodeAllowed || StringSearch.containsChar(encodeSet, (char) codePoint) || codePoint == 37 && (!alreadyEncoded || strict && !isPercentEncodedAt(index, end, input)) || codePoint == 43 && plusIsSpace) {
                okio.Buffer out = new okio.Buffer();
                // The range before the first changed code point is copied as is, and the inner
                // loop picks up from that same index.
                out.writeUtf8(input, start, index);

                int current;
                for (okio.Buffer pending = null; index < end; index += Character.charCount(current)) {
                    current = input.codePointAt(index);
                    // With alreadyEncoded set, tab, line feed, form feed and carriage return are
                    // dropped rather than escaped.
                    if (alreadyEncoded && (current == 9 || current == 10 || current == 12 || current == 13)) {
                        continue;
                    }

                    if (current == 43 && plusIsSpace) {
                        // A '+' stays '+' when alreadyEncoded is set and becomes "%2B" otherwise.
                        out.writeUtf8(alreadyEncoded ? "+" : "%2B");
                    } else if (current >= 32 && current != 127 && (current < 128 || unicodeAllowed) && !StringSearch.containsChar(encodeSet, (char) current) && (current != 37 || alreadyEncoded && (!strict || isPercentEncodedAt(index, end, input)))) {
                        out.writeUtf8CodePoint(current);
                    } else {
                        if (pending == null) {
                            pending = new okio.Buffer();
                        }

                        pending.writeUtf8CodePoint(current);

                        // Each UTF-8 byte of the code point becomes '%' followed by two
                        // HexTable.digits entries, high nibble then low; byte 0xC3 writes
                        // digits[12] then digits[3]. readByteArray drains pending, so the buffer
                        // is empty again for the next code point.
                        for (byte value : pending.readByteArray()) {
                            out.writeByte(37);
                            char[] digits = HexTable.digits;
                            out.writeByte(digits[(value & 255) >> 4 & 15]);
                            out.writeByte(digits[value & 15]);
                        }
                    }
                }

                // Only the start..end range is returned; text outside it is not included.
                return out.readUtf8();
            }
            index += Character.charCount(codePoint);
        }

        return input.substring(start, end);
    }

    private final void dropText(String text) {
    }

    private final void dropTextWithCallback(String text, ApiException error) {
    }

    private final void skipText(String text) {
    }

    private final void skipTextWithCallback(String text, ApiException error) {
    }

    private final void clearPending() {
    }

    private final void clearTextPending(String text) {
    }

    private final void clearTextWithCallback(String text, ApiException error) {
    }

    public static boolean isPercentEncodedAt(int index, int end, String input) {
        // True only when a '%' at index is followed by two chars that Bytes.hexValue does not
        // reject with -1, all before end; "%41" with end 3 passes because 2 < 3.
        int last = index + 2;
        return last < end && input.charAt(index) == '%' && Bytes.hexValue(input.charAt(index + 1)) != -1 && Bytes.hexValue(input.charAt(last)) != -1;
    }

    private final void noopA() {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased, so any throwable, checked ones included, leaves through an
        // unchecked signature; the return type lets callers write throw rethrow(x).
        throw (T) thrown;
    }

    public static boolean isSubtitleMime(final ControlPayload format) {
        final String s = format.mimeType;
        // Objects.equals makes a null MIME type return false instead of throwing.
        return Objects.equals(s, "text/x-ssa") || Objects.equals(s, "text/vtt") || Objects.equals(s, "application/x-mp4-vtt") || Objects.equals(s, "application/x-subrip") || Objects.equals(s, "application/x-quicktime-tx3g") || Objects.equals(s, "application/pgs") || Objects.equals(s, "application/dvbsubs") || Objects.equals(s, "application/ttml+xml");
    }

    private final void noopB() {
    }

    private final void ignoreSeekMap(SeekMap2 seekMap) {
    }

    public static String percentDecode(String input, int start, int end, int mask) {
        // Mask bits 1 and 2 work as in percentEncode, and bit 4 clear makes '+' decode to a space.
        if ((mask & 1) != 0) {
            start = 0;
        }

        if ((mask & 2) != 0) {
            end = input.length();
        }

        boolean plusIsSpace = (mask & 4) == 0;
        input.getClass();
        int index = start;

        while (true) {
            // With no '%' and no decoded '+' in the range, the substring comes back unchanged.
            if (index >= end) {
                return input.substring(start, end);
            }

            char ch = input.charAt(index);
            if (ch == '%' || ch == '+' && plusIsSpace) {
                okio.Buffer out = new okio.Buffer();
                out.writeUtf8(input, start, index);

                int position = index;
                while (position < end) {
                    int codePoint = input.codePointAt(position);
                    // An escape needs two chars after the '%' before end, so "a%2" with end 3
                    // keeps the '%' literally; a '%' before non-hex chars is also copied as is.
                    if (codePoint == 37 && position + 2 < end) {
                        int high = Bytes.hexValue(input.charAt(position + 1));
                        int low = Bytes.hexValue(input.charAt(position + 2));
                        if (high != -1 && low != -1) {
                            // Bytes are written one at a time and decoded together by readUtf8, so
                            // multi-byte sequences such as %C3%A9 become a single character.
                            out.writeByte((high << 4) + low);
                            position += Character.charCount(codePoint) + 2;
                            continue;
                        }
                    } else if (codePoint == 43 && plusIsSpace) {
                        out.writeByte(32);
                        ++position;
                        continue;
                    }

                    out.writeUtf8CodePoint(codePoint);
                    position += Character.charCount(codePoint);
                }

                return out.readUtf8();
            }

            ++index;
        }
    }

    // Splits a query string into alternating name/value entries; a missing value is null.
    public static ArrayList parseQueryParams(String query) {
        // Entries are added in pairs, so the list length is always even. The loop runs while
        // position is at most the length, so "" gives ["", null] and a trailing '&' adds a final
        // empty name. "a=1&b" gives ["a", "1", "b", null], and "a=b=c" gives name "a" with value
        // "b=c".
        ArrayList list = new ArrayList();
        int position = 0;

        while (true) {
            if (position > query.length()) {
                return list;
            }

            int pairEnd = StringSearch.indexOf(query, '&', position, 4);
            if (pairEnd == -1) {
                pairEnd = query.length();
            }

            int equals = StringSearch.indexOf(query, '=', position, 4);
            if (equals != -1 && equals <= pairEnd) {
                list.add(query.substring(position, equals));
                list.add(query.substring(equals + 1, pairEnd));
            } else {
                list.add(query.substring(position, pairEnd));
                list.add(null);
            }

            position = pairEnd + 1;
        }
    }

    public final byte kind;

    /**
     * The listener argument is not kept; this constructor only fixes kind at 7.
     */
    public PostFavoriteHelper(Object listener) {
        this.kind = 7;
    }

    public PostFavoriteHelper(byte kind) {
        this.kind = kind;
    }

    public int mapTrackType(int type) {
        // Type 7 maps to 6, and every other type maps to 3.
        if (type == 7) {
            return 6;
        }
        return 3;
    }

    public Signature[] getSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES, which makes the package's signatures available
        // in the returned info.
        return manager.getPackageInfo(packageName, 64).signatures;
    }

    @Override
    public androidx.lifecycle.ViewModel createFragmentFactory(Class modelClass) {
        // FragmentManagerViewModel(true) is package-private in androidx.fragment, so it is made
        // by reflection on its real name.
        try {
            java.lang.reflect.Constructor constructor = Class.forName("androidx.fragment.app.FragmentManagerViewModel").getDeclaredConstructor(boolean.class);
            constructor.setAccessible(true);
            return (androidx.lifecycle.ViewModel) constructor.newInstance(true);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure is wrapped in an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public androidx.lifecycle.ViewModel createWithExtras(Class modelClass, ModelExtras extras) {
        // The extras and model class are ignored; every call builds the same
        // FragmentManagerViewModel.
        return this.createFragmentFactory(modelClass);
    }

    @Override
    public String toSummary(Object item) {
        switch (this.kind) {
            // Parts are joined with " · " and the edit time goes on a new line; 3 images, 2 tags,
            // no poll and a formatted date give "3 张图片 · 2 个话题\n编辑于 <date>", while a post with
            // only a date gets no leading newline.
            case 10: {
                Post post = (Post) item;
                StringBuilder builder = new StringBuilder();
                if (post.images != null && !post.images.isEmpty()) {
                    builder.append(post.images.size()).append(" 张图片");
                }

                if (post.tags != null && !post.tags.isEmpty()) {
                    if (builder.length() > 0) {
                        builder.append(" · ");
                    }

                    builder.append(post.tags.size()).append(" 个话题");
                }

                if (post.poll != null) {
                    if (builder.length() > 0) {
                        builder.append(" · ");
                    }

                    builder.append("带投票");
                }

                String edited = DateFormatter.format(post.createdAt);
                if (!edited.isEmpty()) {
                    if (builder.length() > 0) {
                        builder.append("\n");
                    }

                    builder.append("编辑于 ").append(edited);
                }

                return builder.toString();
            }
            case 21: {
                FavoriteItem favorite = (FavoriteItem) item;
                return "收藏于 " + (favorite.folder.isEmpty() ? "默认收藏" : favorite.folder) + " · " + favorite.timeText();
            }
            default:
                // Other kinds expect an Object[] row whose index 1 holds the summary; toLabel
                // reads index 0 and toHint index 2, so a row needs at least three elements.
                return String.valueOf(((Object[]) item)[1]);
        }
    }

    @Override
    public int readData(TypedCallback2 holder, DecoderInputBuffer buffer, int readFlags) {
        // Every call gives the same flags and result, whatever holder and readFlags are.
        buffer.flags = 4;
        return -4;
    }

    @Override
    public Object convert(Object value) {
        // Null becomes the empty JSON object text "{}"; anything else becomes its toString.
        return value == null ? "{}" : value.toString();
    }

    @Override
    public String toLabel(Object item) {
        switch (this.kind) {
            case 10: {
                String text = ((Post) item).cardText();
                // Null or blank card text is replaced by a placeholder label for a draft with no
                // body.
                return text == null || text.trim().isEmpty() ? "（无正文的草稿）" : text;
            }
            case 21: {
                FavoriteItem favorite = (FavoriteItem) item;
                return favorite.preview.isEmpty() ? "内容已删除或不可见" : favorite.preview;
            }
            default:
                return String.valueOf(((Object[]) item)[0]);
        }
    }

    @Override
    public String toHint(Object item) {
        switch (this.kind) {
            case 10:
            case 21:
                return "";
            default:
                return String.valueOf(((Object[]) item)[2]);
        }
    }

    @Override
    public void setEventListener(ListenerHolder2 listener) {
    }

    @Override
    public DownloadSession acquireSession(SessionListener listener, ControlPayload format) {
        // Formats without DRM data get no session; any format that has DRM data gets a
        // FailedDrmSession built from UnsupportedDrmError with code 6001.
        if (format.drmData == null) {
            return null;
        }
        return new FailedDrmSession(new KeyInfo(new UnsupportedDrmError(), 6001));
    }

    @Override
    public byte[] openSession() throws MediaDrmException {
        // Opening a session always throws, so callers cannot get a session id from this backend.
        throw new MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.");
    }

    @Override
    public boolean isEmpty2(Object item) {
        switch (this.kind) {
            case 10: {
                Post post = (Post) item;
                // Kind 10 always answers true without reading the post; every other kind answers
                // false.
                return true;
            }
            case 21:
                return false;
            default:
                return false;
        }
    }

    @Override
    public String toDisplay(Object item) {
        switch (this.kind) {
            case 10: {
                Post post = (Post) item;
                List<String> images = post.images;
                // The first image URL is the display value, or "" when there are no images.
                return images != null && !images.isEmpty() ? post.images.get(0) : "";
            }
            case 21: {
                String cover = ((FavoriteItem) item).cover;
                return cover != null ? cover : "";
            }
            default:
                return "";
        }
    }

    @Override
    public String toKey(Object item) {
        switch (this.kind) {
            case 10: {
                Post post = (Post) item;
                String boardName = post.boardName;
                return boardName != null && !boardName.isEmpty() ? post.boardName : "";
            }
            case 21:
                return ((FavoriteItem) item).typeLabel();
            default:
                return "";
        }
    }

    @Override
    public void reset() {
        byte kind = this.kind;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            case 7: {
                // The casts throw ClassCastException when the result has the wrong type; otherwise
                // the result is not used.
                Boolean value = (Boolean) result;
                return;
            }
            case 8: {
                Boolean value = (Boolean) result;
                return;
            }
            default: {
                Integer value = (Integer) result;
                return;
            }
        }
    }

    @Override
    public void onError(String message) {
        byte kind = this.kind;
    }

    @Override
    public int getDrmCryptoType() {
        return 1;
    }

    @Override
    public void onFailure(String message, ApiException error) {
        byte kind = this.kind;
    }

    @Override
    public void restore(byte[] session, byte[] data) {
        // This and the other backend calls that need an open session all throw
        // IllegalStateException.
        throw new IllegalStateException();
    }

    @Override
    public Map query(byte[] session) {
        throw new IllegalStateException();
    }

    @Override
    public int skipBytes(long position) {
        return 0;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public NamedBytes buildRequest(byte[] scope, List schemes, int type, HashMap params) {
        throw new IllegalStateException();
    }

    @Override
    public void release(SeekMap2 seekMap) {
        // Only kind 13 accepts the seek map and ignores it; any other kind throws
        // UnsupportedOperationException.
        switch (this.kind) {
            case 13:
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void closeSession(byte[] session) {
    }

    @Override
    public void applyResponse(byte[] response) {
        throw new IllegalStateException();
    }

    @Override
    public ActivityContext createOutput(int id, int type) {
        switch (this.kind) {
            case 13:
                // Kind 13 hands every track a DiscardingTrackOutput, so extracted samples go
                // nowhere.
                return new DiscardingTrackOutput();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void checkError() {
    }

    @Override
    public SchemeInitData createSession(byte[] session) {
        throw new IllegalStateException();
    }

    @Override
    public void attachLog(byte[] session, LogSessionHolder holder) {
    }

    @Override
    public Schedulable preacquireSession(SessionListener listener, ControlPayload format) {
        // Pre-acquiring a session never does any work.
        return Schedulable.EMPTY;
    }

    @Override
    public int getCryptoType(ControlPayload format) {
        // The crypto type depends only on whether the format carries DRM data: 1 with it, 0
        // without.
        if (format.drmData != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean requiresSecure(String mimeType, byte[] session) {
        throw new IllegalStateException();
    }

    @Override
    public void finishTracks() {
        switch (this.kind) {
            case 13:
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public byte[] provideResponse(byte[] scope, byte[] response) {
        throw new IllegalStateException();
    }

    @Override
    public ByteBundle getRequest() {
        throw new IllegalStateException();
    }

    @Override
    public void prepare(Looper looper, LogSessionHolder holder) {
    }

    @Override
    public CodecHandle intercept(CodecRequest request) throws IOException {
        int sdk = Util.SDK_INT;
        // Both checks together only pass on SDK 31 and above, which get the asynchronous adapter
        // for the request's track type; lower levels go to ListUtils with code 22.
        if (sdk >= 23 && sdk >= 31) {
            int trackType = TrackTypeMapper.fromMimeType(request.payload.mimeType);
            ApiClientFactory.logInfo("Creating an asynchronous MediaCodec adapter for track type ".concat(Util.trackTypeLabel(trackType)));
            return new MultiTaskHolder(trackType).intercept(request);
        }
        return new ListUtils((byte) 22).intercept(request);
    }

    @Override
    public List lookupHosts(String host) {
        try {
            // Forces a NullPointerException for a null host before the lookup.
            host.getClass();
            try {
                InetAddress[] addresses = InetAddress.getAllByName(host);
                addresses.getClass();
                return kotlin.collections.ArraysKt.toList(addresses);
            } catch (NullPointerException e) {
                // A NullPointerException raised inside the system lookup is reported as an
                // UnknownHostException for that host, keeping the original as its cause.
                UnknownHostException failure = new UnknownHostException("Broken system behaviour for dns lookup of ".concat(host));
                failure.initCause(e);
                throw (Throwable) failure;
            }
        } catch (Throwable thrown) {
            // rethrow lets the checked UnknownHostException leave although the method declares no
            // exceptions.
            throw rethrow(thrown);
        }
    }
}
