/*
 * Bundles many unrelated jobs into one class: the byte `kind` picks the job, and the untyped
 * `primary` and `secondary` slots hold that job's state. The jobs are creating a `MediaCodec`
 * adapter on two handler threads, looking up an extractor constructor once, tiling seek-bar
 * drawables, wrapping `EditText` input connections, and forwarding action-mode callbacks. Others
 * parse a ConstraintSet XML block, post font results to a handler, build a per-country initial
 * bitrate table, and route API success, failure and error callbacks to the matching screen. Each
 * method casts the slots to the types its role expects, so a method must only be called on an
 * instance built by the matching constructor. Calling it on any other instance fails with a
 * `ClassCastException`.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.Xml;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsSeekBar;
import android.widget.EditText;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.CsMessage;
import com.galvoto.quanzi.model.DatingProfile;
import com.galvoto.quanzi.model.DmMessage;
import com.galvoto.quanzi.model.Sticker;
import com.galvoto.quanzi.ui.AccountSecurityActivity;
import com.galvoto.quanzi.ui.CarpoolDetailActivity;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.CsChatActivity;
import com.galvoto.quanzi.ui.DatingLikesActivity;
import com.galvoto.quanzi.ui.DatingListActivity;
import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.StickerPanel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class AsyncMediaCodecAdapter implements Interceptor, ResponseCallback, MediaLoader, CancelListener, ItemSource {
   /**
    * Attribute order matters: `loadFromAttributes` reads index 0 as the indeterminate drawable and
    * index 1 as the progress drawable.
    */
   public static final int[] PROGRESS_ATTRS = new int[]{android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
   /**
    * Chooses the branch taken in `loadFromAttributes`, `onFailure`, `onError`, `onSuccess` and the
    * activity constructor. It is final, so an instance keeps one role for its whole life.
    */
   public final byte kind;
   /**
    * Holds the first role object: a callback, `EditText`, seek bar, thread factory, listener set,
    * activity or request input, depending on `kind`. Methods cast it without checking.
    */
   public Object primary;
   /**
    * Holds the second role object, often the screen or helper that receives results. `tileify` and
    * `notifyFailure` also write to it after construction.
    */
   public Object secondary;

   /**
    * Keeps only the callback; `secondary` stays null until a method writes it.
    */
   public AsyncMediaCodecAdapter(KeyEvent.Callback callback, byte kind) {
      this.kind = kind;
      this.primary = callback;
   }

   /**
    * Role 3: the `DispatchWrapper` built here is what `onCreateInputConnection` and `setEnabled`
    * later unwrap through its `value` field.
    */
   public AsyncMediaCodecAdapter(EditText editText) {
      this.kind = 3;
      this.primary = editText;
      this.secondary = new DispatchWrapper(editText);
   }

   /**
    * The argument order is reversed relative to the fields: the first argument goes to `secondary`
    * and the second to `primary`. Callers must pass the receiving object first.
    */
   public AsyncMediaCodecAdapter(Object second, Object first, byte kind) {
      this.kind = kind;
      this.secondary = second;
      this.primary = first;
   }

   /**
    * Same slots as the three-argument form but in declaration order: `first` goes to `primary` and
    * `second` to `secondary`. The boolean is not read, and only selects this overload.
    */
   public AsyncMediaCodecAdapter(byte kind, Object first, Object second, boolean marker) {
      this.kind = kind;
      this.primary = first;
      this.secondary = second;
   }

   /**
    * Role 5: `intercept` takes its first thread from the factory built with byte 0 and its second
    * from the one built with byte 1. Both factories get the same track type.
    */
   public AsyncMediaCodecAdapter(int trackType) {
      this.kind = 5;
      HandlerThreadFactory callbackThreads = new HandlerThreadFactory(trackType, (byte)0);
      HandlerThreadFactory queueingThreads = new HandlerThreadFactory(trackType, (byte)1);
      this.primary = callbackThreads;
      this.secondary = queueingThreads;
   }

   /**
    * Role 16 pairs the crypto info with the object from `PatternFactory.create`. No method shown
    * here reads this pair.
    */
   public AsyncMediaCodecAdapter(MediaCodec.CryptoInfo cryptoInfo) {
      this.kind = 16;
      this.primary = cryptoInfo;
      this.secondary = PatternFactory.create();
   }

   /**
    * Role 25: the flag starts false and is set once the extension class cannot be found.
    * `createExtractor` also uses it as its lock.
    */
   public AsyncMediaCodecAdapter(ApiResponseHandler handler) {
      this.kind = 25;
      this.primary = handler;
      this.secondary = new AtomicBoolean(false);
   }

   /**
    * Role 1: builds a map holding only the entries whose keys are flagged, in the flags' own key
    * order. `isFlagSet` then reads the flags back from `primary`.
    */
   public AsyncMediaCodecAdapter(Wrapper flags, SparseArray entries) {
      this.kind = 1;
      this.primary = flags;
      SparseBooleanArray flagArray;
      // Sized to the number of flags, because exactly one entry is appended per flag.
      SparseArray entriesByKey = new SparseArray<>((flagArray = flags.flags).size());
      for (int index = 0; index < flagArray.size(); index++) {
         // `flags.keyAt(index)` gives the key for each position of the flag array, so the loop
         // visits every flagged key once.
         int key = flags.keyAt(index);
         RangeState entry = (RangeState)entries.get(key);
         // Every flagged key must have an entry in `entries`. A missing one throws
         // `NullPointerException` and aborts construction.
         Objects.requireNonNull(entry);
         // `append` is used because keys arrive in ascending order from the flag array, which
         // keeps the sparse array sorted without a search.
         entriesByKey.append(key, entry);
      }
      this.secondary = entriesByKey;
   }

   /**
    * Leaves both slots null. `tileify` relies on this, since it stores the first bitmap it sees
    * only while `secondary` is null.
    */
   public AsyncMediaCodecAdapter(byte kind) {
      this.kind = kind;
   }

   /**
    * Role 24: starts with an empty listener set that `notifyFailure` drains.
    */
   public AsyncMediaCodecAdapter() {
      this.kind = 24;
      this.primary = new HashSet<>();
   }

   /**
    * Kind 23 stores the application context with a `DispatchWrapper` built with byte 25. Every
    * other kind resolves the device country and stores a network-type-to-bitrate map in
    * `secondary`.
    */
   public AsyncMediaCodecAdapter(BaseActivity activity, byte kind) {
      this.kind = kind;
      // 25 is the row for "BL", which the switch below leaves untouched
      int countryIndex = 25;
      switch(kind) {
      case 23:
         DispatchWrapper wrapper = new DispatchWrapper((byte)25);
         // The application context is kept rather than the activity, so the stored object does not
         // hold the screen alive.
         this.primary = activity.getApplicationContext();
         this.secondary = wrapper;
         return;
      default:
         this.primary = activity.getApplicationContext();
         // The system service name "phone" yields the `TelephonyManager`. It can be null, which
         // the next test handles.
         TelephonyManager telephony = (TelephonyManager)activity.getSystemService("phone");
         String networkCountryIso;
         String country;
         // The network country is preferred. The default locale's country is the fallback when
         // there is no telephony service or the network reports no country.
         if (telephony != null && !TextUtils.isEmpty(networkCountryIso = telephony.getNetworkCountryIso())) {
            // Upper-casing lets lowercase ISO codes reported by the network match the upper-case
            // case labels below.
            country = StringCompat.toUpperCase(networkCountryIso);
         } else {
            country = StringCompat.toUpperCase(Locale.getDefault().getCountry());
         }

         // Map the country code to its row in the initial bitrate estimate table.
         switch(country) {
         // Worked example: a network country of "us" is upper-cased to "US", which maps to 221
         // further down.
         case "AD":
            countryIndex = 0;
            break;
         case "AE":
            countryIndex = 1;
            break;
         case "AF":
            countryIndex = 2;
            break;
         case "AG":
            countryIndex = 3;
            break;
         case "AI":
            countryIndex = 4;
            break;
         case "AL":
            countryIndex = 5;
            break;
         case "AM":
            countryIndex = 6;
            break;
         case "AO":
            countryIndex = 7;
            break;
         case "AQ":
            countryIndex = 8;
            break;
         case "AR":
            countryIndex = 9;
            break;
         case "AS":
            countryIndex = 10;
            break;
         case "AT":
            countryIndex = 11;
            break;
         case "AU":
            countryIndex = 12;
            break;
         case "AW":
            countryIndex = 13;
            break;
         case "AX":
            countryIndex = 14;
            break;
         case "AZ":
            countryIndex = 15;
            break;
         case "BA":
            countryIndex = 16;
            break;
         case "BB":
            countryIndex = 17;
            break;
         case "BD":
            countryIndex = 18;
            break;
         case "BE":
            countryIndex = 19;
            break;
         case "BF":
            countryIndex = 20;
            break;
         case "BG":
            countryIndex = 21;
            break;
         case "BH":
            countryIndex = 22;
            break;
         case "BI":
            countryIndex = 23;
            break;
         case "BJ":
            countryIndex = 24;
            break;
         case "BL":
            break;
         case "BM":
            countryIndex = 26;
            break;
         case "BN":
            countryIndex = 27;
            break;
         case "BO":
            countryIndex = 28;
            break;
         case "BQ":
            countryIndex = 29;
            break;
         case "BR":
            countryIndex = 30;
            break;
         case "BS":
            countryIndex = 31;
            break;
         case "BT":
            countryIndex = 32;
            break;
         case "BW":
            countryIndex = 33;
            break;
         case "BY":
            countryIndex = 34;
            break;
         case "BZ":
            countryIndex = 35;
            break;
         case "CA":
            countryIndex = 36;
            break;
         case "CD":
            countryIndex = 37;
            break;
         case "CF":
            countryIndex = 38;
            break;
         case "CG":
            countryIndex = 39;
            break;
         case "CH":
            countryIndex = 40;
            break;
         case "CI":
            countryIndex = 41;
            break;
         case "CK":
            countryIndex = 42;
            break;
         case "CL":
            countryIndex = 43;
            break;
         case "CM":
            countryIndex = 44;
            break;
         case "CN":
            countryIndex = 45;
            break;
         case "CO":
            countryIndex = 46;
            break;
         case "CR":
            countryIndex = 47;
            break;
         case "CU":
            countryIndex = 48;
            break;
         case "CV":
            countryIndex = 49;
            break;
         case "CW":
            countryIndex = 50;
            break;
         case "CX":
            countryIndex = 51;
            break;
         case "CY":
            countryIndex = 52;
            break;
         case "CZ":
            countryIndex = 53;
            break;
         case "DE":
            countryIndex = 54;
            break;
         case "DJ":
            countryIndex = 55;
            break;
         case "DK":
            countryIndex = 56;
            break;
         case "DM":
            countryIndex = 57;
            break;
         case "DO":
            countryIndex = 58;
            break;
         case "DZ":
            countryIndex = 59;
            break;
         case "EC":
            countryIndex = 60;
            break;
         case "EE":
            countryIndex = 61;
            break;
         case "EG":
            countryIndex = 62;
            break;
         case "ER":
            countryIndex = 63;
            break;
         case "ES":
            countryIndex = 64;
            break;
         case "ET":
            countryIndex = 65;
            break;
         case "FI":
            countryIndex = 66;
            break;
         case "FJ":
            countryIndex = 67;
            break;
         case "FK":
            countryIndex = 68;
            break;
         case "FM":
            countryIndex = 69;
            break;
         case "FO":
            countryIndex = 70;
            break;
         case "FR":
            countryIndex = 71;
            break;
         case "GA":
            countryIndex = 72;
            break;
         case "GB":
            countryIndex = 73;
            break;
         case "GD":
            countryIndex = 74;
            break;
         case "GE":
            countryIndex = 75;
            break;
         case "GF":
            countryIndex = 76;
            break;
         case "GG":
            countryIndex = 77;
            break;
         case "GH":
            countryIndex = 78;
            break;
         case "GI":
            countryIndex = 79;
            break;
         case "GL":
            countryIndex = 80;
            break;
         case "GM":
            countryIndex = 81;
            break;
         case "GN":
            countryIndex = 82;
            break;
         case "GP":
            countryIndex = 83;
            break;
         case "GQ":
            countryIndex = 84;
            break;
         case "GR":
            countryIndex = 85;
            break;
         case "GT":
            countryIndex = 86;
            break;
         case "GU":
            countryIndex = 87;
            break;
         case "GW":
            countryIndex = 88;
            break;
         case "GY":
            countryIndex = 89;
            break;
         case "HK":
            countryIndex = 90;
            break;
         case "HR":
            countryIndex = 91;
            break;
         case "HT":
            countryIndex = 92;
            break;
         case "HU":
            countryIndex = 93;
            break;
         case "ID":
            countryIndex = 94;
            break;
         case "IE":
            countryIndex = 95;
            break;
         case "IL":
            countryIndex = 96;
            break;
         case "IM":
            countryIndex = 97;
            break;
         case "IN":
            countryIndex = 98;
            break;
         case "IO":
            countryIndex = 99;
            break;
         case "IQ":
            countryIndex = 100;
            break;
         case "IR":
            countryIndex = 101;
            break;
         case "IS":
            countryIndex = 102;
            break;
         case "IT":
            countryIndex = 103;
            break;
         case "JE":
            countryIndex = 104;
            break;
         case "JM":
            countryIndex = 105;
            break;
         case "JO":
            countryIndex = 106;
            break;
         case "JP":
            countryIndex = 107;
            break;
         case "KE":
            countryIndex = 108;
            break;
         case "KG":
            countryIndex = 109;
            break;
         case "KH":
            countryIndex = 110;
            break;
         case "KI":
            countryIndex = 111;
            break;
         case "KM":
            countryIndex = 112;
            break;
         case "KN":
            countryIndex = 113;
            break;
         case "KR":
            countryIndex = 114;
            break;
         case "KW":
            countryIndex = 115;
            break;
         case "KY":
            countryIndex = 116;
            break;
         case "KZ":
            countryIndex = 117;
            break;
         case "LA":
            countryIndex = 118;
            break;
         case "LB":
            countryIndex = 119;
            break;
         case "LC":
            countryIndex = 120;
            break;
         case "LI":
            countryIndex = 121;
            break;
         case "LK":
            countryIndex = 122;
            break;
         case "LR":
            countryIndex = 123;
            break;
         case "LS":
            countryIndex = 124;
            break;
         case "LT":
            countryIndex = 125;
            break;
         case "LU":
            countryIndex = 126;
            break;
         case "LV":
            countryIndex = 127;
            break;
         case "LY":
            countryIndex = 128;
            break;
         case "MA":
            countryIndex = 129;
            break;
         case "MC":
            countryIndex = 130;
            break;
         case "MD":
            countryIndex = 131;
            break;
         case "ME":
            countryIndex = 132;
            break;
         case "MF":
            countryIndex = 133;
            break;
         case "MG":
            countryIndex = 134;
            break;
         case "MH":
            countryIndex = 135;
            break;
         case "MK":
            countryIndex = 136;
            break;
         case "ML":
            countryIndex = 137;
            break;
         case "MM":
            countryIndex = 138;
            break;
         case "MN":
            countryIndex = 139;
            break;
         case "MO":
            countryIndex = 140;
            break;
         case "MP":
            countryIndex = 141;
            break;
         case "MQ":
            countryIndex = 142;
            break;
         case "MR":
            countryIndex = 143;
            break;
         case "MS":
            countryIndex = 144;
            break;
         case "MT":
            countryIndex = 145;
            break;
         case "MU":
            countryIndex = 146;
            break;
         case "MV":
            countryIndex = 147;
            break;
         case "MW":
            countryIndex = 148;
            break;
         case "MX":
            countryIndex = 149;
            break;
         case "MY":
            countryIndex = 150;
            break;
         case "MZ":
            countryIndex = 151;
            break;
         case "NA":
            countryIndex = 152;
            break;
         case "NC":
            countryIndex = 153;
            break;
         case "NE":
            countryIndex = 154;
            break;
         case "NF":
            countryIndex = 155;
            break;
         case "NG":
            countryIndex = 156;
            break;
         case "NI":
            countryIndex = 157;
            break;
         case "NL":
            countryIndex = 158;
            break;
         case "NO":
            countryIndex = 159;
            break;
         case "NP":
            countryIndex = 160;
            break;
         case "NR":
            countryIndex = 161;
            break;
         case "NU":
            countryIndex = 162;
            break;
         case "NZ":
            countryIndex = 163;
            break;
         case "OM":
            countryIndex = 164;
            break;
         case "PA":
            countryIndex = 165;
            break;
         case "PE":
            countryIndex = 166;
            break;
         case "PF":
            countryIndex = 167;
            break;
         case "PG":
            countryIndex = 168;
            break;
         case "PH":
            countryIndex = 169;
            break;
         case "PK":
            countryIndex = 170;
            break;
         case "PL":
            countryIndex = 171;
            break;
         case "PM":
            countryIndex = 172;
            break;
         case "PR":
            countryIndex = 173;
            break;
         case "PS":
            countryIndex = 174;
            break;
         case "PT":
            countryIndex = 175;
            break;
         case "PW":
            countryIndex = 176;
            break;
         case "PY":
            countryIndex = 177;
            break;
         case "QA":
            countryIndex = 178;
            break;
         case "RE":
            countryIndex = 179;
            break;
         case "RO":
            countryIndex = 180;
            break;
         case "RS":
            countryIndex = 181;
            break;
         case "RU":
            countryIndex = 182;
            break;
         case "RW":
            countryIndex = 183;
            break;
         case "SA":
            countryIndex = 184;
            break;
         case "SB":
            countryIndex = 185;
            break;
         case "SC":
            countryIndex = 186;
            break;
         case "SD":
            countryIndex = 187;
            break;
         case "SE":
            countryIndex = 188;
            break;
         case "SG":
            countryIndex = 189;
            break;
         case "SH":
            countryIndex = 190;
            break;
         case "SI":
            countryIndex = 191;
            break;
         case "SJ":
            countryIndex = 192;
            break;
         case "SK":
            countryIndex = 193;
            break;
         case "SL":
            countryIndex = 194;
            break;
         case "SM":
            countryIndex = 195;
            break;
         case "SN":
            countryIndex = 196;
            break;
         case "SO":
            countryIndex = 197;
            break;
         case "SR":
            countryIndex = 198;
            break;
         case "SS":
            countryIndex = 199;
            break;
         case "ST":
            countryIndex = 200;
            break;
         case "SV":
            countryIndex = 201;
            break;
         case "SX":
            countryIndex = 202;
            break;
         case "SY":
            countryIndex = 203;
            break;
         case "SZ":
            countryIndex = 204;
            break;
         case "TC":
            countryIndex = 205;
            break;
         case "TD":
            countryIndex = 206;
            break;
         case "TG":
            countryIndex = 207;
            break;
         case "TH":
            countryIndex = 208;
            break;
         case "TJ":
            countryIndex = 209;
            break;
         case "TL":
            countryIndex = 210;
            break;
         case "TM":
            countryIndex = 211;
            break;
         case "TN":
            countryIndex = 212;
            break;
         case "TO":
            countryIndex = 213;
            break;
         case "TR":
            countryIndex = 214;
            break;
         case "TT":
            countryIndex = 215;
            break;
         case "TV":
            countryIndex = 216;
            break;
         case "TW":
            countryIndex = 217;
            break;
         case "TZ":
            countryIndex = 218;
            break;
         case "UA":
            countryIndex = 219;
            break;
         case "UG":
            countryIndex = 220;
            break;
         case "US":
            countryIndex = 221;
            break;
         case "UY":
            countryIndex = 222;
            break;
         case "UZ":
            countryIndex = 223;
            break;
         case "VA":
            countryIndex = 224;
            break;
         case "VC":
            countryIndex = 225;
            break;
         case "VE":
            countryIndex = 226;
            break;
         case "VG":
            countryIndex = 227;
            break;
         case "VI":
            countryIndex = 228;
            break;
         case "VN":
            countryIndex = 229;
            break;
         case "VU":
            countryIndex = 230;
            break;
         case "WF":
            countryIndex = 231;
            break;
         case "WS":
            countryIndex = 232;
            break;
         case "XK":
            countryIndex = 233;
            break;
         case "YE":
            countryIndex = 234;
            break;
         case "YT":
            countryIndex = 235;
            break;
         case "ZA":
            countryIndex = 236;
            break;
         case "ZM":
            countryIndex = 237;
            break;
         case "ZW":
            countryIndex = 238;
            break;
         // Any country without a label gets -1, which matches no row case and so takes the default
         // row of all twos.
         default:
            countryIndex = -1;
            break;
         }

         // Six indexes per row, one into each bitrate list in the order the map is filled below:
         // Wi-Fi, 2G, 3G, 4G, 5G NSA, 5G SA.
         int[] estimateRow;
         switch(countryIndex) {
         // Countries that share a row are grouped under one set of case labels. Indexes 0, 4, 17
         // and others all use the same six values.
         case 0:
         case 4:
         case 17:
         case 29:
         case 50:
         case 57:
         case 113:
         case 116:
         case 202:
         case 225:
            estimateRow = new int[]{1, 2, 0, 0, 2, 2};
            break;
         case 1:
            estimateRow = new int[]{1, 4, 2, 3, 4, 1};
            break;
         case 2:
         case 204:
            estimateRow = new int[]{4, 4, 3, 4, 2, 2};
            break;
         case 3:
         case 41:
            estimateRow = new int[]{2, 4, 3, 4, 2, 2};
            break;
         case 5:
            estimateRow = new int[]{1, 1, 1, 2, 2, 2};
            break;
         case 6:
         case 165:
            estimateRow = new int[]{2, 3, 2, 3, 2, 2};
            break;
         case 7:
            estimateRow = new int[]{3, 4, 4, 3, 2, 2};
            break;
         case 8:
         case 63:
         case 162:
         case 186:
         case 190:
            estimateRow = new int[]{4, 2, 2, 2, 2, 2};
            break;
         case 9:
            estimateRow = new int[]{2, 2, 2, 2, 1, 2};
            break;
         case 10:
            estimateRow = new int[]{2, 2, 3, 3, 2, 2};
            break;
         case 11:
         case 61:
         case 93:
         case 102:
         case 127:
         case 145:
         case 188:
            estimateRow = new int[]{0, 0, 0, 0, 0, 2};
            break;
         case 12:
            estimateRow = new int[]{0, 3, 1, 1, 3, 0};
            break;
         case 13:
            estimateRow = new int[]{2, 2, 3, 4, 2, 2};
            break;
         case 14:
         case 51:
         case 121:
         case 144:
         case 172:
         case 195:
         case 224:
            estimateRow = new int[]{0, 2, 2, 2, 2, 2};
            break;
         case 15:
         case 55:
         case 128:
         case 194:
            estimateRow = new int[]{4, 2, 3, 3, 2, 2};
            break;
         case 16:
         case 106:
         case 214:
            estimateRow = new int[]{1, 1, 1, 1, 2, 2};
            break;
         case 18:
            estimateRow = new int[]{2, 1, 3, 2, 4, 2};
            break;
         case 19:
            estimateRow = new int[]{0, 0, 1, 0, 1, 2};
            break;
         case 20:
         case 187:
         case 203:
         case 206:
            estimateRow = new int[]{4, 3, 4, 4, 2, 2};
            break;
         case 21:
         case 175:
         case 191:
            estimateRow = new int[]{0, 0, 0, 0, 1, 2};
            break;
         case 22:
            estimateRow = new int[]{1, 3, 1, 3, 4, 2};
            break;
         case 23:
         case 84:
         case 92:
         case 154:
         case 226:
         case 234:
            estimateRow = new int[]{4, 4, 4, 4, 2, 2};
            break;
         case 24:
            estimateRow = new int[]{4, 4, 2, 3, 2, 2};
            break;
         // Index 25 is the starting value set before the country switch, so besides the case that
         // assigns it, any path that leaves it unchanged lands here too.
         case 25:
         case 141:
         case 177:
            estimateRow = new int[]{1, 2, 2, 2, 2, 2};
            break;
         case 26:
            estimateRow = new int[]{0, 2, 0, 0, 2, 2};
            break;
         case 27:
            estimateRow = new int[]{3, 2, 0, 0, 2, 2};
            break;
         case 28:
            estimateRow = new int[]{1, 2, 4, 4, 2, 2};
            break;
         case 30:
            estimateRow = new int[]{1, 1, 1, 1, 2, 4};
            break;
         case 31:
            estimateRow = new int[]{3, 2, 1, 1, 2, 2};
            break;
         case 32:
            estimateRow = new int[]{3, 1, 2, 2, 3, 2};
            break;
         case 33:
            estimateRow = new int[]{3, 2, 1, 0, 2, 2};
            break;
         case 34:
            estimateRow = new int[]{1, 2, 3, 3, 2, 2};
            break;
         case 35:
         case 42:
            estimateRow = new int[]{2, 2, 2, 1, 2, 2};
            break;
         case 36:
         case 219:
            estimateRow = new int[]{0, 2, 1, 2, 3, 3};
            break;
         case 37:
         case 137:
            estimateRow = new int[]{3, 3, 2, 2, 2, 2};
            break;
         case 38:
            estimateRow = new int[]{4, 2, 4, 2, 2, 2};
            break;
         case 39:
         case 62:
         case 134:
            estimateRow = new int[]{3, 4, 3, 3, 2, 2};
            break;
         case 40:
            estimateRow = new int[]{0, 1, 0, 0, 0, 2};
            break;
         case 43:
         case 208:
            estimateRow = new int[]{0, 1, 2, 2, 2, 2};
            break;
         case 44:
         case 143:
            estimateRow = new int[]{4, 3, 3, 4, 2, 2};
            break;
         case 45:
            estimateRow = new int[]{2, 0, 1, 1, 3, 1};
            break;
         case 46:
            estimateRow = new int[]{2, 3, 3, 2, 2, 2};
            break;
         case 47:
         case 157:
            estimateRow = new int[]{2, 4, 4, 4, 2, 2};
            break;
         case 48:
         case 111:
         case 161:
         case 210:
            estimateRow = new int[]{4, 2, 4, 4, 2, 2};
            break;
         case 49:
            estimateRow = new int[]{2, 3, 0, 1, 2, 2};
            break;
         case 52:
            estimateRow = new int[]{1, 0, 1, 0, 0, 2};
            break;
         case 53:
            estimateRow = new int[]{0, 0, 2, 0, 1, 2};
            break;
         case 54:
            estimateRow = new int[]{0, 1, 4, 2, 2, 1};
            break;
         case 56:
            estimateRow = new int[]{0, 0, 2, 0, 0, 2};
            break;
         case 58:
         case 123:
            estimateRow = new int[]{3, 4, 4, 4, 2, 2};
            break;
         case 59:
         case 209:
            estimateRow = new int[]{3, 3, 4, 4, 2, 2};
            break;
         case 60:
            estimateRow = new int[]{1, 3, 2, 1, 2, 2};
            break;
         case 64:
            estimateRow = new int[]{0, 0, 0, 0, 1, 0};
            break;
         case 65:
            estimateRow = new int[]{4, 3, 4, 4, 4, 2};
            break;
         case 66:
            estimateRow = new int[]{0, 0, 0, 1, 0, 2};
            break;
         case 67:
            estimateRow = new int[]{3, 2, 2, 3, 2, 2};
            break;
         case 68:
         case 155:
         case 192:
            estimateRow = new int[]{3, 2, 2, 2, 2, 2};
            break;
         case 69:
            estimateRow = new int[]{4, 2, 4, 0, 2, 2};
            break;
         case 70:
            estimateRow = new int[]{0, 2, 2, 0, 2, 2};
            break;
         case 71:
            estimateRow = new int[]{1, 1, 1, 1, 0, 2};
            break;
         case 72:
            estimateRow = new int[]{3, 4, 0, 0, 2, 2};
            break;
         case 73:
            estimateRow = new int[]{1, 1, 3, 2, 2, 2};
            break;
         case 74:
            estimateRow = new int[]{2, 2, 0, 0, 2, 2};
            break;
         case 75:
            estimateRow = new int[]{1, 1, 0, 2, 2, 2};
            break;
         case 76:
            estimateRow = new int[]{3, 2, 3, 3, 2, 2};
            break;
         case 77:
            estimateRow = new int[]{0, 2, 1, 1, 2, 2};
            break;
         case 78:
            estimateRow = new int[]{3, 3, 3, 2, 2, 2};
            break;
         case 79:
         case 97:
         case 104:
            estimateRow = new int[]{0, 2, 0, 1, 2, 2};
            break;
         case 80:
         case 130:
            estimateRow = new int[]{1, 2, 2, 0, 2, 2};
            break;
         case 81:
         case 199:
            estimateRow = new int[]{4, 3, 2, 4, 2, 2};
            break;
         case 82:
            estimateRow = new int[]{3, 4, 4, 2, 2, 2};
            break;
         case 83:
            estimateRow = new int[]{2, 1, 1, 3, 2, 2};
            break;
         case 85:
            estimateRow = new int[]{1, 0, 0, 0, 1, 2};
            break;
         case 86:
            estimateRow = new int[]{2, 1, 2, 1, 2, 2};
            break;
         case 87:
            estimateRow = new int[]{2, 2, 4, 3, 3, 2};
            break;
         case 88:
            estimateRow = new int[]{4, 4, 1, 2, 2, 2};
            break;
         case 89:
            estimateRow = new int[]{3, 1, 1, 3, 2, 2};
            break;
         case 90:
            estimateRow = new int[]{0, 1, 0, 1, 1, 0};
            break;
         case 91:
         case 115:
            estimateRow = new int[]{1, 0, 0, 0, 0, 2};
            break;
         case 94:
            estimateRow = new int[]{3, 1, 3, 3, 2, 4};
            break;
         case 95:
            estimateRow = new int[]{1, 1, 1, 1, 1, 2};
            break;
         case 96:
            estimateRow = new int[]{1, 2, 2, 3, 4, 2};
            break;
         case 98:
            estimateRow = new int[]{1, 1, 3, 2, 2, 3};
            break;
         case 99:
            estimateRow = new int[]{3, 2, 2, 0, 2, 2};
            break;
         case 100:
            estimateRow = new int[]{3, 2, 3, 2, 2, 2};
            break;
         case 101:
            estimateRow = new int[]{4, 2, 3, 3, 4, 3};
            break;
         case 103:
            estimateRow = new int[]{0, 1, 1, 2, 1, 2};
            break;
         case 105:
            estimateRow = new int[]{2, 4, 3, 1, 2, 2};
            break;
         case 107:
            estimateRow = new int[]{0, 3, 2, 3, 4, 2};
            break;
         case 108:
            estimateRow = new int[]{3, 2, 1, 1, 1, 2};
            break;
         case 109:
            estimateRow = new int[]{2, 1, 1, 2, 2, 2};
            break;
         case 110:
            estimateRow = new int[]{1, 0, 4, 2, 2, 2};
            break;
         case 112:
         case 230:
            estimateRow = new int[]{4, 3, 3, 2, 2, 2};
            break;
         case 114:
            estimateRow = new int[]{0, 2, 2, 4, 4, 4};
            break;
         case 117:
            estimateRow = new int[]{2, 1, 2, 2, 3, 2};
            break;
         case 118:
            estimateRow = new int[]{1, 2, 1, 3, 2, 2};
            break;
         case 119:
            estimateRow = new int[]{3, 1, 1, 2, 2, 2};
            break;
         case 120:
            estimateRow = new int[]{2, 2, 1, 1, 2, 2};
            break;
         case 122:
         case 138:
            estimateRow = new int[]{3, 2, 3, 3, 4, 2};
            break;
         case 124:
         case 168:
            estimateRow = new int[]{4, 3, 3, 3, 2, 2};
            break;
         case 125:
            estimateRow = new int[]{0, 1, 0, 1, 0, 2};
            break;
         case 126:
            estimateRow = new int[]{4, 0, 3, 2, 1, 3};
            break;
         case 129:
            estimateRow = new int[]{3, 3, 1, 1, 2, 2};
            break;
         case 131:
            estimateRow = new int[]{1, 0, 0, 0, 2, 2};
            break;
         case 132:
            estimateRow = new int[]{2, 0, 0, 1, 3, 2};
            break;
         case 133:
            estimateRow = new int[]{1, 2, 2, 3, 2, 2};
            break;
         case 135:
         case 211:
         case 216:
         case 231:
            estimateRow = new int[]{4, 2, 2, 4, 2, 2};
            break;
         case 136:
            estimateRow = new int[]{1, 0, 0, 1, 3, 2};
            break;
         case 139:
            estimateRow = new int[]{2, 0, 2, 2, 2, 2};
            break;
         case 140:
            estimateRow = new int[]{0, 2, 4, 4, 3, 1};
            break;
         case 142:
            estimateRow = new int[]{2, 1, 2, 3, 2, 2};
            break;
         case 146:
            estimateRow = new int[]{3, 1, 0, 2, 2, 2};
            break;
         case 147:
            estimateRow = new int[]{3, 2, 1, 3, 4, 2};
            break;
         case 148:
            estimateRow = new int[]{3, 2, 2, 1, 2, 2};
            break;
         case 149:
            estimateRow = new int[]{2, 4, 4, 4, 3, 2};
            break;
         case 150:
            estimateRow = new int[]{1, 0, 4, 1, 1, 0};
            break;
         case 151:
         case 232:
            estimateRow = new int[]{3, 1, 2, 2, 2, 2};
            break;
         case 152:
            estimateRow = new int[]{3, 4, 3, 2, 2, 2};
            break;
         case 153:
         case 235:
            estimateRow = new int[]{2, 3, 3, 4, 2, 2};
            break;
         case 156:
            estimateRow = new int[]{3, 4, 2, 1, 2, 2};
            break;
         case 158:
            estimateRow = new int[]{2, 1, 4, 3, 0, 4};
            break;
         case 159:
            estimateRow = new int[]{0, 0, 3, 0, 0, 2};
            break;
         case 160:
            estimateRow = new int[]{2, 2, 4, 3, 2, 2};
            break;
         case 163:
            estimateRow = new int[]{0, 0, 1, 2, 4, 2};
            break;
         case 164:
            estimateRow = new int[]{2, 3, 1, 2, 4, 2};
            break;
         case 166:
            estimateRow = new int[]{1, 2, 4, 4, 3, 2};
            break;
         case 167:
            estimateRow = new int[]{2, 2, 3, 1, 2, 2};
            break;
         case 169:
            estimateRow = new int[]{2, 1, 2, 3, 2, 1};
            break;
         case 170:
            estimateRow = new int[]{3, 3, 3, 3, 2, 2};
            break;
         case 171:
            estimateRow = new int[]{1, 0, 2, 2, 4, 4};
            break;
         case 173:
            estimateRow = new int[]{2, 0, 2, 1, 2, 0};
            break;
         case 174:
            estimateRow = new int[]{3, 4, 1, 3, 2, 2};
            break;
         case 176:
            estimateRow = new int[]{2, 2, 4, 1, 2, 2};
            break;
         case 178:
            estimateRow = new int[]{1, 4, 4, 4, 4, 2};
            break;
         case 179:
            estimateRow = new int[]{0, 3, 2, 3, 1, 2};
            break;
         case 180:
            estimateRow = new int[]{0, 0, 1, 1, 3, 2};
            break;
         case 181:
            estimateRow = new int[]{1, 0, 0, 1, 2, 2};
            break;
         case 182:
            estimateRow = new int[]{1, 0, 0, 1, 3, 3};
            break;
         case 183:
            estimateRow = new int[]{3, 3, 2, 0, 2, 2};
            break;
         case 184:
            estimateRow = new int[]{3, 1, 1, 2, 2, 0};
            break;
         case 185:
         case 238:
            estimateRow = new int[]{4, 2, 4, 3, 2, 2};
            break;
         case 189:
            estimateRow = new int[]{2, 3, 3, 3, 1, 1};
            break;
         case 193:
            estimateRow = new int[]{0, 1, 1, 1, 2, 2};
            break;
         case 196:
            estimateRow = new int[]{4, 4, 3, 2, 2, 2};
            break;
         case 197:
            estimateRow = new int[]{2, 2, 3, 4, 4, 2};
            break;
         case 198:
            estimateRow = new int[]{2, 4, 4, 1, 2, 2};
            break;
         case 200:
            estimateRow = new int[]{2, 2, 1, 2, 2, 2};
            break;
         case 201:
            estimateRow = new int[]{2, 3, 2, 1, 2, 2};
            break;
         case 205:
            estimateRow = new int[]{3, 2, 1, 2, 2, 2};
            break;
         case 207:
            estimateRow = new int[]{3, 4, 1, 0, 2, 2};
            break;
         case 212:
            estimateRow = new int[]{3, 1, 1, 1, 2, 2};
            break;
         case 213:
            estimateRow = new int[]{3, 2, 4, 3, 2, 2};
            break;
         case 215:
            estimateRow = new int[]{2, 4, 1, 0, 2, 2};
            break;
         case 217:
            estimateRow = new int[]{0, 0, 0, 0, 0, 0};
            break;
         case 218:
            estimateRow = new int[]{3, 4, 2, 1, 3, 2};
            break;
         case 220:
            estimateRow = new int[]{3, 3, 2, 3, 4, 2};
            break;
         // Trace for "US": index 221 selects {2, 2, 4, 1, 3, 1}. The 3G slot therefore takes
         // element 4 of the 3G list, and the 4G slot takes element 1 of the 4G list.
         case 221:
            estimateRow = new int[]{2, 2, 4, 1, 3, 1};
            break;
         case 222:
            estimateRow = new int[]{2, 1, 1, 2, 1, 2};
            break;
         case 223:
            estimateRow = new int[]{1, 2, 3, 4, 3, 2};
            break;
         case 227:
            estimateRow = new int[]{2, 2, 1, 1, 2, 4};
            break;
         case 228:
            estimateRow = new int[]{0, 2, 1, 2, 2, 2};
            break;
         case 229:
            estimateRow = new int[]{0, 0, 1, 2, 2, 2};
            break;
         case 233:
            estimateRow = new int[]{1, 2, 1, 1, 2, 2};
            break;
         case 236:
            estimateRow = new int[]{2, 4, 2, 1, 1, 2};
            break;
         case 237:
            estimateRow = new int[]{4, 4, 4, 3, 2, 2};
            break;
         // The fallback row picks the middle element 2 from every list.
         default:
            estimateRow = new int[]{2, 2, 2, 2, 2, 2};
            break;
         }

         // Keys are network-type integers and values are initial bitrate estimates in the `Long`
         // form the `DefaultBandwidthMeter` lists hold.
         HashMap estimates = new HashMap<>(8);
         // Key 0 gets a fixed 1,000,000 that does not depend on country.
         estimates.put(0, 1000000L);
         // Each list is indexed by one position of the row. For the default row, key 2 gets
         // element 2 of the Wi-Fi list.
         estimates.put(2, (Long)androidx.media3.exoplayer.upstream.DefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATES_WIFI.get(estimateRow[0]));
         estimates.put(3, (Long)androidx.media3.exoplayer.upstream.DefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATES_2G.get(estimateRow[1]));
         estimates.put(4, (Long)androidx.media3.exoplayer.upstream.DefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATES_3G.get(estimateRow[2]));
         estimates.put(5, (Long)androidx.media3.exoplayer.upstream.DefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATES_4G.get(estimateRow[3]));
         estimates.put(10, (Long)androidx.media3.exoplayer.upstream.DefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATES_5G_NSA.get(estimateRow[4]));
         // The 5G SA list is indexed by the sixth row value but stored under key 9, while 5G NSA
         // uses the fifth value under key 10. The key order is not the row order.
         estimates.put(9, (Long)androidx.media3.exoplayer.upstream.DefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATES_5G_SA.get(estimateRow[5]));
         // Key 7 reuses the same Wi-Fi list element as key 2, so both keys always carry the same
         // estimate.
         estimates.put(7, (Long)androidx.media3.exoplayer.upstream.DefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATES_WIFI.get(estimateRow[0]));
         this.secondary = estimates;
         return;
      }
   }

   /**
    * Only valid on role 1 instances, whose `primary` is the flags wrapper. Unset or unknown flags
    * read as false through `SparseBooleanArray.get`.
    */
   public boolean isFlagSet(int flag) {
      return ((Wrapper)this.primary).flags.get(flag);
   }

   /**
    * Creates the codec by name, wraps it with one thread from each factory, then configures it
    * through `initialize`. Any exception releases what was built before it propagates.
    */
   @Override
   public CodecHandle intercept(CodecRequest configuration) throws IOException {
      String codecName = configuration.codecInfo.name;
      AsyncCodecAdapter adapter = null;
      MediaCodec codec = null;
      try {
         // The trace section covers creating the codec and wrapping it. `initialize` runs after
         // `endSection`, outside the section.
         TraceHelper.beginSection("createCodec:" + codecName);
         codec = MediaCodec.createByCodecName(codecName);
         // The thread from `primary` is passed before the one from `secondary`, matching the
         // adapter constructor's argument order.
         adapter = new AsyncCodecAdapter(codec, (HandlerThread)((HandlerThreadFactory)this.primary).get(), (HandlerThread)((HandlerThreadFactory)this.secondary).get());
         TraceHelper.endSection();
         // Format, surface and crypto come from the request. A failure here leaves `adapter`
         // non-null, so the catch block releases the adapter, which owns the codec.
         adapter.initialize(configuration.mediaFormat, configuration.surface, configuration.crypto);
         return adapter;
      } catch (Exception e) {
         // Release whatever was created before the failure.
         if (adapter == null) {
            if (codec != null) {
               codec.release();
            }
         } else {
            adapter.release();
         }
         // The original exception is rethrown unchanged after cleanup, so callers see the codec's
         // own failure.
         throw e;
      }
   }

   /**
    * Looks up the extension constructor through the handler in `primary`, builds the extractor
    * from `args`, and returns null when the extension class is absent.
    */
   public Extractor createExtractor(Object... args) {
      AtomicBoolean loadFailed = (AtomicBoolean)this.secondary;
      Constructor constructor;
      // Locking on the flag serializes the lookup, so two threads never race to mark the extension
      // missing.
      synchronized(loadFailed) {
         // Once the flag is set, the lookup is skipped for good and the method returns null on
         // every later call.
         if (((AtomicBoolean)this.secondary).get()) {
            constructor = null;
         } else {
            try {
               constructor = ((ApiResponseHandler)this.primary).createExtractorConstructor();
            } catch (ClassNotFoundException e) {
               // The extension is missing; remember that so it is not looked up again.
               ((AtomicBoolean)this.secondary).set(true);
               constructor = null;
            } catch (Exception e) {
               throw new RuntimeException("Error instantiating extension", e);
            }
         }
      }

      if (constructor == null) {
         return null;
      }
      // The instance is created outside the lock, so slow extractor constructors do not block
      // other callers' lookups.
      try {
         return (Extractor)constructor.newInstance(args);
      } catch (Exception e) {
         // Any failure while constructing, including exceptions thrown inside the extractor
         // constructor, is wrapped as `IllegalStateException`.
         throw new IllegalStateException("Unexpected error creating extractor", e);
      }
   }

   /**
    * Returns number listeners and listeners already of the wrapper type unchanged, so a listener
    * is never wrapped twice. Null stays null, and any other listener is wrapped once.
    */
   public KeyListener getKeyListener(KeyListener listener) {
      if (!(listener instanceof NumberKeyListener)) {
         if (listener instanceof WrappedKeyListener) {
            return listener;
         } else if (listener == null) {
            return null;
         } else {
            return (KeyListener)(listener instanceof NumberKeyListener ? listener : new WrappedKeyListener(listener));
         }
      } else {
         return listener;
      }
   }

   /**
    * Kind 0 treats `primary` as a seek bar and tiles its drawables. Every other kind treats
    * `primary` as an `EditText` and applies one boolean style attribute through `setEnabled`.
    */
   public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
      boolean enabledByDefault = true;
      switch(this.kind) {
      case 0: {
         AbsSeekBar seekBar = (AbsSeekBar)this.primary;
         // Reads the two drawables listed in `PROGRESS_ATTRS` from the XML attributes and the
         // default style.
         StyledAttributes attributes = StyledAttributes.obtain(seekBar.getContext(), attrs, PROGRESS_ATTRS, defStyleAttr);
         Drawable drawable = attributes.getDrawableIfKnown(0);
         if (drawable != null) {
            // An animated indeterminate drawable is rebuilt frame by frame, because a tiled copy
            // cannot be made of the animation as a whole.
            if (drawable instanceof AnimationDrawable) {
               AnimationDrawable animation = (AnimationDrawable)drawable;
               int frameCount = animation.getNumberOfFrames();
               AnimationDrawable tiledAnimation = new AnimationDrawable();
               tiledAnimation.setOneShot(animation.isOneShot());
               for (int frame = 0; frame < frameCount; frame++) {
                  // Frames are tiled with clipping on, so each becomes a `ClipDrawable` when its
                  // frame is a bitmap.
                  Drawable tiledFrame = tileify(animation.getFrame(frame), true);
                  // Level 10000 is the top of the drawable level range, so a clipped frame is
                  // shown in full rather than hidden at level 0.
                  tiledFrame.setLevel(10000);
                  tiledAnimation.addFrame(tiledFrame, animation.getDuration(frame));
               }
               // The new animation's level is also set to the maximum, so the clipped frames
               // inherit a full reveal.
               tiledAnimation.setLevel(10000);
               drawable = tiledAnimation;
            }
            seekBar.setIndeterminateDrawable(drawable);
         }
         // The progress drawable is tiled without forcing a clip. Inside a layer list, only the
         // progress and secondary-progress layers get clipped by `tileify`.
         Drawable progress = attributes.getDrawableIfKnown(1);
         if (progress != null) {
            seekBar.setProgressDrawable(tileify(progress, false));
         }
         // The styled attributes are recycled only on this normal path; an exception above would
         // skip it.
         attributes.recycle();
         return;
      }
      default: {
         // Reads from the shared `TEXT_VIEW` attribute table with no default style resource.
         TypedArray array = ((EditText)this.primary).getContext().obtainStyledAttributes(attrs, Styleables.TEXT_VIEW, defStyleAttr, 0);
         boolean enabled;
         try {
            // Index 14 is used only when the attribute is present; otherwise the value stays true.
            enabled = array.hasValue(14) ? array.getBoolean(14, true) : enabledByDefault;
         } finally {
            // The `finally` block recycles the array even if reading the value throws.
            array.recycle();
         }
         // The value is applied after the array is released, and `setEnabled` does nothing when
         // the state is already the same.
         setEnabled(enabled);
         return;
      }
      }
   }

   /**
    * Wraps the platform input connection so edits go through the emoji-aware type. The `EditText`
    * is taken from the helper stored in the role 3 wrapper.
    */
   public EmojiAwareInputConnection onCreateInputConnection(InputConnection connection, EditorInfo info) {
      DispatchWrapper wrapper = (DispatchWrapper)this.secondary;
      // A null connection stays null, because there is nothing to wrap.
      if (connection == null) {
         connection = null;
      } else {
         TypedCallback2 helper = (TypedCallback2)wrapper.value;
         // A connection already of the wrapper type is returned as is, so repeated calls never
         // nest wrappers.
         if (!(connection instanceof EmojiAwareInputConnection)) {
            connection = new EmojiAwareInputConnection((EditText)helper.payload, connection, info);
         }
      }

      return (EmojiAwareInputConnection)connection;
   }

   /**
    * Forwards destruction to the app's own action-mode callback, then tears down the visible
    * action-mode UI. Finally it clears the delegate's reference to the mode.
    */
   public void onDestroyActionMode(ActionBarHost mode) {
      ActivityHolder holder = (ActivityHolder)this.primary;
      ((ActionMode.Callback)holder.callback).onDestroyActionMode(holder.wrap(mode));
      ActivityDelegate delegate = (ActivityDelegate)this.secondary;
      // A pending show of the popup is removed from the decor view, so it cannot appear after the
      // mode has ended.
      if (delegate.popupWindow != null) {
         delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
      }

      if (delegate.contentView != null) {
         // Any fade still running is cancelled first, so only the new fade-out owns the
         // `fadeAnimator` field.
         androidx.core.view.ViewPropertyAnimatorCompat running = delegate.fadeAnimator;
         if (running != null) {
            running.cancel();
         }

         androidx.core.view.ViewPropertyAnimatorCompat fadeOut = androidx.core.view.ViewCompat.animate(delegate.contentView);
         fadeOut.alpha(0.0F);
         delegate.fadeAnimator = fadeOut;
         // The listener, built on this object with byte 2, handles the end of the fade.
         fadeOut.setListener(new VisibilityAnimListener(this, (byte)2));
      }

      // Clearing the mode before asking for new insets lets the inset pass and back handling see
      // no active mode.
      delegate.actionMode = null;
      ViewGroup subDecor = delegate.decorContainer;
      subDecor.requestApplyInsets();
      // The back callback is updated last, after the mode reference is gone.
      delegate.updateBackCallback();
   }

   /**
    * Asks for new insets, then calls the app callback with the wrapped mode and a support-menu
    * wrapper of the menu.
    */
   public boolean onPrepareActionMode(ActionBarHost mode, Menu menu) {
      ViewGroup subDecor = ((ActivityDelegate)this.secondary).decorContainer;
      subDecor.requestApplyInsets();
      ActivityHolder holder = (ActivityHolder)this.primary;
      ActionMode.Callback callback = (ActionMode.Callback)holder.callback;
      ActionMode wrappedMode = holder.wrap(mode);
      androidx.collection.SimpleArrayMap menus = (androidx.collection.SimpleArrayMap)holder.menus;
      // Wrappers are cached per platform menu, so repeated prepare calls hand the callback the
      // same wrapper object.
      Menu wrappedMenu = (Menu)menus.getOrDefault(menu, null);
      if (wrappedMenu == null) {
         // On a cache miss the menu is cast to the support menu type. A menu that is not one
         // throws `ClassCastException`.
         wrappedMenu = new androidx.appcompat.view.menu.MenuWrapperICS((Context)holder.context, (androidx.core.internal.view.SupportMenu)menu);
         menus.put(menu, wrappedMenu);
      }

      // The callback's own answer is returned unchanged, which tells the caller whether the menu
      // needs refreshing.
      return callback.onPrepareActionMode(wrappedMode, wrappedMenu);
   }

   /**
    * Each call builds a new `ItemIterator` over this object.
    */
   @Override
   public Iterator iterator() {
      return new ItemIterator(this);
   }

   /**
    * Drains the role 24 listener set and reports the error to each listener that was registered at
    * the moment of the call.
    */
   public void notifyFailure(Exception error, boolean recoverable) {
      // The value in `secondary` is dropped before any listener runs.
      this.secondary = null;
      HashSet listeners = (HashSet)this.primary;
      // A copy is iterated rather than the live set, because the set is cleared next and listeners
      // may touch it while being notified.
      AbstractReadOnlyList snapshot = AbstractReadOnlyList.copyOf(listeners);
      // Clearing before the callbacks means a listener that registers again from inside `onError`
      // stays in the set for the next failure.
      listeners.clear();
      java.util.ListIterator it = snapshot.listIterator(0);
      while (it.hasNext()) {
         FailureListener listener = (FailureListener)it.next();
         // A recoverable failure is reported with code 1, and any other failure with code 3.
         listener.onError(error, recoverable ? 1 : 3);
      }
   }

   /**
    * Both outcomes are posted to the handler in `secondary`, so the callback in `primary` always
    * runs on that handler's thread and not on the caller's.
    */
   public void onFontRetrieved(FontResult result) {
      Handler handler = (Handler)this.secondary;
      Object callback = this.primary;
      int status = result.status;
      // Status 0 carries a typeface, which is posted with the callback in a deferred action built
      // with byte 4.
      if (status == 0) {
         Typeface typeface = result.typeface;
         handler.post(new DeferredActionRunnable((byte)4, callback, typeface, false));
         return;
      }

      // Any non-zero status is posted as is, with the callback cast to `AppUpdateHelper`.
      handler.post(new CallbackRunnable((AppUpdateHelper)callback, status, (byte)0));
   }

   /**
    * The parser must be positioned on the opening tag that carries the `id` attribute. Only the
    * first such attribute is used, and without one nothing is stored.
    */
   public void parseConstraintSet(Context context, XmlResourceParser parser) {
      ConstraintSetSpec constraintSet = new ConstraintSetSpec();
      int attributeCount = parser.getAttributeCount();
      // Scans the current tag's attributes; the method returns after the first `id` attribute it
      // finds.
      for (int index = 0; index < attributeCount; index++) {
         if ("id".equals(parser.getAttributeName(index))) {
            String attributeValue = parser.getAttributeValue(index);
            int identifier;
            // For a value such as "@+id/header", the text after the first slash ("header") is
            // looked up as an id resource in the app's package.
            if (attributeValue.contains("/")) {
               String name = attributeValue.substring(attributeValue.indexOf(47) + 1);
               // `getIdentifier` returns 0 when the name is unknown, and 0 is not -1, so the
               // numeric fallback below is skipped in that case.
               identifier = context.getResources().getIdentifier(name, "id", context.getPackageName());
            } else {
               identifier = -1;
            }
            // When the value has no slash, everything after the first character is parsed as a
            // number, so "@12" gives 12. A non-numeric rest throws `NumberFormatException`.
            if (identifier == -1) {
               if (attributeValue.length() > 1) {
                  identifier = Integer.parseInt(attributeValue.substring(1));
               } else {
                  // A value of one character or less cannot be parsed. The id stays -1 and the set
                  // is still stored under -1.
                  Log.e("ConstraintLayoutStates", "error in parsing id");
               }
            }
            try {
               int eventType = parser.getEventType();
               ConstraintSpec constraint = null;
               // Event 1 is END_DOCUMENT, 0 is START_DOCUMENT, 2 is START_TAG and 3 is END_TAG,
               // following `XmlPullParser`. The loop starts at the current tag and runs until the
               // set closes or the document ends.
               for (; eventType != 1; eventType = parser.next()) {
                  if (eventType != 0) {
                     if (eventType != 2) {
                        if (eventType == 3) {
                           String tagName = parser.getName();
                           // A closing ConstraintSet tag stops the scan, leaving the parser on
                           // that tag for the caller.
                           if ("ConstraintSet".equals(tagName)) {
                              break;
                           }
                           // An entry is stored in the set only when a closing Constraint tag is
                           // reached, keyed by the view id read when it opened.
                           if (tagName.equalsIgnoreCase("Constraint")) {
                              constraintSet.constraints.put(constraint.viewId, constraint);
                              constraint = null;
                           }
                        }
                     } else {
                        switch (parser.getName()) {
                        case "Layout":
                           // Child tags must appear inside an open Constraint, Guideline or
                           // Barrier. Outside one the parse stops with a `RuntimeException` that
                           // names the line.
                           if (constraint == null) {
                              throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                           }
                           constraint.layout.load(context, Xml.asAttributeSet(parser));
                           break;
                        case "Motion":
                           if (constraint == null) {
                              throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                           }
                           constraint.motion.load(context, Xml.asAttributeSet(parser));
                           break;
                        case "PropertySet":
                           if (constraint == null) {
                              throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                           }
                           constraint.propertySet.load(context, Xml.asAttributeSet(parser));
                           break;
                        case "Transform":
                           if (constraint == null) {
                              throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                           }
                           constraint.transform.load(context, Xml.asAttributeSet(parser));
                           break;
                        case "Guideline":
                           // Guidelines are built like constraints and flagged in their layout
                           // section.
                           constraint = ConstraintSetSpec.fromAttributes(context, Xml.asAttributeSet(parser));
                           constraint.layout.isGuideline = true;
                           break;
                        case "Barrier":
                           constraint = ConstraintSetSpec.fromAttributes(context, Xml.asAttributeSet(parser));
                           // Helper type 1 marks the entry as a barrier.
                           constraint.layout.helperType = 1;
                           break;
                        case "CustomAttribute":
                           if (constraint == null) {
                              throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                           }
                           // Custom attributes are added to the open entry's own attribute
                           // collection.
                           CustomAttributeParser.parse(context, parser, constraint.customAttributes);
                           break;
                        case "Constraint":
                           // Starting a new Constraint replaces whatever entry was open and not
                           // yet stored.
                           constraint = ConstraintSetSpec.fromAttributes(context, Xml.asAttributeSet(parser));
                           break;
                        default:
                           break;
                        }
                     }
                  } else {
                     parser.getName();
                  }
               }
            } catch (XmlPullParserException e) {
               e.printStackTrace();
            } catch (IOException e) {
               e.printStackTrace();
            }
            ((SparseArray)this.secondary).put(identifier, constraintSet);
            return;
         }
      }
   }

   /**
    * Does nothing when the state does not change. Otherwise it detaches the watcher's init
    * callback from the shared formatter, records the new state, and on enable restores the
    * selection using the formatter's current load state.
    */
   public void setEnabled(boolean enabled) {
      SelectionPreservingWatcher watcher = (SelectionPreservingWatcher)((TypedCallback2)((DispatchWrapper)this.secondary).value).holder;
      if (watcher.formatEnabled != enabled) {
         // Removal happens under the formatter's write lock, so it cannot interleave with readers
         // of the callback list.
         if (watcher.helper != null) {
            TextFormatter formatter = TextFormatter.get();
            EmojiInitCallback callback = watcher.helper;
            // `checkNotNull` is passed a callback that was just tested non-null, so it does not
            // throw on this path.
            Checks.checkNotNull(callback, "initCallback cannot be null");
            ReentrantReadWriteLock lock = formatter.lock;
            ((ReadWriteLock)lock).writeLock().lock();

            try {
               formatter.initCallbacks.remove(callback);
            } finally {
               ((ReadWriteLock)lock).writeLock().unlock();
            }
         }

         // The flag is written before restoring the selection, so the restore sees the watcher
         // already enabled.
         watcher.formatEnabled = enabled;
         if (enabled) {
            // Only enabling restores the selection; disabling just stops formatting.
            SelectionPreservingWatcher.restoreSelection(watcher.editText, TextFormatter.get().getLoadState());
         }
      }
   }

   /**
    * Every kind except 28 simply forwards the message to `onError`, so the error handling for
    * those kinds lives there.
    */
   @Override
   public void onFailure(String message, ApiException error) {
      switch(this.kind) {
      case 8:
         this.onError(message);
         return;
      case 9:
         this.onError(message);
         return;
      case 10:
         this.onError(message);
         return;
      case 11:
         this.onError(message);
         return;
      case 12:
         this.onError(message);
         return;
      case 13:
         this.onError(message);
         return;
      case 15:
         this.onError(message);
         return;
      case 17:
         this.onError(message);
         return;
      case 18:
         this.onError(message);
         return;
      case 19:
         this.onError(message);
         return;
      case 20:
         this.onError(message);
         return;
      case 28: {
         DmChatActivity activity = (DmChatActivity)this.secondary;
         // The sending state is reset before the lifecycle check, so the send button works again
         // even if the screen is going away.
         activity.sending = false;
         activity.sendButton.setEnabled(true);
         activity.sendButton.setText("\u53d1\u9001");
         // Tips and sticker handling run only while the activity is neither finishing nor
         // destroyed.
         if (!activity.isFinishing() && !activity.isDestroyed()) {
            // A null error or any code other than 422 takes the general branch, which refreshes
            // the button state and shows the server's message.
            if (error != null && error.code == 422) {
               // The sticker was taken down: drop cached sticker lists so they reload.
               StickerPanel.allStickers = null;
               StickerPanel.recentStickers = null;
               StickerPanel.favoriteStickers = null;
               StickerPanel.recentLoading = false;
               StickerPanel.favoriteLoading = false;
               // The pending sticker is cleared only if it is the one this request sent, compared
               // by id with the sticker in `primary`.
               Sticker pending = activity.pendingSticker;
               if (pending != null && pending.id == ((Sticker)this.primary).id) {
                  activity.clearPendingSticker();
               }

               ToastUtil.showTip(activity, "\u8fd9\u4e2a\u8868\u60c5\u5df2\u7ecf\u4e0b\u67b6\u4e86\uff0c\u6362\u4e00\u4e2a\u5427");
            } else {
               activity.updateSendButtonState();
               ToastUtil.showTip(activity, message);
            }
         }
         return;
      }
      default:
         this.onError(message);
         return;
      }
   }

   /**
    * Rebuilds a drawable so bitmaps repeat horizontally inside a rounded shape, descending into
    * wrapped drawables and layer lists. With `clip` set, each bitmap becomes a `ClipDrawable`; any
    * other drawable type is returned unchanged.
    */
   public Drawable tileify(Drawable drawable, boolean clip) {
      if (drawable instanceof WrappedDrawable) {
         WrappedDrawable wrapper = (WrappedDrawable)drawable;
         Drawable wrapped = wrapper.wrapped;
         // A wrapper is tiled in place and returned as the same object. A wrapper with no inner
         // drawable falls through to the final return and is returned unchanged.
         if (wrapped != null) {
            wrapper.setWrappedDrawable(tileify(wrapped, clip));
            return drawable;
         }
      } else {
         if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable)drawable;
            int layerCount = layers.getNumberOfLayers();
            Drawable[] tiledLayers = new Drawable[layerCount];
            int index = 0;
            for (int layer = 0; layer < layerCount; layer++) {
               int id = layers.getId(layer);
               // Only the layers whose ids are the platform progress and secondary-progress ids
               // are clipped; others, such as the background, are tiled but not clipped.
               tiledLayers[layer] = tileify(layers.getDrawable(layer), id == android.R.id.progress || id == android.R.id.secondaryProgress);
            }

            // The new layer list is built from the tiled layers. The ids are copied afterwards,
            // because the constructor does not carry them over.
            LayerDrawable result = new LayerDrawable(tiledLayers);
            for (; index < layerCount; index++) {
               result.setId(index, layers.getId(index));
               // On API level 23 and above, the remaining per-layer properties are copied as well.
               if (Build.VERSION.SDK_INT >= 23) {
                  LayerProperties.copy(layers, result, index);
               }
            }

            return result;
         }

         if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // Only the first bitmap seen is kept in `secondary`. Later bitmaps are tiled but do
            // not replace it.
            if ((Bitmap)this.secondary == null) {
               this.secondary = bitmap;
            }

            // Eight values give an x and y radius for each of the four corners, so every corner is
            // rounded by 5 pixels.
            float[] radii = new float[]{5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F};
            RoundRectShape shape = new RoundRectShape(radii, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
            // The bitmap repeats along the x axis and its edge pixels stretch along the y axis.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(shader);
            // The original color filter is carried over so tinting survives the rebuild.
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            if (clip) {
               // The level reveals the shape from the left edge.
               return new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            }
            return shapeDrawable;
         }
      }

      // Drawables of other types, and wrappers with no inner drawable, are returned unchanged.
      return drawable;
   }

   /**
    * Ends the animator in `primary`, which jumps it to its final values and fires its end
    * callbacks.
    */
   @Override
   public void onCancel() {
      ((Animator)this.primary).end();
      // FragmentManager's logging check is package-private; it reads this tag.
      if (Log.isLoggable("FragmentManager", 2)) {
         // Level 2 is `Log.VERBOSE`, so this line runs only when verbose logging is enabled for
         // that tag.
         Objects.toString(this.secondary);
      }
   }

   /**
    * Each call builds a new data source from the context in `primary` and the target held by the
    * wrapper in `secondary`.
    */
   @Override
   public DataSource getTarget() {
      return new ContextDataSource((Context)this.primary, ((DispatchWrapper)this.secondary).getTarget());
   }

   /**
    * Each kind shows the error on the screen or helper stored in `secondary` and restores the
    * controls it disabled. Kinds 13 and 18 forward the error to a listener instead of showing a
    * tip.
    */
   @Override
   public void onError(String message) {
      switch(this.kind) {
      // Kind 8 shows the tip only while the activity is neither finishing nor destroyed, to avoid
      // touching a screen that is going away.
      case 8: {
         Activity activity = (CarpoolDetailActivity)this.secondary;
         if (!activity.isFinishing() && !activity.isDestroyed()) {
            ToastUtil.showTip(activity, message);
         }
         return;
      }
      case 9: {
         CommentPanel panel = (CommentPanel)this.secondary;
         if (panel.isAlive()) {
            ToastUtil.showTip(panel.activity, message);
         }
         return;
      }
      // The send button is re-enabled before the liveness check, so it works again even when no
      // tip is shown.
      case 10: {
         CommentPanel panel = (CommentPanel)this.secondary;
         panel.sendButton.setEnabled(true);
         if (panel.isAlive()) {
            ToastUtil.showTip(panel.activity, message);
         }
         return;
      }
      // Kind 11 shows the tip without a lifecycle check, unlike kind 12 and most other kinds.
      case 11: {
         ConfessionDetailActivity activity = (ConfessionDetailActivity)this.secondary;
         ToastUtil.showTip(activity, message);
         return;
      }
      case 12: {
         ConfessionDetailActivity activity = (ConfessionDetailActivity)this.secondary;
         activity.sendButton.setEnabled(true);
         ToastUtil.showTip(activity, message);
         return;
      }
      // The shared flag in `primary` ensures the listener hears at most one outcome. Whichever of
      // `onError` or `onSuccess` runs first claims it, and an error is reported as an empty
      // string.
      case 13: {
         boolean[] delivered = (boolean[])this.primary;
         if (!delivered[0]) {
            delivered[0] = true;
            ((MultiActionListener2)this.secondary).onInputConfirmed("");
         }
         return;
      }
      case 15: {
         CreatePostActivity activity = (CreatePostActivity)this.secondary;
         activity.publishButton.setEnabled(true);
         ToastUtil.showTip(activity, message);
         return;
      }
      case 17: {
         CsChatActivity activity = (CsChatActivity)this.secondary;
         if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.sendButton.setEnabled(true);
            // The text that failed to send, kept in `primary`, goes back into the input only when
            // the user has not typed anything new.
            if (activity.inputField.getText().length() == 0) {
               activity.inputField.setText((String)this.primary);
            }

            ToastUtil.showTip(activity, message);
         }
         return;
      }
      // Kind 18 keeps the activity in `primary` and the export callback in `secondary`, the
      // reverse of the other kinds.
      case 18: {
         Activity activity = (Activity)this.primary;
         if (!activity.isFinishing() && !activity.isDestroyed()) {
            ((AccountSecurityCallback)this.secondary).onError(message);
         }
         return;
      }
      case 19: {
         BaseActivity activity = (DatingLikesActivity)this.secondary;
         if (activity.isAlive()) {
            ToastUtil.showTip(activity, message);
         }
         return;
      }
      case 20: {
         BaseActivity activity = (DatingListActivity)this.secondary;
         if (activity.isAlive()) {
            ToastUtil.showTip(activity, message);
         }
         return;
      }
      // Unlike the kind 28 branch of `onFailure`, this resets the send controls and shows the tip
      // without checking whether the activity is finishing.
      case 28: {
         DmChatActivity activity = (DmChatActivity)this.secondary;
         activity.sending = false;
         activity.sendButton.setEnabled(true);
         activity.sendButton.setText("\u53d1\u9001");
         activity.updateSendButtonState();
         ToastUtil.showTip(activity, message);
         return;
      }
      // Any other kind treats `secondary` as the chat activity and only shows the message.
      default: {
         DmChatActivity activity = (DmChatActivity)this.secondary;
         ToastUtil.showTip(activity, message);
         return;
      }
      }
   }

   /**
    * Each kind casts the result to its own type and updates the screen in `secondary` using the
    * request input kept in `primary`. Most branches do nothing when the screen is finishing or
    * destroyed.
    */
   @Override
   public void onSuccess(Object result) {
      // Running maximum of AI comment ids for kinds 10 and 12. With no AI comments it stays 0, so
      // every later AI comment counts as new.
      long latestAiId = 0L;
      String empty = "";
      int index = 0;
      switch(this.kind) {
      case 8: {
         JSONObject response = (JSONObject)result;
         CarpoolDetailActivity activity = (CarpoolDetailActivity)this.secondary;
         if (!activity.isFinishing() && !activity.isDestroyed()) {
            // The action string in `primary` chooses the tip: "accept" picks the first text and
            // any other value the second. The ride details are then reloaded.
            ToastUtil.showTip(activity, "accept".equals((String)this.primary) ? "\u5df2\u901a\u8fc7" : "\u5df2\u62d2\u7edd");
            activity.loadCarpool();
         }
         return;
      }
      case 9: {
         Boolean deleted = (Boolean)result;
         CommentPanel panel = (CommentPanel)this.secondary;
         if (panel.isAlive()) {
            ToastUtil.showTip(panel.activity, "\u8bc4\u8bba\u5df2\u5220\u9664");
            Comment replyTo = panel.replyTo;
            // If the deleted comment was the reply target, the reply state is cleared so the next
            // post does not reply to a comment that is gone.
            if (replyTo != null && replyTo.id == ((Comment)this.primary).id) {
               panel.clearReplyTarget();
            }

            panel.reloadComments();
         }
         return;
      }
      case 10: {
         Long commentId = (Long)result;
         CommentPanel panel = (CommentPanel)this.secondary;
         if (panel.isAlive()) {
            panel.sendButton.setEnabled(true);
            // The input and reply target are cleared before the reload, so the refreshed list is
            // shown with an empty composer.
            panel.inputField.setText("");
            panel.clearReplyTarget();
            panel.reloadComments();
            String text = (String)this.primary;
            // A mention of the AI assistant starts polling for its reply.
            if (text != null && !text.isEmpty() ? text.contains("@\u9c7c\u5c0f\u5b9d") : false) {
               ToastUtil.showTip(panel.activity, "\u9c7c\u5c0f\u5b9d \u6b63\u5728\u601d\u8003\u2026");
               // Worked example: AI comments with ids 5, 12 and 9 leave 12 as the cutoff, so
               // polling waits for an AI comment newer than 12.
               ArrayList comments = panel.comments;
               int size = comments.size();
               int position = 0;
               // The scan reads the list as it is now, since the reload started above has not
               // finished yet.
               while (position < size) {
                  Object item = comments.get(position);
                  position++;
                  Comment comment = (Comment)item;
                  if (comment != null && comment.isAi()) {
                     long id = comment.id;
                     if (id > latestAiId) {
                        latestAiId = id;
                     }
                  }
               }

               panel.lastAiCommentId = latestAiId;
               CommentBinder poller = panel.aiPoller;
               // The poller is created once per panel and reused, so a second mention restarts the
               // same poller instead of adding another.
               if (poller == null) {
                  poller = panel.aiPoller = new CommentBinder(panel.activity, new ResponseCheckRunnable(panel, (byte)0), new ResponseCheckRunnable(panel, (byte)1), panel.targetType, panel.targetId);
               }

               poller.start();
            }
         }
         return;
      }
      // Mirrors kind 9 for the confession screen, and also rebinds the confession itself, whose
      // shown comment count changes.
      case 11: {
         Boolean deleted = (Boolean)result;
         ConfessionDetailActivity activity = (ConfessionDetailActivity)this.secondary;
         if (activity.isAlive()) {
            ToastUtil.showTip(activity, "\u8bc4\u8bba\u5df2\u5220\u9664");
            Comment replyTo = activity.replyTo;
            if (replyTo != null && replyTo.id == ((Comment)this.primary).id) {
               activity.clearReplyTarget();
            }

            activity.refreshComments();
            activity.bindConfession();
         }
         return;
      }
      case 12: {
         Long commentId = (Long)result;
         ConfessionDetailActivity activity = (ConfessionDetailActivity)this.secondary;
         if (activity.isAlive()) {
            activity.sendButton.setEnabled(true);
            activity.commentInput.setText("");
            activity.clearReplyTarget();
            activity.refreshComments();
            activity.bindConfession();
            String text = (String)this.primary;
            // A mention of the AI assistant starts polling for its reply.
            if (text != null && !text.isEmpty() ? text.contains("@\u9c7c\u5c0f\u5b9d") : false) {
               ToastUtil.showTip(activity, "\u9c7c\u5c0f\u5b9d \u6b63\u5728\u601d\u8003\u2026");
               // Here the poller is created before the cutoff is computed. It reads `aiCutoffId`
               // only when `start` runs, after the value is set below.
               if (activity.requestTask == null) {
                  activity.requestTask = new CommentBinder(activity, new ConfessionCheckRunnable(activity, (byte)0), new ConfessionCheckRunnable(activity, (byte)1), "confession", activity.confessionId);
               }

               ArrayList comments = activity.comments;
               int size = comments.size();
               while (index < size) {
                  Object item = comments.get(index);
                  index++;
                  Comment comment = (Comment)item;
                  if (comment != null && comment.isAi()) {
                     long id = comment.id;
                     if (id > latestAiId) {
                        latestAiId = id;
                     }
                  }
               }

               // The highest AI id seen becomes the cutoff, with 0 when there are none, just as in
               // kind 10.
               activity.aiCutoffId = latestAiId;
               activity.requestTask.start();
            }
         }
         return;
      }
      case 13: {
         String text = (String)result;
         boolean[] delivered = (boolean[])this.primary;
         // Only the first outcome is delivered, and a null result is passed on as an empty string.
         if (!delivered[0]) {
            delivered[0] = true;
            ((MultiActionListener2)this.secondary).onInputConfirmed(text != null ? text : empty);
         }
         return;
      }
      // The upload result is not read; success always goes on to publish the draft text kept in
      // `primary`.
      case 15: {
         Boolean uploaded = (Boolean)result;
         CreatePostActivity activity = (CreatePostActivity)this.secondary;
         String content = (String)this.primary;
         activity.publishDraft(content);
         return;
      }
      case 17: {
         CsMessage message = (CsMessage)result;
         CsChatActivity activity = (CsChatActivity)this.secondary;
         if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.sendButton.setEnabled(true);
            AnimationUtil.pressFeedback(activity.sendButton);
            // A message with a positive id is appended directly. Otherwise the whole list is
            // reloaded to pick up whatever the server stored.
            if (message != null && message.id > 0L) {
               activity.messageAdapter.addMessage(message);
               activity.scrollToBottom();
            } else {
               activity.loadMessages(false);
            }
         }
         return;
      }
      case 18: {
         String json = (String)result;
         Activity activity = (Activity)this.primary;
         if (!activity.isFinishing() && !activity.isDestroyed()) {
            // A null payload is exported as an empty JSON object, so a file is still written.
            if (json == null) {
               json = "{}";
            }

            File exported = null;
            try {
               // The app's external files directory is preferred, with an export folder in the
               // cache directory when external storage is unavailable.
               File exportDir = activity.getExternalFilesDir("export");
               if (exportDir == null) {
                  exportDir = new File(activity.getCacheDir(), "export");
               }

               // If the folder neither exists nor can be created, nothing is written and
               // `exported` stays null, which reports the failure below.
               if (exportDir.exists() || exportDir.mkdirs()) {
                  // The timestamp uses `Locale.US`, so the file name has ASCII digits whatever the
                  // device language.
                  String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                  File target = new File(exportDir, "app_export_" + stamp + ".json");
                  File temp = new File(exportDir, target.getName() + ".tmp");
                  // Write to a temporary file first, then move it into place.
                  try (FileOutputStream stream = new FileOutputStream(temp)) {
                     stream.write(json.getBytes(StandardCharsets.UTF_8));
                     stream.flush();
                  }

                  // If the rename fails, the temporary file is offered instead, since its content
                  // is already complete.
                  if (!temp.renameTo(target)) {
                     exported = temp;
                  } else {
                     exported = target;
                  }
               }
            } catch (Throwable e) {
               // Any failure while writing is logged and leaves `exported` null, which turns into
               // the error callback.
               ErrorLogger.log(e);
            }

            AccountSecurityCallback callback = (AccountSecurityCallback)this.secondary;
            if (exported == null) {
               callback.onError("\u5199\u5165\u6587\u4ef6\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u5b58\u50a8\u7a7a\u95f4");
            } else {
               AccountSecurityActivity security = callback.activity;
               if (!security.isFinishing() && !security.isDestroyed()) {
                  // The export controls are reset only while the security screen is still alive.
                  security.dataLoaded = false;
                  security.exportButton.setEnabled(true);
                  security.exportButton.setText("\u5bfc\u51fa\u6570\u636e\u526f\u672c");
                  List options = Arrays.asList(new String[]{"\u5206\u4eab / \u53d1\u9001", "\u4fdd\u5b58\u5230\u4e0b\u8f7d\u76ee\u5f55", "\u590d\u5236\u5230\u526a\u8d34\u677f"});
                  long length = exported.length();
                  // Size label: under 1024 bytes shows bytes, under 1 MiB shows whole kilobytes,
                  // and larger files show megabytes with one decimal. For example, 1536 bytes
                  // gives "1 KB" and 2,621,440 bytes gives "2.5 MB".
                  DialogUtils.showOptions(security, "\u6570\u636e\u526f\u672c\u5df2\u751f\u6210 \u00b7 ".concat(length < 1024L ? length + " B" : length < 1048576L ? StringHelper.concat(new StringBuilder(), length / 1024L, " KB") : String.format(Locale.US, "%.1f MB", Float.valueOf(length / 1024.0F / 1024.0F))), options, new MultiActionListener2(security, exported, (byte)0));
               }
            }
         }
         return;
      }
      // Marks the profile in `primary` as liked and copies the server's match result, then
      // refreshes the list and shows one of two tips depending on the match.
      case 19: {
         DatingProfile response = (DatingProfile)result;
         DatingProfile profile = (DatingProfile)this.primary;
         DatingLikesActivity activity = (DatingLikesActivity)this.secondary;
         if (activity.isAlive()) {
            profile.liked = true;
            profile.matched = response.matched;
            activity.likesAdapter.notifyDataSetChanged();
            if (profile.matched) {
               ToastUtil.showTipInternal(activity, "\u4e92\u76f8\u5fc3\u52a8\uff01\u8054\u7cfb\u65b9\u5f0f\u5df2\u89e3\u9501", false);
            } else {
               ToastUtil.showTipInternal(activity, "\u5df2\u9001\u51fa\u5fc3\u52a8", false);
            }
         }
         return;
      }
      case 20: {
         DatingProfile response = (DatingProfile)result;
         DatingProfile profile = (DatingProfile)this.primary;
         DatingListActivity activity = (DatingListActivity)this.secondary;
         if (activity.isAlive()) {
            profile.liked = true;
            profile.matched = response.matched;
            int likeCount = response.likeCount;
            // The like count is copied only when the server sent a positive value, so a missing
            // count does not reset the shown number to 0.
            if (likeCount > 0) {
               profile.likeCount = likeCount;
            }

            // The static timestamp records when a profile last changed, so other screens reading
            // it can tell their data is stale.
            DatingListActivity.lastProfileUpdate = System.currentTimeMillis();
            activity.adapter.notifyDataSetChanged();
            if (profile.matched) {
               // A match opens a confirmation dialog whose action listener, built with byte 13,
               // receives this object and the profile.
               DialogUtils.confirm(activity, "\u4e92\u76f8\u5fc3\u52a8 \ud83c\udf89", "\u300c" + profile.displayName() + "\u300d\u4e5f\u5fc3\u52a8\u4e86\u4f60\uff0c\u73b0\u5728\u53ef\u4ee5\u770b\u5230\u5bf9\u65b9\u7684\u5fae\u4fe1\u4e86\u3002", "\u53bb\u770b\u770b", false, new MultiActionListener2(this, profile, (byte)13));
            } else {
               ToastUtil.showTipInternal(activity, "\u5df2\u9001\u51fa\u5fc3\u52a8", false);
            }
         }
         return;
      }
      case 28: {
         JSONObject response = (JSONObject)result;
         DmChatActivity activity = (DmChatActivity)this.secondary;
         activity.sending = false;
         activity.sendButton.setEnabled(true);
         activity.sendButton.setText("\u53d1\u9001");
         // The pending sticker is cleared only if it is the one this request sent, matched by id
         // against `primary`.
         Sticker pending = activity.pendingSticker;
         if (pending != null && pending.id == ((Sticker)this.primary).id) {
            activity.clearPendingSticker();
         }

         activity.updateSendButtonState();
         AnimationUtil.pressFeedback(activity.sendButton);
         // The server's JSON reply is handed to the chat screen after the send controls have been
         // reset.
         activity.handleNewMessage(response);
         return;
      }
      // Any other kind treats success as a revoke: the message in `primary` is marked revoked and
      // its content emptied. The list is then rebound so the change shows.
      default: {
         Boolean revoked = (Boolean)result;
         DmMessage message = (DmMessage)this.primary;
         message.revoked = true;
         message.content = "";
         DmChatActivity activity = (DmChatActivity)this.secondary;
         // The activity's own list is passed back in, which rebinds the display with the changed
         // message object in place.
         activity.setMessages(activity.messages);
         return;
      }
      }
   }
}
