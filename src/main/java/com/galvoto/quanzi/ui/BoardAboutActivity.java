/*
 * Builds a board's "about" screen entirely in code. onCreate takes a positive board id from the
 * intent and closes the screen if the id is missing or not positive. It then shows a board parsed
 * from embedded JSON, or else requests `boards/<id>` with a callback tagged 0. showBoard clears
 * cardBox and rebuilds three stacked cards each time it runs: a header, a moderators card and a
 * rules card. The `board` field stays null until the first showBoard call, which lets that first
 * call alone query pending moderator applications. `applicationPending` decides how the moderator
 * action pill looks.
 */
package com.galvoto.quanzi.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.model.User;

import org.json.JSONObject;

import unnamed.ClickActionListener;
import unnamed.ApiClientFactory;
import unnamed.DateFormatter;
import unnamed.TaskDispatcher;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.HttpClient;
import unnamed.AvatarLoader;
import unnamed.BoardAboutClickListener;
import unnamed.BoardAboutCallback;
import unnamed.ResponseConverter;
import unnamed.AnimationUtil;
import unnamed.ImageLoader;

/** 关于本吧页：头部 + 关注/帖子计数 + 版主 + 板块规定。 */
public class BoardAboutActivity extends BaseActivity {

    public static final int DEFAULT_VALUE;
    public TextView titleView;
    public LinearLayout cardBox;
    /**
     * Last board passed to showBoard. It is null before the first display, and showBoard reads
     * that null to tell a first display from a refresh.
     */
    public Board board;
    /**
     * Read from the "board_id" extra with a default of 0. Any value of 0 or less makes onCreate
     * finish before any view is set up.
     */
    public long boardId;
    /**
     * Only takes effect when the board does not allow review; in that case the moderator pill
     * shows the pending state instead of the apply action.
     */
    public boolean applicationPending;
    public boolean busy;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Adds nothing for a count of 0 or below, so a zero never shows as a label. Otherwise it
     * appends the formatted number in bold brand colour, then a space and the suffix in secondary
     * colour. For example, on an empty builder with count 35 and suffix "关注", the bold span covers
     * the formatted 35, and the grey span starts right after it and includes the space.
     * EXCLUSIVE_EXCLUSIVE spans keep text appended later, such as separators, from taking on these
     * styles.
     */
    public final void appendCountSpan(SpannableStringBuilder builder, int count, String suffix) {
        if (count <= 0) return;
        int start = builder.length();
        builder.append(DateFormatter.formatCount(count));
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(this, R.color.brand)), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int suffixStart = builder.length();
        builder.append(" ").append(suffix);
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(this, R.color.text_secondary)), suffixStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Wraps content in a full-width, content-high card background. The 10dp bottom margin is what
     * separates the cards stacked in cardBox.
     */
    public final FrameLayout wrapInCard(LinearLayout innerContent) {
        FrameLayout card = new FrameLayout(this);
        card.setBackgroundResource(R.drawable.bg_glass_card);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.bottomMargin = dp(10);
        card.setLayoutParams(cardParams);
        card.addView(innerContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return card;
    }

    /**
     * Scales by display density and rounds to the nearest pixel. At density 2.75, dp(16) = 44 and
     * dp(10) = 27.5, which rounds to 28.
     */
    public final int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * With lines > 1 the field gets top gravity and the multi-line flag; with lines = 1 the text
     * is centred vertically and stays single-line text. For example, lines = 3 gives a minimum of
     * 3 lines, Gravity.TOP, and TEXT | MULTI_LINE.
     */
    public final EditText createInputField(String hint, int lines) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setBackgroundResource(R.drawable.bg_input);
        editText.setPadding(dp(12), dp(12), dp(12), dp(12));
        editText.setTextColor(ResourceUtils.getColor(this, R.color.text_primary));
        editText.setHintTextColor(ResourceUtils.getColor(this, R.color.text_hint));
        editText.setTextSize(14f);
        editText.setMinLines(lines);
        editText.setGravity(lines > 1 ? Gravity.TOP : Gravity.CENTER_VERTICAL);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | (lines > 1 ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0));
        return editText;
    }

    /**
     * A null board is ignored and the current views stay. `first` must be read before `board` is
     * overwritten, because it gates the one-time pending-application query at the end.
     */
    public final void showBoard(Board loaded) {
        if (loaded == null) return;
        boolean first = board == null;
        board = loaded;

        // Clearing first lets a repeat call rebuild the cards instead of adding copies below the
        // old ones.
        cardBox.removeAllViews();
        // An empty name leaves the previous title in place, though the header below still sets the
        // name view to it. `name` must not be null here.
        if (!loaded.name.isEmpty()) titleView.setText(loaded.name);

        // 头部卡片
        LinearLayout cardContent = new LinearLayout(this);
        cardContent.setOrientation(LinearLayout.VERTICAL);
        cardContent.setPadding(dp(16), dp(16), dp(16), dp(16));

        LinearLayout headRow = new LinearLayout(this);
        headRow.setOrientation(LinearLayout.HORIZONTAL);
        headRow.setGravity(Gravity.CENTER_VERTICAL);
        int iconSize = dp(64);
        // A non-blank icon URL loads a rounded image with radius 16. Otherwise a bold letter tile
        // fills the same 64dp square, so the row height does not change.
        if (loaded.icon != null && !loaded.icon.trim().isEmpty()) {
            ImageView avatar = new ImageView(this);
            avatar.setBackgroundResource(R.drawable.bg_board_square);
            ImageLoader.displayRounded(avatar, loaded.icon, 16);
            headRow.addView(avatar, new LinearLayout.LayoutParams(iconSize, iconSize));
        } else {
            TextView avatar = new TextView(this);
            avatar.setText(loaded.avatarLetter());
            avatar.setTextSize(28);
            avatar.setGravity(Gravity.CENTER);
            avatar.setBackgroundResource(R.drawable.bg_board_square);
            avatar.setTextColor(ResourceUtils.getColor(this, R.color.brand));
            avatar.setTypeface(null, Typeface.BOLD);
            headRow.addView(avatar, new LinearLayout.LayoutParams(iconSize, iconSize));
        }
        LinearLayout nameBox = new LinearLayout(this);
        nameBox.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 gives the name column all space left of the icon, so a long
        // name is cut with an ellipsis instead of pushing out the badge.
        LinearLayout.LayoutParams nameBoxParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        nameBoxParams.leftMargin = dp(14);
        headRow.addView(nameBox, nameBoxParams);

        LinearLayout nameLine = new LinearLayout(this);
        nameLine.setOrientation(LinearLayout.HORIZONTAL);
        nameLine.setGravity(Gravity.CENTER_VERTICAL);
        nameBox.addView(nameLine);
        TextView name = new TextView(this);
        name.setText(loaded.name);
        name.setTextSize(20);
        name.setTextColor(ResourceUtils.getColor(this, R.color.text_primary));
        name.setTypeface(null, Typeface.BOLD);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        nameLine.addView(name);
        String badge = loaded.badge();
        if (badge != null && !badge.isEmpty()) {
            TextView badgeView = new TextView(this);
            badgeView.setText(badge);
            badgeView.setTextSize(12);
            badgeView.setTextColor(ResourceUtils.getColor(this, R.color.brand));
            LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            badgeParams.leftMargin = dp(8);
            nameLine.addView(badgeView, badgeParams);
        }

        // Parts appear in order: followers, then posts, then sub-boards. Posts prefer contentCount
        // and fall back to postCount. Three spaces are added only when text already precedes a
        // part. For example, followers 0, content 0, posts 35 and children 2 give the formatted 35
        // + " 帖子", three spaces, then the formatted 2 + " 子板块".
        SpannableStringBuilder stats = new SpannableStringBuilder();
        appendCountSpan(stats, loaded.followerCount, "关注");
        if (loaded.contentCount > 0 || loaded.postCount > 0) {
            if (stats.length() > 0) stats.append("   ");
            appendCountSpan(stats, loaded.contentCount > 0 ? loaded.contentCount : loaded.postCount, "帖子");
        }
        if (loaded.childCount > 0) {
            if (stats.length() > 0) stats.append("   ");
            appendCountSpan(stats, loaded.childCount, "子板块");
        }
        // When every count is 0 or below, no stats line is added at all.
        if (stats.length() > 0) {
            TextView statsView = new TextView(this);
            statsView.setText(stats);
            statsView.setTextSize(13);
            LinearLayout.LayoutParams statsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            statsParams.topMargin = dp(5);
            nameBox.addView(statsView, statsParams);
        }
        cardContent.addView(headRow);
        // A null or blank description adds no view, so the header ends at the icon row.
        String desc = loaded.description == null ? "" : loaded.description.trim();
        if (!desc.isEmpty()) {
            TextView descView = new TextView(this);
            descView.setText(desc);
            descView.setTextSize(14f);
            descView.setLineSpacing(dp(5), 1);
            descView.setTextColor(ResourceUtils.getColor(this, R.color.text_secondary));
            LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descParams.topMargin = dp(14);
            cardContent.addView(descView, descParams);
        }
        cardBox.addView(wrapInCard(cardContent));

        LinearLayout moderatorContent = new LinearLayout(this);
        moderatorContent.setOrientation(LinearLayout.VERTICAL);
        moderatorContent.setPadding(dp(16), dp(16), dp(16), dp(16));
        LinearLayout moderatorHeader = new LinearLayout(this);
        moderatorHeader.setOrientation(LinearLayout.HORIZONTAL);
        moderatorHeader.setGravity(Gravity.CENTER_VERTICAL);
        TextView moderatorTitle = new TextView(this);
        moderatorTitle.setText("版主");
        moderatorTitle.setTextSize(16);
        moderatorTitle.setTextColor(ResourceUtils.getColor(this, R.color.text_primary));
        moderatorTitle.setTypeface(null, Typeface.BOLD);
        moderatorHeader.addView(moderatorTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // canReview wins over applicationPending. A reviewer gets "进审核" in warning colour with
        // listener tag 1 and a pulse. A non-reviewer with a pending application gets "审核中" in hint
        // colour, tag 2 and no pulse. Anyone else gets "申请版主" in brand colour, tag 3 and a pulse.
        boolean canReview = loaded.canReview();
        boolean pendingApplication = !canReview && applicationPending;
        TextView action = new TextView(this);
        action.setText(canReview ? "进审核" : pendingApplication ? "审核中" : "申请版主");
        action.setTextSize(13);
        action.setTypeface(null, Typeface.BOLD);
        action.setPadding(dp(12), dp(6), dp(12), dp(6));
        action.setBackgroundResource(R.drawable.bg_action_pill);
        action.setTextColor(ResourceUtils.getColor(this, canReview ? R.color.warning : pendingApplication ? R.color.text_hint : R.color.brand));
        if (canReview) {
            action.setOnClickListener(new BoardAboutClickListener(this, (byte) 1));
            AnimationUtil.pulse(action);
        } else if (pendingApplication) {
            action.setOnClickListener(new BoardAboutClickListener(this, (byte) 2));
        } else {
            action.setOnClickListener(new BoardAboutClickListener(this, (byte) 3));
            AnimationUtil.pulse(action);
        }
        moderatorHeader.addView(action);
        moderatorContent.addView(moderatorHeader);

        // `moderators` must not be null. With an empty list, a positive moderatorCount shows a
        // total such as "共 3 位版主" in hint colour; a count of 0 or below shows an invitation to
        // apply instead.
        if (loaded.moderators.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(loaded.moderatorCount > 0 ? ("共 " + loaded.moderatorCount + " 位版主") : "这个板块还没有版主，你可以申请");
            empty.setTextSize(14);
            empty.setTextColor(ResourceUtils.getColor(this, loaded.moderatorCount > 0 ? R.color.text_hint : R.color.text_secondary));
            LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyParams.topMargin = dp(12);
            moderatorContent.addView(empty, emptyParams);
        } else {
            // The moderators scroll sideways in a row with the scroll bar hidden. Each item is a
            // 56dp avatar over a one-line name of fixed 68dp width, with 16dp right padding acting
            // as the gap.
            HorizontalScrollView moderatorScroll = new HorizontalScrollView(this);
            moderatorScroll.setHorizontalScrollBarEnabled(false);
            moderatorScroll.setClipToPadding(false);
            LinearLayout moderatorList = new LinearLayout(this);
            moderatorList.setOrientation(LinearLayout.HORIZONTAL);
            moderatorScroll.addView(moderatorList);
            for (User moderator : loaded.moderators) {
                LinearLayout item = new LinearLayout(this);
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER_HORIZONTAL);
                item.setPadding(0, 0, dp(16), 0);
                ImageView avatar = new ImageView(this);
                long userId = moderator.id;
                AvatarLoader.load(avatar, moderator.avatar);
                item.addView(avatar, new LinearLayout.LayoutParams(dp(56), dp(56)));
                TextView nick = new TextView(this);
                nick.setText(moderator.displayName());
                nick.setTextSize(12);
                nick.setTextColor(ResourceUtils.getColor(this, R.color.text_secondary));
                nick.setMaxLines(1);
                nick.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams nickParams = new LinearLayout.LayoutParams(dp(68), ViewGroup.LayoutParams.WRAP_CONTENT);
                nickParams.topMargin = dp(7);
                item.addView(nick, nickParams);
                // Each item's listener receives that moderator object with tag 5.
                item.setOnClickListener(new ClickActionListener(this, moderator, (byte) 5));
                moderatorList.addView(item);
            }
            LinearLayout.LayoutParams moderatorScrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            moderatorScrollParams.topMargin = dp(12);
            moderatorContent.addView(moderatorScroll, moderatorScrollParams);
        }
        cardBox.addView(wrapInCard(moderatorContent));

        // Null or blank rules show a placeholder in hint colour; real rules use body colour. The
        // text is selectable so it can be copied.
        String rules = loaded.rules == null ? "" : loaded.rules.trim();
        LinearLayout rulesContent = new LinearLayout(this);
        rulesContent.setOrientation(LinearLayout.VERTICAL);
        rulesContent.setPadding(dp(16), dp(16), dp(16), dp(16));
        TextView rulesTitle = new TextView(this);
        rulesTitle.setText("板块规定");
        rulesTitle.setTextSize(16);
        rulesTitle.setTextColor(ResourceUtils.getColor(this, R.color.text_primary));
        rulesTitle.setTypeface(null, Typeface.BOLD);
        rulesContent.addView(rulesTitle);
        TextView rulesView = new TextView(this);
        rulesView.setText(rules.isEmpty() ? "这个板块还没有填写板块规定" : rules);
        rulesView.setTextSize(14f);
        rulesView.setLineSpacing(dp(6), 1);
        rulesView.setTextColor(ResourceUtils.getColor(this, rules.isEmpty() ? R.color.text_hint : R.color.text_body));
        rulesView.setTextIsSelectable(true);
        LinearLayout.LayoutParams rulesParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rulesParams.topMargin = dp(12);
        rulesContent.addView(rulesView, rulesParams);
        // After this third card, the method queries pending moderator applications, but only on
        // first display, only when the board does not allow review, and only when a positive
        // session user id shows someone is logged in. A refresh never repeats that query.
        cardBox.addView(wrapInCard(rulesContent));

        // 首次展示且登录后，查询当前用户是否已有待审核的版主申请
        if (first && board != null && !board.canReview() && SessionManager.getInstance(this).getUserId() > 0) {
            ((HttpClient) ApiClientFactory.get(this)).request("GET", "users/me/moderator-applications?status=pending&limit=100", null,
                    new TaskDispatcher(this, (byte) 3), new BoardAboutCallback(this, (byte) 1));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_about);
        // 0 is both the default and the rejection value, so a missing extra closes the screen at
        // once.
        boardId = getIntent().getLongExtra("board_id", 0L);
        if (boardId <= 0) {
            finish();
            return;
        }
        titleView = findViewById(R.id.title);
        cardBox = findViewById(R.id.card_box);
        // The back button uses the same listener class with tag 0.
        findViewById(R.id.btn_back).setOnClickListener(new BoardAboutClickListener(this, (byte) 0));
        // Non-empty embedded JSON is shown directly and skips the network. Any Throwable from
        // parsing or display falls through to the `boards/<id>` request below, and the return
        // after showBoard stops a second load when parsing succeeds.
        String json = getIntent().getStringExtra("board_json");
        if (json != null && !json.isEmpty()) {
            try {
                showBoard(Board.from(new JSONObject(json)));
                return;
            } catch (Throwable ignored) {
            }
        }
        ((HttpClient) ApiClientFactory.get(this)).request("GET", "boards/" + boardId, null,
                new ResponseConverter((byte) 14), new BoardAboutCallback(this, (byte) 0));
    }
}
