/*
 * Delivers the results of the customer-service chat screen's requests, with the mode byte choosing
 * between refreshing the conversation status, closing the conversation, confirming an evaluation
 * and restarting the conversation. Each branch that changes state or shows a tip first checks that
 * the activity is not finishing or destroyed. onFailure drops the exception and forwards to
 * onError, except in refresh mode where both failure paths stay silent.
 */
package unnamed;

import com.galvoto.quanzi.model.CsConversation;
import com.galvoto.quanzi.ui.CsChatActivity;

import java.util.Arrays;
import java.util.List;

public final class CsChatCallback implements ResponseCallback
{

    public final byte mode;
    public final CsChatActivity activity;

    // CsChatActivity 几个调用点的合并回调：
    //   REFRESH = 拉会话列表并同步状态；CLOSE = 结束会话；EVALUATE = 评价成功；其余 = 重新发起会话。
    private static final byte REFRESH = 0;
    private static final byte CLOSE = 1;
    private static final byte EVALUATE = 2;

    public CsChatCallback(CsChatActivity activity, byte mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result)
    {
        CsChatActivity a = activity;
        switch (mode) {
            case REFRESH: {
                List<CsConversation> list = (List<CsConversation>) result;
                // A null list is ignored just like a dead activity, leaving the current status as
                // it is.
                if (a.isFinishing() || a.isDestroyed() || list == null) return;
                for (CsConversation c : list) {
                    // Only the entry whose id equals the open conversationId counts; the status UI
                    // is redrawn only when that status is non-null and differs, and the loop stops
                    // at the first such change.
                    if (c == null || c.id != a.conversationId) continue;
                    String status = c.status;
                    if (status != null && !status.equals(a.status)) {
                        a.status = c.status;
                        a.updateStatusUi();
                        return;
                    }
                }
                break;
            }
            case CLOSE: {
                // The Boolean result is not inspected; any success is treated as closed, and
                // status is set locally without a further refresh.
                Boolean ok = (Boolean) result;
                CsChatActivity b = a;
                if (b.isFinishing() || b.isDestroyed()) return;
                b.status = "closed";
                b.updateStatusUi();
                TipBar.showTip(b, "会话已结束");
                // 结束后弹出评价选项，可跳过
                String[] opts = {"★★★★★ 非常满意", "★★★★ 满意", "★★★ 一般", "★★ 不满意", "★ 很不满意"};
                // The five labels run from five stars down to one; the user's choice is handled by
                // CsChatListener in mode 0.
                AppUpdateHelper.showOptionSheet(b, "评价本次服务", "你的反馈会帮我们改进（可跳过）",
                        Arrays.asList(opts), -1, false, true, new CsChatListener(b, (byte) 0));
                break;
            }
            case EVALUATE: {
                Boolean closed = (Boolean) result;
                if (a.isFinishing() || a.isDestroyed()) return;
                TipBar.showTip(a, "感谢你的评价");
                break;
            }
            default: {
                // The default mode expects the new status string from restarting; after applying
                // it, the message list is reloaded with true.
                String status = (String) result;
                if (a.isFinishing() || a.isDestroyed()) return;
                a.status = status;
                a.updateStatusUi();
                a.loadMessages(true);
                TipBar.showTip(a, "已重新发起，正在等待客服接入");
                break;
            }
        }
    }

    @Override
    public void onError(String message)
    {
        CsChatActivity a = activity;
        switch (mode) {
            // Refresh errors are swallowed, so a failed refresh shows nothing to the user.
            case REFRESH:
                break;
            case CLOSE:
                if (a.isFinishing() || a.isDestroyed()) return;
                TipBar.showTip(a, message);
                break;
            case EVALUATE:
                if (a.isFinishing() || a.isDestroyed()) return;
                TipBar.showTip(a, message);
                break;
            default:
                if (a.isFinishing() || a.isDestroyed()) return;
                TipBar.showTip(a, message);
                break;
        }
    }

    @Override
    public void onFailure(String message, ApiException t)
    {
        switch (mode) {
            case REFRESH: break;
            case CLOSE: onError(message); break;
            case EVALUATE: onError(message); break;
            default: onError(message); break;
        }
    }
}
