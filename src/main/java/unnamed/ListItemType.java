/*
 * Packs many small callback and converter behaviours into one class, chosen per instance by the
 * byte kind. Most instance methods switch on kind. Kind 21 treats the item as a JSONObject user
 * record, kind 25 as an Object[] row, and any other kind as a CsConversation, so callers must pass
 * the item type that matches the kind. The static helpers build ByteChunk values from hex, text or
 * bytes, look up cipher suites, and map codes to fixed values. createDecoder and isMetadataFormat
 * cover the same five metadata MIME types.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.view.View;

import com.galvoto.quanzi.model.CsConversation;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.WeakHashMap;

import javax.net.ssl.SSLSocket;

import androidx.media3.extractor.metadata.dvbsi.AppInfoTableDecoder;
import androidx.media3.extractor.metadata.emsg.EventMessageDecoder;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.metadata.scte35.SpliceInfoDecoder;

import okhttp3.CipherSuite;

import org.json.JSONObject;

public class ListItemType implements SelectionCallback, ResponseCallback, SocketAdapterFactory, InsetsApplier, LabelFormatter, TimeNormalizer {
   /**
    * Shared singleton instances for kinds 1 to 10; the other kinds used in this class (12, 13, 21,
    * 24, 25) are created by constructor calls elsewhere.
    */
   public static final ListItemType KIND_1 = new ListItemType((byte)1);
   public static final ListItemType KIND_2 = new ListItemType((byte)2);
   public static final ListItemType KIND_3 = new ListItemType((byte)3);
   public static final ListItemType KIND_4 = new ListItemType((byte)4);
   public static final ListItemType KIND_5 = new ListItemType((byte)5);
   public static final ListItemType KIND_6 = new ListItemType((byte)6);
   public static final ListItemType KIND_7 = new ListItemType((byte)7);
   public static final ListItemType KIND_8 = new ListItemType((byte)8);
   public static final ListItemType KIND_9 = new ListItemType((byte)9);
   public static final ListItemType KIND_10 = new ListItemType((byte)10);
   /**
    * Fixed at construction; it selects the branch taken in every switch below.
    */
   public final byte kind;

   public ListItemType(byte kind) {
      this.kind = kind;
   }

   public static ListItemType createCalendarItemStyle(Context context, int styleResId) {
      // Rejects a zero style resource before the array is obtained. The styled array is recycled
      // only after every index has been read, and the insets are checked to be non-negative
      // afterwards. The result is a new instance of kind 24.
      ResourceUtils.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
      TypedArray array = context.obtainStyledAttributes(styleResId, StyleableAttrs.floatingAttrs);
      Rect insets = new Rect();
      insets.left = array.getDimensionPixelOffset(0, 0);
      insets.right = array.getDimensionPixelOffset(1, 0);
      insets.top = array.getDimensionPixelOffset(2, 0);
      insets.bottom = array.getDimensionPixelOffset(3, 0);
      ResourceUtils.readColor(context, array, 4);
      ResourceUtils.readColor(context, array, 9);
      ResourceUtils.readColor(context, array, 7);
      array.getDimensionPixelSize(8, 0);
      ShapeAppearance.create(context, array.getResourceId(5, 0), array.getResourceId(6, 0), new FixedCornerSize(0.0F)).build();
      array.recycle();
      ListItemType style = new ListItemType((byte)24);
      ResourceUtils.checkNonNegative(insets.left);
      ResourceUtils.checkNonNegative(insets.top);
      ResourceUtils.checkNonNegative(insets.right);
      ResourceUtils.checkNonNegative(insets.bottom);
      return style;
   }

   public static ByteChunk decodeHex(String text) {
      // An odd length cannot form whole bytes; the thrower is expected not to return, and the
      // return of null only satisfies the compiler.
      if (text.length() % 2 != 0) {
         ResponseConverter.throwAsIllegalArgument("Unexpected hex string: " + text);
         return null;
      }

      byte[] bytes = new byte[text.length() / 2];

      for(int index = 0; index < bytes.length; ++index) {
         int charIndex = index * 2;
         // Byte i is built from characters 2i and 2i+1: the first character's value is shifted
         // left by four bits and the second's is added. A six-character string yields three bytes.
         int high = ErrorLogger.hexValue(text.charAt(charIndex)) << 4;
         bytes[index] = (byte)(ErrorLogger.hexValue(text.charAt(charIndex + 1)) + high);
      }

      return new ByteChunk(bytes);
   }

   public static ByteChunk fromString(String text) {
      // The chunk keeps the original string next to its UTF-8 bytes, so a later request for the
      // text does not need to decode them again.
      ByteChunk chunk = new ByteChunk(Objects.requireNonNull(text.getBytes(StandardCharsets.UTF_8)));
      chunk.text = text;
      return chunk;
   }

   /**
    * Maps the codes 5 to 12, 14 to 18, and 20 to fixed values; for example, 5 gives 80000 and 18
    * gives 768000. Codes 6 and 18 share a value. Codes 13 and 19 and every other code fall to the
    * default branch.
    */
   public static int lookupBitrate(int encoding) {
      switch(encoding) {
      case 5:
         encoding = 80000;
         break;
      case 6:
         encoding = 768000;
         break;
      case 7:
         encoding = 192000;
         break;
      case 8:
         encoding = 2250000;
         break;
      case 9:
         encoding = 40000;
         break;
      case 10:
         encoding = 100000;
         break;
      case 11:
         encoding = 16000;
         break;
      case 12:
         encoding = 7000;
         break;
      case 14:
         encoding = 3062500;
         break;
      case 15:
         encoding = 8000;
         break;
      case 16:
         encoding = 256000;
         break;
      case 17:
         encoding = 336000;
         break;
      case 18:
         encoding = 768000;
         break;
      case 20:
         encoding = 63750;
         break;
      // An unknown code raises an exception; the 0 is only returned if that call comes back
      // normally.
      default:
         ResponseParser4.throwIllegalArgument();
         encoding = 0;
      }

      return encoding;
   }

   /**
    * The suite of that name from OkHttp's shared map; a name not held yet gets a new suite,
    * stored there.
    */
   public static CipherSuite createCipherSuite(String javaName) {
      CipherSuite suite = CipherSuite.forJavaName(javaName);
      return suite;
   }

   public static ByteChunk fromBytes(byte[] data) {
      ByteChunk empty = ByteChunk.EMPTY;
      int length = data.length;
      // The offset is 0 and the count is the full length. The bytes are copied, so later writes to
      // the caller's array do not change the chunk.
      ApiClientFactory.checkOffsetAndCount((long)data.length, 0L, (long)length);
      return new ByteChunk(java.util.Arrays.copyOf(data, length));
   }

   private final void logFailure(String message) {
   }

   private final void logFailureWithCause(String message, ApiException error) {
   }

   private final void logWarning(String message) {
   }

   private final void logWarningWithCause(String message, ApiException error) {
   }

   private final void logInfo(String message) {
   }

   private final void logInfoWithCause(String message, ApiException error) {
   }

   @Override
   public String toLabel(Object item) {
      byte kind = this.kind;
      String label;
      switch(kind) {
      case 21:
         JSONObject json = (JSONObject)item;
         label = JsonUtils.optString("nickname", json);
         // A user with an empty nickname is labelled with the fixed prefix and the "id" value, so
         // the label is never empty.
         if (label.isEmpty()) {
            label = "用户" + JsonUtils.optValue("id", json);
         }

         return label;
      case 25:
         return String.valueOf(((Object[])item)[0]);
      default:
         // Every kind other than 21 and 25 casts to CsConversation, so passing any other item type
         // throws ClassCastException.
         return ((CsConversation)item).title();
      }
   }

   @Override
   public boolean canSelect(MenuBuilder menu) {
      return false;
   }

   @Override
   public String toDisplay(Object item) {
      byte kind = this.kind;
      String display;
      switch(kind) {
      case 21:
         // Only kind 21 has an image source, the user's "avatar" field; all other kinds show none.
         display = JsonUtils.optString("avatar", (JSONObject)item);
         break;
      default:
         display = "";
      }

      return display;
   }

   @Override
   public void onError(String message) {
      byte kind = this.kind;
      switch(kind) {
      }
   }

   @Override
   public String toHint(Object item) {
      byte kind = this.kind;
      String hint;
      switch(kind) {
      case 21:
         JSONObject json = (JSONObject)item;
         hint = "";
         break;
      case 25:
         // For kind 25 rows, index 0 is the label, index 1 the summary and index 2 the hint, so
         // the array needs at least three elements.
         hint = String.valueOf(((Object[])item)[2]);
         break;
      default:
         hint = ((CsConversation)item).statusText();
      }

      return hint;
   }

   @Override
   public boolean isSupported(SSLSocket socket) {
      // The match is made only on the socket class's name prefix, so the provider class is never
      // loaded or referenced directly.
      return StringUtil.startsWith(socket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
   }

   @Override
   public void onSelectionChanged(MenuBuilder menu, boolean allMenusAreClosing) {
   }

   @Override
   public SslProtocolSupport createAdapter(SSLSocket socket) throws NoSuchMethodException {
      Class socketClass = socket.getClass();
      Class current = socketClass;

      // Walks up the superclass chain by simple name. A socket whose hierarchy has no class of
      // that name ends in an AssertionError naming the socket type.
      while(!current.getSimpleName().equals("OpenSSLSocketImpl")) {
         current = current.getSuperclass();
         if (current == null) {
            throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + socketClass);
         }
      }

      return new OpenSslSocketAdapter(current);
   }

   @Override
   public boolean isEmpty2(Object item) {
      byte kind = this.kind;
      boolean result;
      switch(kind) {
      case 21:
         JSONObject json = (JSONObject)item;
         // Kind 21 always answers true and every other kind false; the item is cast but not
         // otherwise read.
         result = true;
         break;
      case 25:
         result = false;
         break;
      default:
         result = false;
      }

      return result;
   }

   @Override
   public InsetsCompat applyWindowInsets(View view, InsetsCompat insets, PaddingState padding) {
      // Only the bottom and horizontal insets are added; the top padding is left as it was. The
      // sums build on the values already in padding, so applying twice with the same PaddingState
      // adds the insets twice.
      padding.bottom += insets.getBottom();
      WeakHashMap tagMap = ViewCompat.TAG_MAP;
      boolean rtl;
      if (view.getLayoutDirection() == 1) {
         rtl = true;
      } else {
         rtl = false;
      }

      int left = insets.getLeft();
      int right = insets.getRight();
      // Start/end padding swap sides in right-to-left layouts.
      padding.left += rtl ? right : left;
      padding.right += rtl ? left : right;
      // The left and right fields are passed as relative start and end, which is why the RTL swap
      // above is needed.
      view.setPaddingRelative(padding.left, padding.top, padding.right, padding.bottom);
      return insets;
   }

   @Override
   public long normalize(long value) {
      return value;
   }

   public Object createDecoder(ControlPayload format) {
      // A null MIME type skips the switch and reaches the same exception as an unsupported type.
      String mimeType = format.mimeType;
      if (mimeType != null) {
         switch(mimeType) {
         case "application/vnd.dvb.ait":
            return new AppInfoTableDecoder();
         case "application/x-icy":
            return new IcyMetadataParser();
         case "application/id3":
            return new Id3Decoder((Id3Decoder.FramePredicate)null);
         case "application/x-emsg":
            return new EventMessageDecoder();
         case "application/x-scte35":
            return new SpliceInfoDecoder();
         default:
            break;
         }
      }

      // Any type other than the five listed throws; the null return is never reached in normal
      // flow.
      ResponseConverter.throwIllegalArgument(ViewUtils.concatTwo("Attempted to create decoder for unsupported MIME type: ", mimeType));
      return null;
   }

   public synchronized CipherSuite getCipherSuite(String javaName) {
      // Dereferences the name, so a null name fails with a NullPointerException before the
      // synchronized lookup.
      javaName.getClass();
      // OkHttp keeps the shared map and does this lookup (exact name, then the swapped
      // TLS_/SSL_ prefix, then a new suite stored under the requested name).
      return CipherSuite.forJavaName(javaName);
   }

   @Override
   public void onFailure(String message, ApiException error) {
      byte kind = this.kind;
      switch(kind) {
      }
   }

   @Override
   public String toSummary(Object item) {
      byte kind = this.kind;
      String summary;
      switch(kind) {
      case 21:
         JSONObject json = (JSONObject)item;
         StringBuilder builder = new StringBuilder();
         summary = JsonUtils.optString("bio", json);
         if (!summary.isEmpty()) {
            builder.append(summary);
         }

         // When both fields are present they are joined by a newline; when bio is empty, the
         // blocked line starts the text with no leading newline.
         summary = JsonUtils.optString("blocked_at", json);
         if (!summary.isEmpty()) {
            if (builder.length() > 0) {
               builder.append("\n");
            }

            builder.append("拉黑于 ");
            builder.append(DateFormatter.formatTime(summary));
         }

         summary = builder.toString();
         break;
      case 25:
         summary = String.valueOf(((Object[])item)[1]);
         break;
      default:
         summary = ((CsConversation)item).preview();
      }

      return summary;
   }

   @Override
   public String toKey(Object item) {
      byte kind = this.kind;
      String key;
      switch(kind) {
      case 21:
         key = "";
         break;
      case 25:
         key = "";
         break;
      default:
         key = "";
         // Only a conversation in the waiting state gets a key, the queued label; every other item
         // and kind gets an empty string.
         if (((CsConversation)item).isWaiting()) {
            key = "排队中";
         }
      }

      return key;
   }

   @Override
   public void onSuccess(Object result) {
      byte kind = this.kind;
      switch(kind) {
      case 12:
      case 13:
      default:
         // Every kind shares this branch: the result must be a Boolean or a ClassCastException is
         // thrown, and the value is then discarded.
         result = (Boolean)result;
      }
   }

   @Override
   public String toString() {
      byte kind = this.kind;
      String text;
      switch(kind) {
      case 8:
         // Kind 8 prints as Kotlin's unit object name; every other kind falls back to Object's
         // default text.
         text = "kotlin.Unit";
         break;
      default:
         text = super.toString();
      }

      return text;
   }

   public boolean isMetadataFormat(ControlPayload format) {
      String mimeType = format.mimeType;
      // This list must stay in step with the cases in createDecoder, so that every format reported
      // here can also get a decoder.
      return "application/id3".equals(mimeType) || "application/x-emsg".equals(mimeType) || "application/x-scte35".equals(mimeType) || "application/x-icy".equals(mimeType) || "application/vnd.dvb.ait".equals(mimeType);
   }
}
