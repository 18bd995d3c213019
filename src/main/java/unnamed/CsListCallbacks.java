/*
 * Handles three kinds of events from a cs list screen and hands each one to the host activity. A
 * confirmed input posts a new conversation, and a refresh reloads the list. An item click either
 * opens a conversation or shows a ticket's details in a sheet. One instance serves all three
 * callback interfaces, and the type byte fixed at construction is read only by onItemClick.
 */
package unnamed;

import com.galvoto.quanzi.model.CsConversation;
import com.galvoto.quanzi.model.CsTicket;
import com.galvoto.quanzi.ui.CsListActivity;

import org.json.JSONObject;

/**
 * 客服列表页面回调类
 * 处理创建会话、列表刷新和项点击等操作
 */
public final class CsListCallbacks implements ItemCallback2, ActionCallback, ItemCallback {
    /**
     * A value of 2 makes onItemClick cast items to CsConversation; every other value casts them to
     * CsTicket.
     */
    public final byte type;
    public final CsListActivity activity;

    /**
     * 构造函数
     *
     * @param activity 宿主Activity
     * @param type     回调类型，决定处理逻辑
     */
    public CsListCallbacks(CsListActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * 创建客服会话
     * @param subject 对话主题，为空白时不提交
     */
    @Override
    public void onInputConfirmed(String subject) {
        JSONObject body = new JSONObject();
        
        try {
            // Only a subject with non-whitespace text is sent, and it is trimmed. A blank subject
            // leaves the body empty. A null subject throws inside the try and is swallowed, so the
            // conversation is still posted with an empty body.
            if (!subject.trim().isEmpty()) {
                body.put("subject", subject.trim());
            }
        } catch (Exception e) {
            // 忽略，主题可省略
        }

        ((HttpApiClient) ApiClientFactory.forContext(this.activity))
                .request("POST", "cs/conversations", body, 
                    new TypedConverter((byte) 18), 
                    new CsListCallback2(activity, (byte) 0));
    }

    /**
     * 重新加载列表
     */
    @Override
    public void onRefresh() {
        this.activity.loadData();
    }

    /**
     * 列表项点击事件处理
     *
     * @param item 点击的项目对象
     */
    @Override
    public void onItemClick(Object item) {
        switch (type) {
            case 2:
                this.activity.openConversation((CsConversation) item);
                break;
            default:
                CsTicket ticket = (CsTicket) item;

                // Casting null yields null, so a null item passes the cast and is skipped here
                // without showing anything.
                if (ticket != null) {
                    StringBuilder details = new StringBuilder();
                    details.append("\u72b6\u6001\uff1a").append(ticket.statusText())
                            .append("\n\u63d0\u4ea4\u65f6\u95f4\uff1a").append(ticket.createdAt);

                    String resolvedAt = ticket.resolvedAt;
                    // The resolved-time line is added only for a non-empty resolvedAt, while
                    // status and creation time are always shown.
                    if (!resolvedAt.isEmpty()) {
                        details.append("\n\u89e3\u51b3\u65f6\u95f4\uff1a").append(ticket.resolvedAt);
                    }

                    String description = ticket.description;
                    // A null or empty description is left out; otherwise it follows the labelled
                    // lines after a blank line.
                    if (description != null && !description.isEmpty()) {
                        details.append("\n\n").append(ticket.description);
                    }

                    AppUpdateHelper.showConfirmSheet(this.activity,
                            ticket.title,
                            details.toString(),
                            "\u77e5\u9053\u4e86",
                            false,
                            null);
                }
                break;
        }
    }
}
