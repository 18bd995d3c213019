/*
 * Feeds a RecyclerView with board cards from the items list, each bound into a UserCardHolder from
 * the item_board layout. Binding draws a circular letter avatar whose colour follows keywords in
 * the board name and whose text colour is pushed toward enough contrast. It then fills the name,
 * badge, description and counts, a pending-moderation badge read from ModerationBadgeCache, and
 * the follow button. Board ids in pendingIds keep their follow button disabled and dimmed until
 * removePending drops them, and both setItems and removePending redraw the whole list through
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.ui.BoardFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class BoardListAdapter extends RecyclerAdapter {

    public final BoardFragment fragment;

    /** 当前展示的板块列表。 */
    public final ArrayList<Board> items = new ArrayList<>();
    /** 处理中的板块 id；在集合中的条目关注按钮被禁用并半透明显示。 */
    public final HashSet<Long> pendingIds = new HashSet<>();

    public BoardListAdapter(BoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /** 替换展示列表；null 视为空列表。 */
    public final void setItems(List fresh) {
        this.items.clear();
        if (fresh != null) this.items.addAll(fresh);
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        UserCardHolder vh = (UserCardHolder) holder;
        Board item = items.get(position);
        TextView avatar = vh.avatarView;
        TextView moderationBadge = vh.modBadgeView; // 审核数红点
        TextView followBtn = vh.followButton;
        // 首字母圆形头像。
        avatar.setText(item.avatarLetter());
        Context ctx = avatar.getContext();
        // 按板块名关键词选头像底色。
        String bn = item.name == null ? "" : item.name.trim();
        int tone;
        if (AvatarLoader.containsAny(bn, "表白", "情感", "恋爱", "脱单", "心动", "暗恋", "树洞")) {
            tone = R.color.tone_pink;
        } else if (AvatarLoader.containsAny(bn, "招聘", "兼职", "求职", "实习", "工作")) {
            tone = R.color.tone_indigo;
        } else if (AvatarLoader.containsAny(bn, "同城", "活动", "聚会", "组队", "拼车", "搭子")) {
            tone = R.color.tone_amber;
        } else {
            tone = R.color.tone_teal;
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(AvatarLoader.resolveColor(ctx, tone));
        avatar.setBackground(bg);
        int bgRes = AvatarLoader.resolveColor(ctx, tone);
        int fgRes = AvatarLoader.resolveTextColor(ctx, tone);
        // Luminance above 0.5 counts as a light background, which decides whether the loop below
        // pushes the text toward black or toward white.
        boolean bgLight = AvatarLoader.luminance(bgRes) > 0.5;
        // 对比度不足 4.5 时把前景色逐步混向黑（亮背景）/ 白（暗背景），最多 12 次。
        int dynamicFont = fgRes;
        int pushTarget = bgLight ? 0xFF000000 : 0xFFFFFFFF;
        for (int guard = 0; guard < 12; guard++) {
            double bright = AvatarLoader.luminance(dynamicFont);
            double bgBright = AvatarLoader.luminance(bgRes);
            // Contrast ratio is (lighter + 0.05) / (darker + 0.05); background luminance 1.0 with
            // text 0.3 gives 1.05 / 0.35 = 3.0, so the text is blended again. After twelve passes
            // the colour is used even if the ratio is still under 4.5.
            double cr = (Math.max(bright, bgBright) + 0.05) / (Math.min(bright, bgBright) + 0.05);
            if (!(cr < 4.5)) break;
            dynamicFont = AvatarLoader.blend(0.9f, dynamicFont, pushTarget);
        }
        avatar.setTextColor(dynamicFont);
        vh.nameView.setText(item.name);
        vh.badgeView.setText(item.badge());
        vh.descView.setText(item.description.isEmpty() ? "暂无简介" : item.description);
        StringBuilder statsBuilder = new StringBuilder();
        statsBuilder.append(DateFormatter.formatCount(item.postCount))
                .append(" 帖子 · ")
                .append(DateFormatter.formatCount(item.followerCount))
                .append(" 关注");
        if (item.childCount > 0) {
            statsBuilder.append(" · ").append(item.childCount).append(" 子板块");
        }
        vh.statsView.setText(statsBuilder.toString());
        // 待审核数角标，超过 99 显示 99+。
        int realPending = 0;
        // A board with no cached entry counts as zero, which hides the badge.
        Integer cached = (Integer) ModerationBadgeCache.pendingCounts.get(item.id);
        if (cached != null) realPending = cached;
        if (realPending > 0) {
            moderationBadge.setVisibility(View.VISIBLE);
            moderationBadge.setText(realPending > 99 ? "99+" : String.valueOf(realPending));
        } else {
            moderationBadge.setVisibility(View.GONE);
        }
        followBtn.setText(item.followed ? "已关注" : "关注");
        followBtn.setBackgroundResource(item.followed ? R.drawable.bg_btn_ghost_on : R.drawable.bg_btn_ghost);
        followBtn.setTextColor(ResourceUtils.getColor(followBtn.getContext(), item.followed ? R.color.text_secondary : R.color.text_body));

        // The button becomes enabled and opaque again only when a later bind finds the id gone
        // from pendingIds.
        boolean pending = pendingIds.contains(item.id);
        followBtn.setEnabled(!pending);
        followBtn.setAlpha(pending ? 0.5f : 1.0f);
        // Listeners are built anew on every bind so they refer to the board now at this position,
        // not one that a recycled holder showed before.
        followBtn.setOnClickListener(new PostVoteClickListener(this, item, vh, (byte) 0));
        vh.itemView.setOnClickListener(new ClickActionListener(this, item, (byte) 6));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserCardHolder(ViewUtils.inflateLayout(parent, R.layout.item_board, parent, false));
    }

    public final void removePending(long id) {
        // Redraws only when the id was present, so removing an id that is not pending triggers no
        // refresh.
        if (pendingIds.remove(id)) notifyDataSetChanged();
    }
}
