/*
 * Finds, masks and reveals phone numbers and WeChat IDs in user text. containsContact and
 * hasWechat test text against two compiled patterns. maskContact rewrites matches into a masked
 * form, and setMaskedText keeps masked values out of an edit field. loadPhone requests the full
 * number for an item by kind and id. revealContact shows a confirmation sheet, worded by whether
 * the viewer wrote the contact, and hands the flow to a listener.
 */
package unnamed;

import android.app.Activity;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ContactUtils {
    public static final Pattern PHONE_PATTERN;
    public static final Pattern WECHAT_PATTERN;

    static {
        // Matches an 11-digit number that starts with 1 and then 3 to 9, with no digit directly
        // before or after it. Groups 1 and 2 keep the first three and last four digits, so
        // 13812345678 masks to 138****5678.
        PHONE_PATTERN = Pattern.compile("(?<!\\d)(1[3-9]\\d)\\d{4}(\\d{4})(?!\\d)");
        // Matches a WeChat keyword, case-insensitively (flag 2), then an optional colon or 号, then
        // an ID of one letter followed by 5 to 19 letters, digits, hyphens or underscores. Group 1
        // keeps the keyword.
        WECHAT_PATTERN = Pattern.compile("(微信|wechat|weixin|wx|vx|威信)\\s*[：:号]?\\s*([A-Za-z][-_A-Za-z0-9]{5,19})", 2);
    }

    public static boolean containsContact(String str, boolean z, boolean z2) {

        // If either flag is set, the result is true without scanning the text.
        if (z || z2) return true;
        if (str != null && !str.isEmpty() && PHONE_PATTERN.matcher(str).find()) {
            return true;
        }
        return hasWechat(str);
    }

    public static void loadPhone(Activity activity, String str, long j, ContactListener callback) {

        String str2;
        // The item kind picks the path prefix, and any kind other than shop or job falls back to
        // products. For example, ("job", 42) requests GET jobs/42/phone.
        if ("shop".equals(str)) {
            str2 = "shops/";

        } else if ("job".equals(str)) {
            str2 = "jobs/";

        } else {
            str2 = "products/";
        }

        HttpClient client = ApiClientFactory.getInstance(activity);
        StringBuilder sb = new StringBuilder();
        sb.append(str2);
        sb.append(j);
        sb.append("/phone");
        ((ApiClient) client).request("GET", sb.toString(), null, new ConfessionRequest((byte) 4), new SessionCache(activity,
                callback, str, (byte) 9));
    }

    public static boolean hasWechat(String str) {

        return str != null && !str.isEmpty() && WECHAT_PATTERN.matcher(str).find();
    }

    public static String maskContact(String str) {

        if (str != null) {
            if (str.isEmpty()) {
                return "";
            }
            // Text that already holds **** is treated as masked and returned as is, so masking
            // twice changes nothing.
            if (str.contains("****")) {
                return str;
            }
            String replaceAll = PHONE_PATTERN.matcher(str).replaceAll("$1****$2");
            Matcher matcher = WECHAT_PATTERN.matcher(replaceAll);
            StringBuffer stringBuffer = new StringBuffer();
            while (matcher.find()) {
                // Each WeChat match becomes its keyword plus " wx****", so "微信: abc12345" becomes
                // "微信 wx****". quoteReplacement stops a $ or backslash from being read as a group
                // reference.
                matcher.appendReplacement(stringBuffer, Matcher.quoteReplacement(matcher.group(1) + " wx****"));
            }

            matcher.appendTail(stringBuffer);
            return stringBuffer.toString();
        }
        return "";
    }


    public static void setMaskedText( EditText editText, String str, String str2) {

        if (editText == null) {
            return;
        }
        // A null or unmasked value is shown with the given hint. A masked value is never put in
        // the field; instead the field is cleared and the hint asks the user to fill it in again.
        if (str == null || !str.contains("****")) {
            editText.setHint(str2);
            editText.setText(str == null ? "" : str);
            return;
        }
        editText.setText("");
        editText.setHint("已隐藏，如需修改请重新填写");
    }

    public static void revealContact( Activity activity, String str, long j, boolean z, ContactListener callback) {

        // A non-positive id shows nothing.
        if (j <= 0) {
            return;
        }
        // z picks the self-view sheet, which passes kind 0 to the listener, over the logged-view
        // sheet, which passes kind 1.
        if (z) {
            AppUpdateHelper.showConfirmSheet(activity, "查看你填写的联系方式", "这是你自己填写的内容，查看不会留下任何记录。\n\n页面上只显示打码后的号码，是为了防止截屏泄露 —— 要点一下才显示完整值。", "查看", false, new ContactRevealListener(activity, str, j, callback, (byte) 0));
            return;
        }
        AppUpdateHelper.showConfirmSheet(activity, "查看完整联系方式", "点击后向你展示对方的完整联系方式（手机号 / 微信）。\n\n每次查看都会记录你的账号、时间和网络信息，用于处理骚扰与纠纷。请勿用于营销或骚扰。", "查看并记录", false, new ContactRevealListener(activity, str, j, callback, (byte) 1));
    }

    public static void showCopyDialog(Activity activity, String str, String str2) {

        // Nothing is shown when the text to copy is null or empty.
        if (str2 != null && !str2.isEmpty()) {
            AppUpdateHelper.showConfirmSheet(activity, str, str2, "复制", false, new MultiActionListener2(activity, str2, (byte) 8));
        }
    }
}
