/*
 * Implements a response callback that uses the byte kind to route load results and errors into one
 * screen or comment panel. It also reads variable-length big-endian integers whose byte length is
 * marked by the highest set bit of the first byte. For screen kinds, onSuccess and onError cast
 * target to the type for that kind. There, refresh and count hold either the refresh flag and the
 * page number to record after a load-more, or, for kinds 3, 8 and 9, the liked flag and like count
 * to put back on failure. For the reader, target is an 8-byte buffer, and refresh and count keep
 * the detected length between calls so readVarint can resume. onFailure forwards to onError.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.Confession;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.FavorListActivity;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;
import com.galvoto.quanzi.ui.MemoryListActivity;
import com.galvoto.quanzi.ui.MineListActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.ProductDetailActivity;
import com.galvoto.quanzi.ui.RadarHomeActivity;
import com.galvoto.quanzi.ui.RbHomeActivity;
import com.galvoto.quanzi.ui.SupplyListActivity;
import com.galvoto.quanzi.ui.TreeholeListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Built from a kind alone (ScratchBuffer uses kind 0) it works as a variable-length integer reader
 * over a byte buffer; the other constructors forward load results to the screen held in
 * {@code target}.
 */
public final class LoadResultHandler
        implements ResponseCallback {
    /**
     * masks[i] selects bit 7 - i of a byte, counting from the top bit down. Finding index i in the
     * first byte means a total length of i + 1 bytes, and decodeVarint clears that same entry from
     * the first byte.
     */
    public static final long[] masks = {128L, 64L, 32L, 16L, 8L, 4L, 2L, 1L};
    /**
     * Chooses which branch of onSuccess and onError runs and which type target is cast to. The
     * byte-only constructor also uses it to decide whether to allocate the buffer.
     */
    public final byte kind;
    /**
     * Either the screen or panel receiving results, or an 8-byte buffer used by readVarint when
     * built by the byte-only constructor with a kind other than 2.
     */
    public Object target;
    /**
     * For list screens, true means the load replaces the list. For kinds 3, 8 and 9 it is the
     * liked flag restored on error. Inside readVarint, true means the first byte and length are
     * already known.
     */
    public boolean refresh;
    /**
     * For list screens, the page number stored after a successful load-more. For kinds 3, 8 and 9,
     * the like count restored on error. Inside readVarint, the detected byte length.
     */
    public int count;

    /**
     * Kind 2 leaves target null. Every other kind gets a fresh 8-byte buffer, which fits the
     * longest length readVarint can detect.
     */
    public LoadResultHandler(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                break;
            default:
                this.target = new byte[8];
                break;
        }
    }

    /**
     * Combines the first byteCount bytes of data as a big-endian number, after first removing the
     * length marker bit from the first byte when stripLeadingBit is set. Example with data {0x40,
     * 0x05} and byteCount 2: stripping gives 0x40 & ~64 = 0, then (0 << 8) | 5 = 5. Without
     * stripping the result is 0x4005 = 16389. byteCount must be 1 to 8, since masks has eight
     * entries.
     */
    public static long decodeVarint(int byteCount, boolean stripLeadingBit, byte[] data) {
        // Masking with 255 turns the signed byte into 0..255, so a first byte 0x80 counts as 128
        // rather than -128.
        long result = data[0] & 255;
        if (stripLeadingBit) {
            result &= ~masks[byteCount - 1];
        }

        for (int i = 1; i < byteCount; ++i) {
            // Each further byte is masked too; otherwise a negative byte would sign-extend and set
            // every upper bit of the result.
            result = result << 8 | (long) (data[i] & 255);
        }

        return result;
    }

    /**
     * Each branch casts target to the type matching kind, so the constructor used must have paired
     * kind with a target of that type.
     */
    @Override
    public void onError(String message) {
        switch (kind) {
            case 7:
                // Stops the refresh spinner and clears paging so another page request can start,
                // then shows the message.
                MineListActivity activity = (MineListActivity) this.target;
                activity.refreshLayout.setRefreshing(false);
                activity.paging = false;
                TipBar.showTip(activity, message);
                return;
            case 8:
                PostDetailActivity post = (PostDetailActivity) this.target;
                // The like request failed, so the post's liked flag and count go back to the
                // values captured in refresh and count at construction, and the post is rebound. A
                // null post skips the restore but still shows the message.
                Post postObject = post.post;
                if (postObject != null) {
                    postObject.liked = this.refresh;
                    postObject.likeCount = this.count;
                    post.bindPost(postObject);
                }

                TipBar.showTip(post, message);
                return;
            case 9:
                // Same rollback as the post branch, applied to the product.
                ProductDetailActivity product = (ProductDetailActivity) this.target;
                Product productObject = product.product;
                if (productObject != null) {
                    productObject.liked = this.refresh;
                    productObject.likeCount = this.count;
                    product.bindProduct();
                }

                TipBar.showTip(product, message);
                return;
            case 10:
                RadarHomeActivity radar = (RadarHomeActivity) this.target;
                // refresh is passed on as the show-empty flag to the radar screen's own error
                // display.
                boolean showEmpty = this.refresh;
                radar.showError(message, showEmpty);
                return;
            case 1:
                CommentPanel panel = (CommentPanel) this.target;
                TextView statusView = panel.statusView;
                // Once the panel reports it is inactive nothing is touched, so a late response
                // cannot write into a discarded panel.
                if (!panel.isActive()) {
                    return;
                }

                panel.loading = false;
                // With refresh set, the failure only relabels an existing load-more view as a
                // retry prompt and leaves the status view alone.
                if (this.refresh) {
                    if (panel.loadMoreView != null) {
                        panel.loadMoreView.setText("加载失败，点这里重试");
                    }
                    return;
                }

                // Otherwise the failure heading is joined with the message and shown in the status
                // view when one exists.
                String errorText = ViewUtils.concatTwo("评论加载失败\n", message);
                if (statusView != null) {
                    statusView.setText(errorText);
                    statusView.setVisibility(View.VISIBLE);
                }
                return;
            case 3:
                ConfessionDetailActivity confession = (ConfessionDetailActivity) this.target;
                // Rolls back the confession's liked flag and count, as in the post branch.
                Confession confessionObject = confession.confession;
                if (confessionObject != null) {
                    confessionObject.liked = this.refresh;
                    confessionObject.likeCount = this.count;
                    confession.bindConfession();
                }

                TipBar.showTip(confession, message);
                return;
            case 4:
                FavorListActivity favorList = (FavorListActivity) this.target;
                // A finishing or destroyed screen is skipped, so no views change after the screen
                // is gone.
                if (favorList.isFinishing() || favorList.isDestroyed()) {
                    return;
                }

                favorList.refreshLayout.setRefreshing(false);
                favorList.loading = false;
                // A load-more failure only shows a tip and keeps the items already listed. A
                // refresh failure hides the list and shows a closed-state panel with the message
                // and no action button.
                if (!this.refresh) {
                    TipBar.showTip(favorList, message);
                    return;
                }

                favorList.recyclerView.setVisibility(View.GONE);
                favorList.showEmptyState(R.drawable.ic_alert, "顺手帮暂时关闭", message, null, null);
                TipBar.showTip(favorList, message);
                return;
            case 5:
                LoudspeakerListActivity speaker = (LoudspeakerListActivity) this.target;
                // This screen uses isAlive instead of the finishing/destroyed check. A failure
                // here only resets the spinner and noMore and shows a tip, whatever refresh is.
                if (!speaker.isAlive()) {
                    return;
                }

                speaker.swipeRefresh.setRefreshing(false);
                speaker.noMore = false;
                TipBar.showTip(speaker, message);
                return;
            case 6:
                MemoryListActivity memory = (MemoryListActivity) this.target;
                if (memory.isFinishing() || memory.isDestroyed()) {
                    return;
                }

                // Same pattern as the favor list: a refresh failure swaps the list for a
                // closed-state panel, while a load-more failure only shows a tip.
                memory.refreshLayout.setRefreshing(false);
                memory.endReached = false;
                if (!this.refresh) {
                    TipBar.showTip(memory, message);
                    return;
                }

                memory.recyclerView.setVisibility(View.GONE);
                memory.showEmpty(R.drawable.ic_alert, "东明往事暂时关闭", message, null, null);
                TipBar.showTip(memory, message);
                return;
            case 11:
                RbHomeActivity rbHome = (RbHomeActivity) this.target;
                if (rbHome.isFinishing() || rbHome.isDestroyed()) {
                    return;
                }

                // Same refresh-versus-load-more handling as the favor list, clearing reachedEnd
                // instead of a loading flag.
                rbHome.refreshLayout.setRefreshing(false);
                rbHome.reachedEnd = false;
                if (!this.refresh) {
                    TipBar.showTip(rbHome, message);
                    return;
                }

                rbHome.recyclerView.setVisibility(View.GONE);
                rbHome.showEmpty(R.drawable.ic_alert, "红黑榜暂时关闭", message, null, null);
                TipBar.showTip(rbHome, message);
                return;
            case 12:
                SupplyListActivity supply = (SupplyListActivity) this.target;
                if (supply.isFinishing() || supply.isDestroyed()) {
                    return;
                }

                // Same handling again, clearing hasMore before deciding between the tip and the
                // closed-state panel.
                supply.refreshLayout.setRefreshing(false);
                supply.hasMore = false;
                if (!this.refresh) {
                    TipBar.showTip(supply, message);
                    return;
                }

                supply.recyclerView.setVisibility(View.GONE);
                supply.showEmpty(R.drawable.ic_alert, "供需大集暂时关闭", message, null, null);
                TipBar.showTip(supply, message);
                return;
            default:
                // Any kind without its own case lands here, and target is cast to the tree-hole
                // list screen.
                TreeholeListActivity treehole = (TreeholeListActivity) this.target;
                if (treehole.isFinishing() || treehole.isDestroyed()) {
                    return;
                }

                treehole.refreshLayout.setRefreshing(false);
                treehole.loading = false;
                if (!this.refresh) {
                    TipBar.showTip(treehole, message);
                    return;
                }

                treehole.recyclerView.setVisibility(View.GONE);
                treehole.showEmptyState(R.drawable.ic_alert, "树洞暂时关闭", message, null, null);
                TipBar.showTip(treehole, message);
                return;
        }
    }

    /**
     * Reads one variable-length integer. The first byte's highest set bit gives the length, 1 to
     * 8; the remaining length - 1 bytes follow, and decodeVarint combines them. Returns -1 when
     * readFullyOrEnd reports no first byte and -2 when the length exceeds maxWidth. Otherwise it
     * returns the value, with the marker bit cleared when exactRequested is true. Example: bytes
     * 0x21 0x00 0x10 give length 3, and with exactRequested the result is 0x01 << 16 | 0x0010 =
     * 65552.
     */
    public long readVarint(PeekableInput input, boolean prefetch, boolean exactRequested, int maxWidth) {
        // Only meaningful for handlers built by the byte-only constructor with a kind other than
        // 2, where target is the 8-byte buffer.
        byte[] buffer = (byte[]) this.target;
        // When refresh is already true, the first byte and count are kept from an earlier call, so
        // reading resumes with the remaining bytes instead of consuming a new first byte.
        if (!this.refresh) {
            // prefetch is passed straight to readFullyOrEnd. A false result returns -1 before any
            // state changes.
            if (!input.readFullyOrEnd(buffer, 0, 1, prefetch)) {
                return -1L;
            }

            // detected stays -1 only when the first byte is 0, because then no mask matches.
            int detected = -1;
            int value = buffer[0] & 255;

            // The position of the highest set bit in the first byte gives the total length.
            for (int i = 0; i < 8; ++i) {
                if ((masks[i] & (long) value) != 0L) {
                    detected = i + 1;
                    break;
                }
            }

            this.count = detected;
            // A zero first byte carries no length marker. The helper is called with a message, and
            // 0 is returned after it.
            if (detected == -1) {
                ResponseConverter.throwIllegalState("No valid varint length mask found");
                return 0L;
            }

            // Marks the length as known before the rest is read. If readFully throws, refresh
            // stays true, so the next call skips the first-byte step and reuses count.
            this.refresh = true;
        }

        // A value wider than the caller allows is rejected with -2 and the state is reset; its
        // remaining bytes are not read. Example: first byte 0x08 gives length 5, so maxWidth 4
        // yields -2.
        if (this.count > maxWidth) {
            this.refresh = false;
            return -2L;
        }

        // A one-byte value needs no further read. Otherwise buffer positions 1 to count - 1 are
        // filled.
        if (this.count != 1) {
            input.readFully(buffer, 1, this.count - 1);
        }

        // Cleared before decoding so the next call reads a fresh first byte.
        this.refresh = false;
        return decodeVarint(this.count, exactRequested, buffer);
    }

    /**
     * The exception is dropped and only the message reaches onError, so both failure paths update
     * the screen the same way.
     */
    @Override
    public void onFailure(String message, ApiException exception) {
        this.onError(message);
    }

    /**
     * The type of result depends on kind: a JSONArray for kind 7, a RequestState for kinds 3, 8
     * and 9, and a List for the rest. The list branches treat a null list like an empty one.
     */
    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 7:
                // Turns each JSON row into a RequestConfig row according to mine.mode: history,
                // confessions, or comments for any other mode. Non-object rows and rows without a
                // positive id are skipped.
                JSONArray rows = (JSONArray) result;
                MineListActivity mine = (MineListActivity) this.target;
                if (!mine.isAlive()) {
                    return;
                }

                mine.refreshLayout.setRefreshing(false);
                mine.paging = false;
                List<RequestConfig> mineItems = new ArrayList<>();
                if (rows != null) {
                    for (int i = 0; i < rows.length(); ++i) {
                        JSONObject row = rows.optJSONObject(i);
                        if (row != null) {
                            // A history row may nest the viewed item under post or target, or be
                            // the item itself. The first non-null of these supplies title, board,
                            // time and images.
                            if ("history".equals(mine.mode)) {
                                RequestConfig item = new RequestConfig();
                                JSONObject target = row.optJSONObject("post");
                                if (target == null) {
                                    target = row.optJSONObject("target");
                                }

                                if (target == null) {
                                    target = row;
                                }

                                // The id, kept in timeout, falls back from post_id to target_id to
                                // the item's own id, taking the first positive one. An id of 0 or
                                // less drops the row at the end.
                                item.timeout = row.optLong("post_id", 0L);
                                if (item.timeout <= 0L) {
                                    item.timeout = row.optLong("target_id", 0L);
                                }

                                if (item.timeout <= 0L) {
                                    item.timeout = target.optLong("id", 0L);
                                }

                                // An empty target_type means the row is treated as a post.
                                item.method = JsonUtils.optString("target_type", row);
                                if (item.method.isEmpty()) {
                                    item.method = "post";
                                }

                                // The title falls back to the content text and then to a
                                // deleted-content placeholder.
                                String title = JsonUtils.optString("title", target);
                                if (title.isEmpty()) {
                                    title = JsonUtils.optString("content", target);
                                }

                                if (title.isEmpty()) {
                                    title = "（已删除的内容）";
                                }

                                item.path = title;
                                // The subtitle is "board · time" when a board name exists, or the
                                // time alone. The time comes from the row's created_at, or from
                                // the item's when the row has none.
                                String board = JsonUtils.optString("board_name", target);
                                item.query = (board.isEmpty() ? "" : board + " · ")
                                        + DateFormatter.format(JsonUtils.optString("created_at", row).isEmpty()
                                        ? JsonUtils.optString("created_at", target)
                                        : JsonUtils.optString("created_at", row));
                                // Uses the first image URL, or an empty string when the item has
                                // no images.
                                JSONArray images = target.optJSONArray("images");
                                item.body = images != null && images.length() != 0
                                        ? images.optString(0, "")
                                        : "";
                                if (item.timeout > 0L) {
                                    mineItems.add(item);
                                }
                            } else if ("confessions".equals(mine.mode)) {
                                // For confession rows, the id goes into timeout and method is
                                // fixed to "confession". A row without a positive id is skipped.
                                Confession confession = Confession.from(row);
                                if (confession.id > 0L) {
                                    RequestConfig config = new RequestConfig();
                                    config.timeout = confession.id;
                                    config.method = "confession";
                                    // Blank content falls back to the title and then to a
                                    // placeholder.
                                    String content = confession.content == null ? "" : confession.content.trim();
                                    if (content.isEmpty()) {
                                        content = confession.title;
                                    }

                                    if (content.isEmpty()) {
                                        content = "（这条表白没有写内容）";
                                    }

                                    config.path = content;
                                    // The subtitle joins, with " · ", an optional target name
                                    // prefixed by an arrow, an anonymous marker, the time text,
                                    // and the like and comment counts when they are above zero.
                                    StringBuilder query = new StringBuilder();
                                    if (confession.targetName != null && !confession.targetName.trim().isEmpty()) {
                                        query.append("→ ").append(confession.targetName.trim()).append(" · ");
                                    }

                                    if (confession.anonymous) {
                                        query.append("匿名").append(" · ");
                                    }

                                    query.append(confession.timeText());
                                    if (confession.likeCount > 0) {
                                        query.append(" · ").append(confession.likeCount).append(" 赞");
                                    }

                                    if (confession.commentCount > 0) {
                                        query.append(" · ").append(confession.commentCount).append(" 评论");
                                    }

                                    config.query = query.toString();
                                    List<String> images = confession.images;
                                    config.body = images != null && !images.isEmpty() ? confession.images.get(0) : "";
                                    mineItems.add(config);
                                }
                            } else {
                                // For comment rows, timeout holds the comment id, retryDelay the
                                // id of the item commented on, and method the item type, which
                                // defaults to "post".
                                Comment comment = Comment.from(row);
                                if (comment.id > 0L) {
                                    RequestConfig commentItem = new RequestConfig();
                                    commentItem.timeout = comment.id;
                                    commentItem.retryDelay = comment.targetId;
                                    commentItem.method = (comment.targetType == null || comment.targetType.isEmpty())
                                            ? "post"
                                            : comment.targetType;
                                    // followRedirects records whether the commented item still
                                    // exists. A row without target_exists counts as existing.
                                    commentItem.followRedirects = !row.has("target_exists") || JsonUtils.optBoolean("target_exists", row);
                                    // A blank comment is shown with a deleted-comment placeholder.
                                    commentItem.path = comment.content == null || comment.content.trim().isEmpty()
                                            ? "（这条评论已删除）"
                                            : comment.content;
                                    StringBuilder builder = new StringBuilder();
                                    // The subtitle starts with a deleted-original note when the
                                    // item is gone. Otherwise it names the item by title or
                                    // snippet, or, when both are blank, by a module name chosen
                                    // from method, with unknown types shown as posts.
                                    if (!commentItem.followRedirects) {
                                        builder.append("原内容已删除");
                                    } else {
                                        String title = JsonUtils.optString("target_title", row);
                                        if (title.trim().isEmpty()) {
                                            title = JsonUtils.optString("target_snippet", row);
                                        }

                                        if (title.trim().isEmpty()) {
                                            builder.append("在");
                                            String name;
                                            switch (commentItem.method) {
                                                case "loudspeaker":
                                                    name = "大喇叭";
                                                    break;
                                                case "memory":
                                                    name = "往事";
                                                    break;
                                                case "supply":
                                                    name = "供需";
                                                    break;
                                                case "product":
                                                    name = "二手";
                                                    break;
                                                case "rb":
                                                    name = "红黑榜";
                                                    break;
                                                case "job":
                                                    name = "招聘";
                                                    break;
                                                case "map":
                                                    name = "路况";
                                                    break;
                                                case "help":
                                                    name = "顺手帮";
                                                    break;
                                                case "quiz":
                                                    name = "猜图";
                                                    break;
                                                case "radar":
                                                    name = "雷达";
                                                    break;
                                                case "carpool":
                                                    name = "顺风车";
                                                    break;
                                                case "confession":
                                                    name = "表白";
                                                    break;
                                                case "treehole":
                                                    name = "树洞";
                                                    break;
                                                default:
                                                    name = "帖子";
                                                    break;
                                            }

                                            builder.append(name);
                                            builder.append("里");
                                        } else {
                                            builder.append("在「");
                                            // Titles are shortened by ellipsize with a limit of 24
                                            // before being wrapped in corner quotes.
                                            builder.append(MineListActivity.ellipsize(title, 24));
                                            builder.append("」");
                                        }
                                    }

                                    // Every comment row's subtitle ends with " · " and the
                                    // comment's time text.
                                    commentItem.query = builder.append(" · ").append(comment.timeText()).toString();
                                    mineItems.add(commentItem);
                                }
                            }
                        }
                    }
                }

                // A refresh replaces the whole list and resets the page counter to 1.
                if (this.refresh) {
                    mine.page = 1;
                    mine.adapter.setItems(mineItems);
                } else {
                    // An empty load-more page only clears loading and returns, leaving page, the
                    // list and the empty view as they were.
                    if (mineItems.isEmpty()) {
                        mine.loading = false;
                        return;
                    }

                    // The page number requested for this load, passed in through count, becomes
                    // the current page only once data has arrived.
                    mine.page = this.count;
                    ArrayList adapterItems = mine.adapter.items;
                    if (!mineItems.isEmpty()) {
                        int start = adapterItems.size();
                        adapterItems.addAll(mineItems);
                        mine.adapter.notifyItemRangeInserted(start, mineItems.size());
                    }
                }

                // Only comments mode keeps paging, and only after a page of at least 20 rows.
                // History and confessions load once.
                mine.loading = "comments".equals(mine.mode) && mineItems.size() >= 20;
                // The empty message follows the mode. In comments mode, a non-empty targetType
                // selects the per-module wording.
                ViewUtils2.setEmptyMessage(
                        mine.emptyView,
                        "history".equals(mine.mode) ? "还没有浏览记录\n看过的帖子会出现在这里"
                                : ("confessions".equals(mine.mode) ? "还没有发过表白\n去表白墙写下第一句吧"
                                : (mine.targetType.isEmpty() ? "还没有评论\n去帖子里说两句吧"
                                : "这个模块下还没有你的评论"))
                );
                // Visibility depends on the total adapter size, not on this page, so an empty
                // load-more cannot show the empty view.
                mine.emptyView.setVisibility(mine.adapter.items.isEmpty()
                        ? View.VISIBLE
                        : View.GONE);
                return;
            case 8:
                RequestState postState = (RequestState) result;
                PostDetailActivity post = (PostDetailActivity) this.target;
                // When the post is not loaded, the like result cannot be applied, so the whole
                // post is fetched instead. Otherwise the server's liked state and count replace
                // the local ones and the post is rebound.
                if (post.post == null) {
                    post.loadPost();
                    return;
                }

                post.post.liked = postState.enabled;
                post.post.likeCount = postState.count;
                post.bindPost(post.post);
                break;
            case 9:
                RequestState productState = (RequestState) result;
                ProductDetailActivity product = (ProductDetailActivity) this.target;
                // A product that is not loaded ignores the like result.
                if (product.product == null) {
                    return;
                }

                product.product.liked = productState.enabled;
                product.product.likeCount = productState.count;
                product.bindProduct();
                break;
            case 10:
                List radarItems = (List) result;
                RadarHomeActivity radar = (RadarHomeActivity) this.target;
                if (radar.isFinishing() || radar.isDestroyed()) {
                    return;
                }

                radar.refreshLayout.setRefreshing(false);
                radar.isLoading = false;
                // A null page and an empty page are treated alike through empty.
                boolean empty = radarItems == null || radarItems.isEmpty();
                // A refresh sets the page to 1, clears and refills the adapter's own item list in
                // place, and redraws everything.
                if (this.refresh) {
                    radar.currentPage = 1;
                    ArrayList radarList = (ArrayList) radar.mapAdapter.items;
                    radarList.clear();
                    if (radarItems != null) {
                        radarList.addAll(radarItems);
                    }
                    radar.mapAdapter.notifyDataSetChanged();
                } else {
                    // An empty load-more page clears isLoadingMore and returns before
                    // updateEmptyState runs.
                    if (empty) {
                        radar.isLoadingMore = false;
                        return;
                    }

                    // Appends only the new rows and notifies that range, so existing rows are not
                    // rebound. Example: with 40 rows present and 20 arriving, the call is
                    // notifyItemRangeInserted(40, 20).
                    radar.currentPage = this.count;
                    ArrayList radarList = (ArrayList) radar.mapAdapter.items;
                    if (radarItems != null && !radarItems.isEmpty()) {
                        int start = radarList.size();
                        radarList.addAll(radarItems);
                        radar.mapAdapter.notifyItemRangeInserted(start, radarItems.size());
                    }
                }

                // A full page suggests another page may exist: 20 rows give true, 19 give false.
                radar.isLoadingMore = !empty && radarItems.size() >= 20;
                radar.updateEmptyState();
                break;
            case 1:
                List<Comment> comments = (List<Comment>) result;
                CommentPanel panel = (CommentPanel) this.target;
                // Nothing is applied once the panel is inactive, so a slow response cannot redraw
                // a closed panel.
                if (!panel.isActive()) {
                    return;
                }

                // State is updated before the container check, so loading, page and hasMore change
                // even when there is no container to draw into.
                panel.loading = false;
                panel.page = this.count;
                // hasMore uses the same 20-row page size as the list screens.
                panel.hasMore = comments != null && comments.size() >= 20;
                boolean reset = this.refresh;
                TextView status = panel.statusView;
                List<Comment> items = panel.comments;
                BaseActivity activity = panel.activity;
                ViewGroup container = panel.listContainer;
                if (container == null) {
                    return;
                }

                // The container is rebuilt from scratch on every success, so the old load-more
                // view goes with it and its reference is cleared.
                container.removeAllViews();
                panel.loadMoreView = null;
                // When refresh is false, the held comments are cleared first. When it is true, the
                // new page is merged onto those already held.
                if (!reset) {
                    items.clear();
                }

                if (comments != null) {
                    java.util.Set<Long> existingIds = new HashSet<>();

                    for (Comment comment : items) {
                        existingIds.add(comment.id);
                    }

                    for (Comment comment : comments) {
                        // HashSet.add returns false for an id already present, so duplicates
                        // within the page or against held comments are dropped; null entries are
                        // skipped.
                        if (comment != null && existingIds.add(comment.id)) {
                            items.add(comment);
                        }
                    }
                }

                // A newer AI reply has arrived, so the pending AI task is no longer needed.
                if (panel.aiTask != null) {
                    for (Comment comment : items) {
                        // The first AI comment with an id above aiCutoffId cancels the task and
                        // clears aiTask, so the cancel happens at most once per success.
                        if (comment != null && comment.isAi() && comment.id > panel.aiCutoffId) {
                            panel.aiTask.cancel();
                            panel.aiTask = null;
                            break;
                        }
                    }
                }

                if (panel.titleView != null) {
                    panel.titleView.setText("评论");
                }

                if (panel.countListener != null) {
                    // The listener receives the number of comments held after merging, not the
                    // size of this page.
                    panel.countListener.updateCommentCount(items.size());
                }

                // With no comments only the status text is shown. The title and count have already
                // been updated by this point.
                if (items.isEmpty()) {
                    if (status != null) {
                        status.setText("还没有评论，说两句吧");
                        status.setVisibility(View.VISIBLE);
                    }
                    break;
                } else {
                    if (status != null) {
                        status.setVisibility(View.GONE);
                    }

                    Map<Long, java.util.List<Comment>> repliesByParent = new HashMap<>();
                    java.util.List<Comment> topLevel = new ArrayList<>();
                    // Maps user id to display name so replies can name the user they answer. When
                    // one user has several comments, the last one's name wins.
                    Map<Long, String> namesByUserId = new HashMap<>();

                    for (Comment comment : items) {
                        namesByUserId.put(comment.userId, CommentPanel.displayName(comment));
                    }

                    // A comment is a reply only when both level and parentId are positive.
                    // Everything else, including a reply with parentId 0, is top level.
                    for (Comment reply : items) {
                        if (reply.level > 0 && reply.parentId > 0L) {
                            java.util.List<Comment> children = repliesByParent.get(reply.parentId);
                            if (children == null) {
                                children = new ArrayList<>();
                                repliesByParent.put(reply.parentId, children);
                            }

                            children.add(reply);
                        } else {
                            topLevel.add(reply);
                        }
                    }

                    // Replies whose parent is not in the list are shown as top-level comments.
                    for (Map.Entry<Long, java.util.List<Comment>> replies : repliesByParent.entrySet()) {
                        // A parent counts as present only when it is among the top-level comments,
                        // so replies to a reply are promoted as well.
                        boolean exists = false;

                        for (Comment comment : topLevel) {
                            if (comment.id == replies.getKey()) {
                                exists = true;
                                break;
                            }
                        }

                        if (!exists) {
                            // Promoted replies are appended after the existing top-level comments,
                            // in the map's iteration order, and are then drawn as top-level items.
                            topLevel.addAll(replies.getValue());
                        }
                    }

                    LayoutInflater inflater = LayoutInflater.from(activity);

                    for (int i = 0; i < topLevel.size(); ++i) {
                        Comment parent = topLevel.get(i);
                        View item = inflater.inflate(R.layout.item_comment, container, false);
                        ImageView avatar = item.findViewById(R.id.avatar);
                        // Anonymous comments pass an empty avatar URL and a null badge instead of
                        // the author's.
                        AvatarLoader.load(
                                avatar,
                                parent.anonymous ? "" : parent.authorAvatar
                        );
                        ((TextView) item.findViewById(R.id.author)).setText(CommentPanel.displayName(parent));
                        TextView content = item.findViewById(R.id.content);
                        TextFormatter.setFormattedText(content, parent.content);
                        ((TextView) item.findViewById(R.id.time)).setText(parent.timeText());
                        BadgeBinder.bind((TextView) item.findViewById(R.id.v_badge),
                                parent.anonymous ? null : parent.authorBadge);
                        View badge = item.findViewById(R.id.ai_tag);
                        if (badge != null) {
                            badge.setVisibility(parent.isAi() ? View.VISIBLE : View.GONE);
                        }

                        java.util.List<Comment> replies = repliesByParent.get(parent.id);
                        // last is measured against topLevel after promotion, so promoted replies
                        // can be the last item.
                        boolean last = i == topLevel.size() - 1;
                        View divider = item.findViewById(R.id.divider);
                        if (divider != null) {
                            // The divider is hidden only under the last top-level comment when it
                            // has no replies. Otherwise it separates the comment from what
                            // follows.
                            divider.setVisibility(!last || replies != null && !replies.isEmpty()
                                    ? View.VISIBLE
                                    : View.GONE);
                        }

                        panel.bindView(item, parent);
                        // Top-level views get action handlers built with code 0, while reply views
                        // use code 1.
                        CommentPanel.bindActions(activity, item, parent, new CommentActionListener(panel, parent, (byte) 0));
                        container.addView(item);
                        if (replies != null) {
                            for (Comment reply : replies) {
                                View replyItem = inflater.inflate(R.layout.item_comment_reply, container, false);
                                ImageView replyAvatar = replyItem.findViewById(R.id.avatar);
                                AvatarLoader.load(
                                        replyAvatar,
                                        reply.anonymous ? "" : reply.authorAvatar
                                );
                                // The reply target's name comes only from the loaded comments. A
                                // user not among them, or a replyToUserId of 0 or less, gives no
                                // reply prefix.
                                String replyTarget = reply.replyToUserId > 0L
                                        ? namesByUserId.get(reply.replyToUserId)
                                        : null;
                                SpannableStringBuilder replyContent = new SpannableStringBuilder();
                                String author = CommentPanel.displayName(reply);
                                // AI replies get a marker appended to the author name used in the
                                // prefix.
                                if (reply.isAi()) {
                                    author = author + "（AI）";
                                }

                                // The "author reply @name:" prefix is colored with the brand
                                // color. The span runs from the prefix start to the builder length
                                // right after appending it, so the formatted content that follows
                                // stays uncolored.
                                if (replyTarget != null) {
                                    String prefix = author + " 回复 @" + replyTarget + "：";
                                    int start = replyContent.length();
                                    replyContent.append(prefix);
                                    replyContent.setSpan(
                                            new ForegroundColorSpan(ResourceUtils.getColor(activity, R.color.brand)),
                                            start,
                                            replyContent.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    );
                                    replyContent.append(TextFormatter.formatText(activity, reply.content));
                                } else if (reply.isAi()) {
                                    int start = replyContent.length();
                                    replyContent.append(author).append("：");
                                    replyContent.setSpan(
                                            new ForegroundColorSpan(ResourceUtils.getColor(activity, R.color.brand)),
                                            start,
                                            replyContent.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    );
                                    replyContent.append(TextFormatter.formatText(activity, reply.content));
                                } else {
                                    replyContent.append(TextFormatter.formatText(activity, reply.content));
                                }

                                TextView replyBody = replyItem.findViewById(R.id.content);
                                replyBody.setText(replyContent);
                                // Selection is enabled on the reply text after it is set.
                                TextFormatter.enableSelection(replyBody, null);
                                ((TextView) replyItem.findViewById(R.id.time)).setText(reply.timeText());
                                panel.bindView(replyItem, reply);
                                CommentPanel.bindActions(activity, replyItem, reply, new CommentActionListener(panel, reply, (byte) 1));
                                container.addView(replyItem);
                            }
                        }
                    }

                    int topCount = topLevel.size();
                    // The load-more link is added only when there is an activity to build it with,
                    // at least one comment is drawn, and the last page was full.
                    if (activity != null && topCount > 0 && panel.hasMore) {
                        TextView loadMore = new TextView(activity);
                        loadMore.setText("查看更多评论");
                        loadMore.setTextSize(13.0F);
                        loadMore.setTextColor(ResourceUtils.getColor(activity, R.color.brand));
                        loadMore.setGravity(Gravity.CENTER);
                        // Converts 12 dp to pixels and rounds. At density 2.0 the padding is 24
                        // px; at 2.75 it is 33 px.
                        int padding = Math.round(12.0F * activity.getResources().getDisplayMetrics().density);
                        loadMore.setPadding(padding, padding, padding, padding);
                        loadMore.setOnClickListener(new WrappedClickListener(panel, (byte) 0));
                        container.addView(loadMore);
                        // loadMoreView is kept so a failed load-more can change its text in
                        // onError.
                        panel.loadMoreView = loadMore;
                    }
                    break;
                }
            case 3:
                RequestState confessionState = (RequestState) result;
                ConfessionDetailActivity confession = (ConfessionDetailActivity) this.target;
                // The server's like state is applied only while the screen is alive and the
                // confession is loaded.
                if (!confession.isAlive()) {
                    return;
                }

                if (confession.confession == null) {
                    return;
                }

                confession.confession.liked = confessionState.enabled;
                confession.confession.likeCount = confessionState.count;
                confession.bindConfession();
                return;
            case 4:
                List favors = (List) result;
                FavorListActivity favorList = (FavorListActivity) this.target;
                if (favorList.isFinishing() || favorList.isDestroyed()) {
                    return;
                }

                favorList.refreshLayout.setRefreshing(false);
                favorList.loading = false;
                // A null page and an empty page are treated alike.
                boolean emptyFavors = favors == null || favors.isEmpty();
                if (this.refresh) {
                    favorList.page = 1;
                    ArrayList favorItems = (ArrayList) favorList.adapter.items;
                    favorItems.clear();
                    if (favors != null) {
                        favorItems.addAll(favors);
                    }
                    favorList.adapter.notifyDataSetChanged();
                } else {
                    // An empty load-more page clears hasMore and returns, leaving page and the
                    // empty state unchanged.
                    if (emptyFavors) {
                        favorList.hasMore = false;
                        return;
                    }

                    favorList.page = this.count;
                    ArrayList favorItems = (ArrayList) favorList.adapter.items;
                    if (favors != null && !favors.isEmpty()) {
                        int start = favorItems.size();
                        favorItems.addAll(favors);
                        favorList.adapter.notifyItemRangeInserted(start, favors.size());
                    }
                }

                // More pages are expected only after a full page of 20 or more.
                favorList.hasMore = !emptyFavors && favors.size() >= 20;
                // With no items at all, the list is hidden and an empty panel is shown. It offers
                // the posting prompt when no type filter and no keyword are set, and a
                // clear-filter prompt otherwise.
                if (favorList.adapter.items.size() <= 0) {
                    favorList.recyclerView.setVisibility(View.GONE);
                    if (favorList.type.isEmpty() && favorList.keywordInput.getText().toString().trim().isEmpty()) {
                        favorList.showEmptyState(
                                R.drawable.ic_hand,
                                "附近还没人求助",
                                "第一条由你来发 —— 邻里之间，搭把手就过去了。",
                                "发一条",
                                new FavorListTask(favorList, (byte) 1)
                        );
                    } else {
                        // This action is built from this handler with code 4, so it reaches the
                        // favor list through target.
                        favorList.showEmptyState(
                                R.drawable.ic_empty_search,
                                "没找到相关求助",
                                "换个关键词，或者看看全部类型。",
                                "清除筛选",
                                new FontLoaderTask(this, (byte) 4)
                        );
                    }
                } else {
                    ViewUtils2.hideView(favorList.emptyBox);
                    favorList.recyclerView.setVisibility(View.VISIBLE);
                }
                return;
            case 11:
                List rankings = (List) result;
                RbHomeActivity rbHome = (RbHomeActivity) this.target;
                if (rbHome.isFinishing() || rbHome.isDestroyed()) {
                    return;
                }

                rbHome.refreshLayout.setRefreshing(false);
                // reachedEnd is cleared at the start of every success. isLoading is then set from
                // the page size further down.
                rbHome.reachedEnd = false;
                boolean emptyRankings = rankings == null || rankings.isEmpty();
                if (this.refresh) {
                    rbHome.page = 1;
                    ArrayList rankingItems = (ArrayList) rbHome.adapter.items;
                    rankingItems.clear();
                    if (rankings != null) {
                        rankingItems.addAll(rankings);
                    }
                    rbHome.adapter.notifyDataSetChanged();
                } else {
                    // An empty load-more page clears isLoading and returns without touching the
                    // empty state.
                    if (emptyRankings) {
                        rbHome.isLoading = false;
                        return;
                    }

                    rbHome.page = this.count;
                    ArrayList rankingItems = (ArrayList) rbHome.adapter.items;
                    if (rankings != null && !rankings.isEmpty()) {
                        int start = rankingItems.size();
                        rankingItems.addAll(rankings);
                        rbHome.adapter.notifyItemRangeInserted(start, rankings.size());
                    }
                }

                // The mine-only view never pages further; other views do after a full page of 20.
                rbHome.isLoading = !rbHome.mineOnly && !emptyRankings && rankings.size() >= 20;
                if (((ArrayList) rbHome.adapter.items).size() <= 0) {
                    rbHome.recyclerView.setVisibility(View.GONE);
                    // There are three empty states. The user's own empty list and an unfiltered
                    // empty list both offer the posting action; a filtered search offers a
                    // clear-filter action built from this handler with code 3.
                    if (rbHome.mineOnly) {
                        rbHome.showEmpty(
                                R.drawable.ic_rank,
                                "你还没发过爆料",
                                "踩过的坑、错过的好店，写一条帮别人避雷。",
                                "去爆料",
                                new RbHomeRunnable(rbHome, (byte) 1)
                        );
                    } else if (rbHome.typeFilter.isEmpty() && rbHome.merchantInput.getText().toString().trim().isEmpty()) {
                        rbHome.showEmpty(
                                R.drawable.ic_rank,
                                "还没有人爆料",
                                "第一条口碑由你来写：好店值得被夸，坑店也该被知道。",
                                "去爆料",
                                new RbHomeRunnable(rbHome, (byte) 1)
                        );
                    } else {
                        rbHome.showEmpty(
                                R.drawable.ic_empty_search,
                                "这个条件没有内容",
                                "换个商家名，或者看看全部。",
                                "清除筛选",
                                new SwitchRunnable(this, (byte) 3)
                        );
                    }
                } else {
                    ViewUtils2.hideView(rbHome.emptyBox);
                    rbHome.recyclerView.setVisibility(View.VISIBLE);
                }
                return;
            case 6:
                List memories = (List) result;
                MemoryListActivity memory = (MemoryListActivity) this.target;
                if (memory.isFinishing() || memory.isDestroyed()) {
                    return;
                }

                memory.refreshLayout.setRefreshing(false);
                // endReached is cleared on every success, and loading decides below whether
                // another page follows.
                memory.endReached = false;
                boolean emptyMemories = memories == null || memories.isEmpty();
                if (this.refresh) {
                    memory.page = 1;
                    ArrayList memoryItems = memory.listAdapter.items;
                    memoryItems.clear();
                    if (memories != null) {
                        memoryItems.addAll(memories);
                    }
                    memory.listAdapter.notifyDataSetChanged();
                } else {
                    if (emptyMemories) {
                        memory.loading = false;
                        return;
                    }

                    memory.page = this.count;
                    ArrayList memoryItems = memory.listAdapter.items;
                    if (memories != null && !memories.isEmpty()) {
                        int start = memoryItems.size();
                        memoryItems.addAll(memories);
                        memory.listAdapter.notifyItemRangeInserted(start, memories.size());
                    }
                }

                // The user's own uploads never page further; other views do after a full page of
                // 20.
                memory.loading = !memory.mine && !emptyMemories && memories.size() >= 20;
                if (memory.listAdapter.items.size() <= 0) {
                    memory.recyclerView.setVisibility(View.GONE);
                    // When mine is set, the upload prompt is shown. When a category in kind is
                    // selected, the prompt offers to view all, built from this handler with code
                    // 19. Otherwise the general upload prompt is shown.
                    if (memory.mine) {
                        memory.showEmpty(
                                R.drawable.ic_photo,
                                "你还没上传过",
                                "一张老照片、一段今天的街景，都值得留下来。",
                                "上传照片",
                                new MemoryListAction(memory, (byte) 1)
                        );
                    } else if (!memory.kind.isEmpty()) {
                        memory.showEmpty(
                                R.drawable.ic_empty_search,
                                "这个分类还空着",
                                "换个分类看看，或者第一个上传。",
                                "看全部",
                                new FontLoaderTask(this, (byte) 19)
                        );
                    } else {
                        memory.showEmpty(
                                R.drawable.ic_photo,
                                "还没有内容",
                                "东明的老样子、新样子，都可以传上来。",
                                "上传照片",
                                new MemoryListAction(memory, (byte) 1)
                        );
                    }
                } else {
                    ViewUtils2.hideView(memory.emptyBox);
                    memory.recyclerView.setVisibility(View.VISIBLE);
                }
                return;
            case 5:
                List speakers = (List) result;
                LoudspeakerListActivity speaker = (LoudspeakerListActivity) this.target;
                // Skipped once the screen is no longer alive.
                if (!speaker.isAlive()) {
                    return;
                }

                speaker.swipeRefresh.setRefreshing(false);
                speaker.noMore = false;
                boolean emptySpeakers = speakers == null || speakers.isEmpty();
                if (this.refresh) {
                    speaker.page = 1;
                    ArrayList speakerItems = (ArrayList) speaker.adapter.items;
                    speakerItems.clear();
                    if (speakers != null) {
                        speakerItems.addAll(speakers);
                    }
                    speaker.adapter.notifyDataSetChanged();
                } else {
                    if (emptySpeakers) {
                        speaker.loading = false;
                        return;
                    }

                    speaker.page = this.count;
                    ArrayList speakerItems = (ArrayList) speaker.adapter.items;
                    if (speakers != null && !speakers.isEmpty()) {
                        int start = speakerItems.size();
                        speakerItems.addAll(speakers);
                        speaker.adapter.notifyItemRangeInserted(start, speakers.size());
                    }
                }

                // Paging here has no mine-only condition; it depends only on a full page of 20.
                speaker.loading = !emptySpeakers && speakers.size() >= 20;
                // The empty box and the recycler are toggled against each other from the total
                // item count, and the empty text is set on every success.
                boolean listEmpty = ((ArrayList) speaker.adapter.items).size() == 0;
                ViewUtils2.setEmptyMessage(speaker.emptyText, "还没有人出声\n按住右上角的按钮，喊第一嗓子");
                speaker.emptyBox.setVisibility(listEmpty ? View.VISIBLE : View.GONE);
                speaker.recycler.setVisibility(listEmpty ? View.GONE : View.VISIBLE);
                return;
            case 12:
                List supplies = (List) result;
                SupplyListActivity supply = (SupplyListActivity) this.target;
                if (supply.isFinishing() || supply.isDestroyed()) {
                    return;
                }

                supply.refreshLayout.setRefreshing(false);
                // hasMore is cleared on every success, and pending decides below whether another
                // page follows.
                supply.hasMore = false;
                boolean emptySupplies = supplies == null || supplies.isEmpty();
                if (this.refresh) {
                    supply.page = 1;
                    ArrayList supplyItems = (ArrayList) supply.adapter.items;
                    supplyItems.clear();
                    if (supplies != null) {
                        supplyItems.addAll(supplies);
                    }
                    supply.adapter.notifyDataSetChanged();
                } else {
                    if (emptySupplies) {
                        supply.pending = false;
                        return;
                    }

                    supply.page = this.count;
                    ArrayList supplyItems = (ArrayList) supply.adapter.items;
                    if (supplies != null && !supplies.isEmpty()) {
                        int start = supplyItems.size();
                        supplyItems.addAll(supplies);
                        supply.adapter.notifyItemRangeInserted(start, supplies.size());
                    }
                }

                // The user's own list never pages further; other views do after a full page of 20.
                supply.pending = !supply.mine && !emptySupplies && supplies.size() >= 20;
                if (supply.adapter.items.size() <= 0) {
                    supply.recyclerView.setVisibility(View.GONE);
                    // Like the ranking screen, there are three empty states. The clear-filter
                    // action is built from this handler with code 13.
                    if (supply.mine) {
                        supply.showEmpty(
                                R.drawable.ic_basket,
                                "你还没发过信息",
                                "自家有货要卖，或者缺人干两天活，都可以发一条。",
                                "去发布",
                                new SupplyListRunner(supply, (byte) 1)
                        );
                    } else if (supply.kind.isEmpty() && supply.inputKeyword.getText().toString().trim().isEmpty()) {
                        supply.showEmpty(
                                R.drawable.ic_basket,
                                "还没有人发布",
                                "第一条信息由你来发：农产品、零工都行。",
                                "去发布",
                                new SupplyListRunner(supply, (byte) 1)
                        );
                    } else {
                        supply.showEmpty(
                                R.drawable.ic_empty_search,
                                "没找到相关信息",
                                "换个关键词，或者看看全部分类。",
                                "清除筛选",
                                new SwitchRunnable(this, (byte) 13)
                        );
                    }
                } else {
                    ViewUtils2.hideView(supply.emptyBox);
                    supply.recyclerView.setVisibility(View.VISIBLE);
                }
                return;
            default:
                List topics = (List) result;
                TreeholeListActivity treehole = (TreeholeListActivity) this.target;
                if (treehole.isFinishing() || treehole.isDestroyed()) {
                    return;
                }

                treehole.refreshLayout.setRefreshing(false);
                treehole.loading = false;
                // A null page and an empty page are treated alike.
                boolean emptyTopics = topics == null || topics.isEmpty();
                if (this.refresh) {
                    treehole.currentPage = 1;
                    ArrayList topicItems = treehole.adapter.items;
                    topicItems.clear();
                    if (topics != null) {
                        topicItems.addAll(topics);
                    }
                    // onItemsChanged runs after the item list changes and before the adapter is
                    // notified, on both the refresh and the append path.
                    treehole.adapter.onItemsChanged();
                    treehole.adapter.notifyDataSetChanged();
                } else {
                    // An empty load-more page clears reachedEnd and returns without updating the
                    // empty state.
                    if (emptyTopics) {
                        treehole.reachedEnd = false;
                        return;
                    }

                    treehole.currentPage = this.count;
                    ArrayList topicItems = treehole.adapter.items;
                    if (topics != null && !topics.isEmpty()) {
                        int start = topicItems.size();
                        topicItems.addAll(topics);
                        treehole.adapter.onItemsChanged();
                        treehole.adapter.notifyItemRangeInserted(start, topics.size());
                    }
                }

                // Here reachedEnd is true after a full page of 20, the condition under which the
                // other lists keep paging.
                treehole.reachedEnd = !emptyTopics && topics.size() >= 20;
                if (treehole.adapter.items.size() <= 0) {
                    treehole.recyclerView.setVisibility(View.GONE);
                    // An empty tree-hole list always shows the same prompt, with a write action
                    // built from the screen with code 1.
                    treehole.showEmptyState(
                            R.drawable.ic_leaf,
                            "这里还空着",
                            "有什么想说的，写下来吧。没有人知道是你。",
                            "写一条",
                            new TreeholeRefreshTask(treehole, (byte) 1)
                    );
                } else {
                    ViewUtils2.hideView(treehole.emptyBox);
                    treehole.recyclerView.setVisibility(View.VISIBLE);
                }
        }
    }

    /**
     * Used for screen kinds: the activity becomes target, bindReplacement goes into refresh and
     * reminderCount into count, with their meaning set by kind. No buffer is allocated, so
     * readVarint needs the byte-only constructor instead.
     */
    public LoadResultHandler(BaseActivity activity, boolean bindReplacement, int reminderCount, byte kind) {
        this.kind = kind;
        this.target = activity;
        this.refresh = bindReplacement;
        this.count = reminderCount;
    }

    /**
     * Fixes kind 1 for a comment panel. page is recorded as the panel's page on success, and
     * refresh chooses, in onSuccess, between clearing and merging the held comments, and, in
     * onError, between relabelling the load-more view and showing the status error.
     */
    public LoadResultHandler(CommentPanel panel, int page, boolean refresh) {
        this.kind = 1;
        this.target = panel;
        this.count = page;
        this.refresh = refresh;
    }
}
