/*
 * Sends a DELETE for one of the user's own items from the mine list screen, using the
 * RequestConfig's timeout field as the id in the path. Both branches use the same
 * JsonResponseParser and a MineListCallback in mode 1 with the same item, so only the path prefix
 * differs; for example, timeout 42 gives confessions/42 in mode 0 and comments/42 otherwise.
 */
package unnamed;

import com.galvoto.quanzi.ui.MineListActivity;

// 删除自己发布的告白（mode 0）或评论（其余 mode）。
public final class DeleteReplyTask implements DeleteAction
{

    public final byte mode;
    public final MineListActivity activity;
    public final RequestConfig reply;

    public DeleteReplyTask(MineListActivity activity, RequestConfig reply, byte mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.reply = reply;
    }

    @Override
    public void run()
    {
        RequestConfig item = reply;
        MineListActivity a = activity;
        switch (mode) {
            case 0: {
                ((HttpClient) ApiClientFactory.get(a)).request("DELETE",
                        "confessions/" + item.timeout,
                        null,
                        new JsonResponseParser((byte) 15),
                        new MineListCallback(a, item, (byte) 1));
                break;
            }
            default: {
                ((HttpClient) ApiClientFactory.get(a)).request("DELETE",
                        "comments/" + item.timeout,
                        null,
                        new JsonResponseParser((byte) 15),
                        new MineListCallback(a, item, (byte) 1));
                break;
            }
        }
    }
}
