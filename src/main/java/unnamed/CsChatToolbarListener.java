/*
 * Handles clicks on the customer-service chat screen, chosen by the action byte. Action 0 closes
 * the activity. Action 1 sends the trimmed input as a POST to the conversation's messages
 * endpoint. Action 2 and any other value each open a confirm sheet, and its confirm callback is a
 * CsChatListener with action 2 or 3. On the send path, the field is cleared and the send button
 * disabled before the request goes out.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.galvoto.quanzi.ui.CsChatActivity;

import org.json.JSONObject;

// 客服对话 Activity 的点击事件封装类，通过 action 区分按钮
public final class CsChatToolbarListener implements View.OnClickListener
{
    public final byte action;
    public final CsChatActivity activity;

    public CsChatToolbarListener(final CsChatActivity activity, final byte action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        final CsChatActivity a = this.activity;
        switch (this.action)
        {
            case 0:
            {
                a.finish();
                break;
            }
            case 1:
            {
                // If the input is empty or only whitespace, nothing happens: the field is not
                // cleared, the button stays as it is, and no request is made.
                String content = ViewUtils.getTrimmedText(a.inputField);
                if (!TextUtils.isEmpty(content))
                {
                    // The field is blanked before the request, so a second tap trims to empty and
                    // is ignored. The sent text still reaches AsyncMediaCodecAdapter through the
                    // content variable.
                    a.inputField.setText("");
                    a.sendButton.setEnabled(false);
                    // The body holds the content with content_type "text". The URL is
                    // cs/conversations/{conversationId}/messages, so conversation 42 gives
                    // cs/conversations/42/messages.
                    JSONObject data = new JSONObject();
                    try
                    {
                        data.put("content", content);
                        data.put("content_type", "text");
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                    ((HttpClient) ApiClientFactory.get(a)).request("POST", ViewUtils.appendLongAndString(new StringBuilder("cs/conversations/"), a.conversationId, "/messages"), data, new TypedConverter((byte)16), new AsyncMediaCodecAdapter(a, content, (byte)17));
                }
                break;
            }
            case 2:
            {
                CsChatActivity ca = this.activity;
                AppUpdateHelper.showConfirmSheet(ca, "\u7ed3\u675f\u4f1a\u8bdd", "\u7ed3\u675f\u540e\u4f1a\u91ca\u653e\u5ba2\u670d\u5750\u5e2d\uff0c\u53ef\u4ee5\u8fdb\u884c\u6ee1\u610f\u5ea6\u8bc4\u4ef7\u3002\n\n\u786e\u5b9a\u7ed3\u675f\u5417\uff1f", "\u7ed3\u675f\u4f1a\u8bdd", false, new CsChatListener(ca, (byte)2));
                break;
            }
            // Any action other than 0, 1 and 2 ends up here and opens the second confirm sheet,
            // whose callback is a CsChatListener with action 3.
            default:
            {
                CsChatActivity ca = this.activity;
                AppUpdateHelper.showConfirmSheet(ca, "\u91cd\u65b0\u53d1\u8d77", "\u4f1a\u628a\u8fd9\u4e2a\u4f1a\u8bdd\u91cd\u65b0\u9001\u56de\u6392\u961f\uff0c\u5ba2\u670d\u63a5\u5165\u540e\u53ef\u7ee7\u7eed\u5bf9\u8bdd\u3002\n\n\u786e\u5b9a\u5417\uff1f", "\u91cd\u65b0\u53d1\u8d77", false, new CsChatListener(ca, (byte)3));
                break;
            }
        }
    }
}
