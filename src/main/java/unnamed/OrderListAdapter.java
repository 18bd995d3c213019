/*
 * Renders one RecyclerView list for any of nineteen kinds of screen, picking the kind once in the
 * constructor and keeping it in viewType. getItemCount, getItemViewType, onCreateViewHolder and
 * onBindViewHolder all switch on that code. Row creation inflates or builds the matching holder.
 * Binding casts the holder and the row model out of items, fills the views and attaches click
 * handlers that carry the adapter, the model and a byte action code. The host object given to the
 * constructor is kept so some branches can read its state or resources, and rows are loaded
 * through setItems or replaced one at a time through updateOrder.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Carpool;
import com.galvoto.quanzi.model.Confession;
import com.galvoto.quanzi.model.DatingProfile;
import com.galvoto.quanzi.model.Favor;
import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.model.MapAlert;
import com.galvoto.quanzi.model.ModerationPost;
import com.galvoto.quanzi.model.Notice;
import com.galvoto.quanzi.model.Shop;
import com.galvoto.quanzi.model.ShopOrder;
import com.galvoto.quanzi.model.Sticker;
import com.galvoto.quanzi.model.Supply;
import com.galvoto.quanzi.model.Tag;
import com.galvoto.quanzi.model.TaskItem;
import com.galvoto.quanzi.model.Treehole;
import com.galvoto.quanzi.model.VipPlan;
import com.galvoto.quanzi.ui.DatingLikesActivity;
import com.galvoto.quanzi.ui.DatingListActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;
import com.galvoto.quanzi.ui.MyRecordsActivity;
import com.galvoto.quanzi.ui.ShopOrderListActivity;
import com.galvoto.quanzi.ui.StickerPanel;
import com.galvoto.quanzi.ui.TagListActivity;
import com.galvoto.quanzi.ui.TasksActivity;
import com.galvoto.quanzi.ui.VipActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class OrderListAdapter extends RecyclerAdapter {
    /**
     * Fixed for the life of the adapter and read by every switch below. Constructors set 0 to 18;
     * codes 0 to 17 each have their own case, and 18, set by the VIP constructor, reaches the
     * default branches.
     */
    public final byte viewType;

    /**
     * Row models for the current screen. The element class depends on viewType, and each bind
     * branch casts to its own model, so a list holding another class fails with ClassCastException
     * when that row is bound.
     */
    public final List items;
    /**
     * Kept untyped. onCreateViewHolder branches 2, 3, 8 and 13, bind branches 6 and 12, and
     * addActionButton cast it back to a concrete class, so the host passed in must match the
     * viewType that its constructor sets.
     */
    public final Object host;

    /**
     * Image-picker mode (type 5). The given list reference is stored as is, so changes the caller
     * makes to that list change what this adapter counts and binds. The item listener becomes the
     * host.
     */
    public OrderListAdapter(ArrayList items, ItemChangeListener ip) {
        this.viewType = 5;
        this.items = items;
        this.host = ip;
    }

    /**
     * Each of the other constructors pairs one host class with one viewType and starts with an
     * empty list of its own; rows arrive later through setItems.
     */
    public OrderListAdapter(MyRecordsActivity a) {
        this.viewType = 8; this.host = a; this.items = new ArrayList();
    }

    /**
     * Sticker grid (type 13); at create time the panel is also used to convert cell sizes from dp.
     */
    public OrderListAdapter(StickerPanel p) {
        this.viewType = 13; this.host = p; this.items = new ArrayList();
    }

    public OrderListAdapter(ModerationCallback ma) {
        this.viewType = 7; this.host = ma; this.items = new ArrayList();
    }

    public OrderListAdapter(RadarHomeListener ma) {
        this.viewType = 10; this.host = ma; this.items = new ArrayList();
    }

    public OrderListAdapter(ShopOrderListActivity a) {
        this.viewType = 12; this.host = a; this.items = new ArrayList();
    }

    public OrderListAdapter(MineRefreshCallback ta) {
        this.viewType = 17; this.host = ta; this.items = new ArrayList();
    }

    public OrderListAdapter(ConfessionListCallbacks la) {
        this.viewType = 1; this.host = la; this.items = new ArrayList();
    }

    public OrderListAdapter(FavorListCallbacks fla) {
        this.viewType = 4; this.host = fla; this.items = new ArrayList();
    }

    public OrderListAdapter(DatingLikesActivity a) {
        this.viewType = 2; this.host = a; this.items = new ArrayList();
    }

    public OrderListAdapter(ShopSelectListener sd) {
        this.viewType = 11; this.host = sd; this.items = new ArrayList();
    }

    public OrderListAdapter(LoudspeakerMineActivity a) {
        this.viewType = 6; this.host = a; this.items = new ArrayList();
    }

    public OrderListAdapter(DatingListActivity a) {
        this.viewType = 3; this.host = a; this.items = new ArrayList();
    }

    public OrderListAdapter(CarpoolListCallback sla) {
        this.viewType = 0; this.host = sla; this.items = new ArrayList();
    }

    public OrderListAdapter(SupplyRefreshListener mfa) {
        this.viewType = 14; this.host = mfa; this.items = new ArrayList();
    }

    /**
     * VIP plans (type 18); no case names 18, so every switch handles it in its default branch.
     */
    public OrderListAdapter(VipActivity va) {
        this.viewType = 18; this.host = va; this.items = new ArrayList();
    }

    public OrderListAdapter(ProgressIndicator tca) {
        this.viewType = 9; this.host = tca; this.items = new ArrayList();
    }

    public OrderListAdapter(TasksActivity ta) {
        this.viewType = 16; this.host = ta; this.items = new ArrayList();
    }

    public OrderListAdapter(TagListActivity tla) {
        this.viewType = 15; this.host = tla; this.items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        // Every mode returns the list size except type 5, whose extra trailing cell is worked out
        // below.
        switch (viewType) {
            case 0: return items.size();
            case 1: return items.size();
            case 2: return items.size();
            case 3: return items.size();
            case 4: return items.size();
            // While fewer than 9 images are held, one more cell is added for the add tile: 3
            // images give 4 cells, 8 give 9, and 9 give exactly 9 with no add tile. That extra
            // position has no entry in items, so binding must not index the list for it.
            case 5: return items.size() + (items.size() < 9 ? 1 : 0);
            case 6: return items.size();
            case 7: return items.size();
            case 8: return items.size();
            case 9: return items.size();
            case 10: return items.size();
            case 11: return items.size();
            case 12: return items.size();
            case 13: return items.size();
            case 14: return items.size();
            case 15: return items.size();
            case 16: return items.size();
            case 17: return items.size();
            default: return items.size();
        }
    }

    @Override
    public int getItemViewType(int p) {
        // Only type 5 splits rows. Positions inside the list report 1, a picked image, and the
        // extra trailing position reports 0, the add tile. onCreateViewHolder uses this value to
        // choose the holder class. Every other type defers to the base class.
        switch (viewType) {
            case 5:
                // 最后一格是"添加"入口；已达上限就不多画那个占位。
                return p < items.size() ? 1 : 0;
            default: return super.getItemViewType(p);
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup p, int vt) {
        // Creates the holder for the current viewType. The vt argument is read only by type 5,
        // where it separates the add tile from an image cell.
        switch (viewType) {
            case 0:
                return new TripViewHolder(ViewUtils.inflateLayout(p, R.layout.item_carpool, p, false));
            case 1:
                return new PostViewHolder4(ViewUtils.inflateLayout(p, R.layout.item_confession, p, false));
            case 2:
                // The dating holders get the host activity so binding can read its state, such as
                // the selected tab in type 2.
                return new DatingLikeViewHolder((DatingLikesActivity) host,
                        ViewUtils.inflateLayout(p, R.layout.item_dating_profile, p, false));
            case 3:
                return new DatingViewHolder((DatingListActivity) host,
                        ViewUtils.inflateLayout(p, R.layout.item_dating_profile, p, false));
            case 4:
                return new FavorViewHolder(ViewUtils.inflateLayout(p, R.layout.item_favor, p, false));
            case 5: {
                // LayoutInflater.inflate with attachToRoot false uses the parent only for layout
                // parameters; RecyclerView attaches the row itself when it places it.
                LayoutInflater layoutInflater = LayoutInflater.from(p.getContext());
                return vt == 0
                        ? new SimpleViewHolder(layoutInflater.inflate(R.layout.item_add_image, p, false))
                        : new ThumbnailViewHolder(layoutInflater.inflate(R.layout.item_pick_image, p, false));
            }
            case 6:
                return new PostViewHolder3(ViewUtils.inflateLayout(p, R.layout.item_loudspeaker, p, false));
            case 7:
                return new ReviewItemViewHolder(ViewUtils.inflateLayout(p, R.layout.item_moderation, p, false));
            case 8:
                // The record holder keeps the activity so binding can read its mode and build the
                // withdraw handlers.
                return new RecordViewHolder((MyRecordsActivity) host,
                        ViewUtils.inflateLayout(p, R.layout.item_record, p, false));
            case 9:
                return new MessageViewHolder(ViewUtils.inflateLayout(p, R.layout.item_notice, p, false));
            case 10:
                return new MapAlertViewHolder(ViewUtils.inflateLayout(p, R.layout.item_map_alert, p, false));
            case 11:
                return new GroupViewHolder(ViewUtils.inflateLayout(p, R.layout.item_shop, p, false));
            case 12:
                return new ShopOrderViewHolder(ViewUtils.inflateLayout(p, R.layout.item_shop_order, p, false));
            case 13: {
                // 代码构造格子：居中放一个 ImageView，并把它存进 tag。
                Context context = p.getContext();
                FrameLayout frameLayout = new FrameLayout(context);
                StickerPanel panel = (StickerPanel) host;
                // The cell spans the grid width and is 58 dp tall, and its image is a 44 dp square
                // centred inside it. Both sizes come from the panel's dpToPx.
                int cellSize = panel.dpToPx(58);
                frameLayout.setLayoutParams(new ItemLayoutParams(-1, cellSize));
                Context imageContext = p.getContext();
                ImageView imageView = new ImageView(imageContext);
                imageView.setContentDescription("表情"); // 占位描述，onBind 会按 sticker 重设
                int imageSize = panel.dpToPx(44);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(imageSize, imageSize);
                flp.gravity = 17; // CENTER
                frameLayout.addView(imageView, flp);
                // The ImageView is kept as the frame's tag and also handed to the holder, so code
                // that has only the cell view can still reach the image.
                frameLayout.setTag(imageView);
                return new StickerViewHolder(frameLayout, imageView);
            }
            case 14:
                return new SupplyViewHolder(ViewUtils.inflateLayout(p, R.layout.item_supply, p, false));
            case 15:
                return new TagViewHolder(ViewUtils.inflateLayout(p, R.layout.item_tag_topic, p, false));
            case 16: {
                View v = ViewUtils.inflateLayout(p, R.layout.item_task, p, false);
                return new TaskViewHolder(v);
            }
            case 17:
                return new TreeholeViewHolder(ViewUtils.inflateLayout(p, R.layout.item_treehole, p, false));
            // Reached by viewType 18, the VIP plan list.
            default: {
                View v = ViewUtils.inflateLayout(p, R.layout.item_vip, p, false);
                return new VipViewHolder(v);
            }
        }
    }


    /**
     * Writes every view it uses on each call, including visibility, alpha, background and
     * listeners. RecyclerView reuses holders, and any value not written here would still show
     * whatever the last row bound to that holder left behind.
     */
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (viewType) {
            case 0: {
                TripViewHolder tripViewHolder = (TripViewHolder) holder;
                Carpool carpool = (Carpool) items.get(position);
                TextView routeView = tripViewHolder.routeView;
                View itemView = tripViewHolder.itemView;
                routeView.setText(carpool.routeText());
                tripViewHolder.departView.setText(carpool.departText());
                tripViewHolder.priceView.setText(carpool.priceText());
                tripViewHolder.seatsView.setText(carpool.seatsText());
                // TextUtils.isEmpty treats null and "" alike, so both hide the remark. The view is
                // set visible again otherwise because a reused row may have hidden it.
                if (TextUtils.isEmpty(carpool.remark)) {
                    tripViewHolder.remarkView.setVisibility(View.GONE);
                } else {
                    tripViewHolder.remarkView.setVisibility(View.VISIBLE);
                    tripViewHolder.remarkView.setText(carpool.remark);
                }
                // ownerName must be non-null here. An empty name takes a fixed label, and a
                // non-empty status is joined after a middle dot, so owner A with status B shows "A
                // · B".
                String ownerText = carpool.ownerName.isEmpty() ? "车主" : carpool.ownerName;
                String statusText = carpool.statusText();
                if (!statusText.isEmpty()) {
                    ownerText = ownerText + " · " + statusText;
                }
                tripViewHolder.ownerView.setText(ownerText);
                // Rows the user can neither apply to nor owns are drawn at 55% opacity. Alpha is
                // set back to full in the other case because holders are reused.
                itemView.setAlpha((carpool.canApply() || carpool.isOwner) ? 1.0f : 0.55f);
                itemView.setOnClickListener(new ClickActionListener(this, carpool, (byte) 8));
                return;
            }
            case 1: {
                PostViewHolder4 postViewHolder4 = (PostViewHolder4) holder;
                TextView categoryView = postViewHolder4.category;
                Confession confession = (Confession) items.get(position);
                // The category may be null. Trimming makes a blank category count as empty, so it
                // gets the fallback label just as null does.
                String category = confession.category;
                String trimmedCategory;
                if (category == null) {
                    trimmedCategory = "";
                } else {
                    trimmedCategory = category.trim();
                }
                LinearLayout imageBox = postViewHolder4.imageBox;
                TextView targetView = postViewHolder4.target;
                categoryView.setText(trimmedCategory.isEmpty() ? "表白" : trimmedCategory);
                categoryView.setVisibility(View.VISIBLE);
                postViewHolder4.anonymous.setVisibility(confession.anonymous ? View.VISIBLE : View.GONE);
                postViewHolder4.time.setText(confession.timeText());
                String titleText = confession.titleText();
                // A null or blank title is replaced with a placeholder sentence, so the content
                // line is never empty.
                String contentText = titleText == null || titleText.trim().isEmpty()
                        ? "（这条表白没有写内容）" : titleText;
                postViewHolder4.content.setText(contentText);
                String targetName = confession.targetName;
                // The target line shows only for a non-blank name and uses the trimmed name after
                // an arrow, e.g. "  Li " becomes "→ Li".
                if (targetName != null && !targetName.trim().isEmpty()) {
                    targetView.setVisibility(View.VISIBLE);
                    targetView.setText("→ " + confession.targetName.trim());
                } else {
                    targetView.setVisibility(View.GONE);
                }
                List<String> images = confession.images;
                // Null and empty image lists both hide the box. bindImages runs only when there is
                // at least one image.
                boolean hasImages = images != null && !images.isEmpty();
                imageBox.setVisibility(hasImages ? View.VISIBLE : View.GONE);
                if (hasImages) {
                    DateFormatter.bindImages(imageBox, confession.images);
                }
                postViewHolder4.author.setText(confession.displayName());
                TextView likeCountView = postViewHolder4.likeCount;
                int likeCount = confession.likeCount;
                // Counts of zero or below hide their views. Positive counts are formatted through
                // DateFormatter.formatCount.
                if (likeCount > 0) {
                    likeCountView.setVisibility(View.VISIBLE);
                    likeCountView.setText(DateFormatter.formatCount(likeCount));
                } else {
                    likeCountView.setVisibility(View.GONE);
                }
                TextView commentCountView = postViewHolder4.commentCount;
                int commentCount = confession.commentCount;
                if (commentCount > 0) {
                    commentCountView.setVisibility(View.VISIBLE);
                    commentCountView.setText(DateFormatter.formatCount(commentCount));
                } else {
                    commentCountView.setVisibility(View.GONE);
                }
                postViewHolder4.itemView.setOnClickListener(new ClickActionListener(this, confession, (byte) 11));
                return;
            }
            case 2: {
                DatingLikeViewHolder datingLikeViewHolder = (DatingLikeViewHolder) holder;
                DatingProfile datingProfile = (DatingProfile) items.get(position);
                TextView bioView = datingLikeViewHolder.bio;
                TextView detailView = datingLikeViewHolder.detail;
                TextView summaryView = datingLikeViewHolder.summary;
                View itemView = datingLikeViewHolder.itemView;
                TextView btnLike = datingLikeViewHolder.btnLike;
                datingLikeViewHolder.name.setText(datingProfile.displayName());
                BadgeBinder.bind(datingLikeViewHolder.vBadge, datingProfile.badge);
                String genderSymbol = datingProfile.genderSymbol();
                TextView genderView = datingLikeViewHolder.gender;
                genderView.setText(genderSymbol);
                // Raw visibility constants: 8 is View.GONE and 0 is View.VISIBLE.
                genderView.setVisibility(genderSymbol.isEmpty() ? 8 : 0);
                // The colour is pink only when isFemale() holds and blue otherwise. It is set even
                // when the symbol is empty and the view hidden.
                genderView.setTextColor(ResourceUtils.getColor(itemView.getContext(), datingProfile.isFemale() ? R.color.tone_pink : R.color.tone_blue));
                // An empty resolved URL shows the placeholder image instead. Otherwise the cover
                // loads with 10 as the corner value.
                String coverUrl = ViewUtils2.resolveUrl(datingProfile.cover());
                if (coverUrl.isEmpty()) {
                    AvatarLoader.showPlaceholder(datingLikeViewHolder.cover);
                } else {
                    ImageLoader.displayRounded(datingLikeViewHolder.cover, coverUrl, 10);
                }
                String summaryLine = datingProfile.summaryLine();
                summaryView.setText(summaryLine);
                summaryView.setVisibility(summaryLine.isEmpty() ? 8 : 0);
                String detailLine = datingProfile.detailLine();
                detailView.setText(detailLine);
                detailView.setVisibility(detailLine.isEmpty() ? 8 : 0);
                String bio = datingProfile.bio;
                String bioText = bio == null ? "" : bio.trim();
                bioView.setText(bioText);
                bioView.setVisibility(bioText.isEmpty() ? 8 : 0);
                datingLikeViewHolder.matchedBadge.setVisibility(datingProfile.matched ? View.VISIBLE : View.GONE);
                // The time shown is the first non-empty of matchedAt, likedAt and createdAt, and
                // all three must be non-null. If the chosen value is empty too, the label is
                // cleared instead of formatted.
                String timeText = !datingProfile.matchedAt.isEmpty() ? datingProfile.matchedAt : !datingProfile.likedAt.isEmpty() ? datingProfile.likedAt : datingProfile.createdAt;
                datingLikeViewHolder.likes.setText(timeText.isEmpty() ? "" : DateFormatter.formatTime(timeText));
                // The button follows the host's selected tab first. Tab 2 shows a disabled matched
                // state in the danger colour and tab 1 a disabled waiting state. Any other tab
                // falls through to the profile's own flags, and only a profile not yet liked gets
                // an enabled button.
                int selectedTab = datingLikeViewHolder.activity.selectedTab;
                if (selectedTab == 2) {
                    btnLike.setText("已匹配");
                    btnLike.setEnabled(false);
                    btnLike.setAlpha(0.75f);
                    btnLike.setBackgroundResource(R.drawable.bg_btn_outline);
                    btnLike.setTextColor(ResourceUtils.getColor(itemView.getContext(), R.color.danger));
                } else if (selectedTab == 1) {
                    btnLike.setText("等待回应");
                    btnLike.setEnabled(false);
                    btnLike.setAlpha(0.6f);
                    btnLike.setBackgroundResource(R.drawable.bg_btn_outline);
                    btnLike.setTextColor(ResourceUtils.getColor(itemView.getContext(), R.color.text_hint));
                } else if (datingProfile.liked) {
                    String likedText;
                    // For a liked profile, the matched flag only chooses which of the two disabled
                    // labels to show.
                    if (!datingProfile.matched) {
                        likedText = "已心动";
                    } else {
                        likedText = "已匹配";
                    }
                    btnLike.setText(likedText);
                    btnLike.setEnabled(false);
                    btnLike.setAlpha(0.7f);
                    btnLike.setBackgroundResource(R.drawable.bg_btn_outline);
                    btnLike.setTextColor(ResourceUtils.getColor(itemView.getContext(), R.color.text_hint));
                } else {
                    btnLike.setText("心动回去");
                    btnLike.setEnabled(true);
                    btnLike.setAlpha(1.0f);
                    btnLike.setBackgroundResource(R.drawable.bg_btn_pill_brand);
                    btnLike.setTextColor(ResourceUtils.getColor(itemView.getContext(), R.color.btn_primary_text));
                }
                // Both listeners carry the same profile; action code 0 is attached to the button
                // and 1 to the whole row.
                btnLike.setOnClickListener(new DatingClickListener(datingLikeViewHolder, datingProfile, (byte) 0));
                itemView.setOnClickListener(new DatingClickListener(datingLikeViewHolder, datingProfile, (byte) 1));
                return;
            }
            case 3: {
                DatingViewHolder datingViewHolder = (DatingViewHolder) holder;
                DatingProfile datingProfile = (DatingProfile) items.get(position);
                TextView bioView = datingViewHolder.bio;
                TextView detailView = datingViewHolder.detail;
                TextView summaryView = datingViewHolder.summary;
                View itemView = datingViewHolder.itemView;
                TextView btnLike = datingViewHolder.btnLike;
                datingViewHolder.name.setText(datingProfile.displayName());
                BadgeBinder.bind(datingViewHolder.vBadge, datingProfile.badge);
                String genderSymbol = datingProfile.genderSymbol();
                TextView genderView = datingViewHolder.gender;
                genderView.setText(genderSymbol);
                genderView.setVisibility(genderSymbol.isEmpty() ? 8 : 0);
                genderView.setTextColor(ResourceUtils.getColor(itemView.getContext(), datingProfile.isFemale() ? R.color.tone_pink : R.color.tone_blue));
                String coverUrl = ViewUtils2.resolveUrl(datingProfile.cover());
                if (coverUrl.isEmpty()) {
                    AvatarLoader.showPlaceholder(datingViewHolder.cover);
                } else {
                    ImageLoader.displayRounded(datingViewHolder.cover, coverUrl, 10);
                }
                String summaryLine = datingProfile.summaryLine();
                summaryView.setText(summaryLine);
                summaryView.setVisibility(summaryLine.isEmpty() ? 8 : 0);
                String detailLine = datingProfile.detailLine();
                detailView.setText(detailLine);
                detailView.setVisibility(detailLine.isEmpty() ? 8 : 0);
                String bio = datingProfile.bio;
                String bioText = bio == null ? "" : bio.trim();
                bioView.setText(bioText);
                bioView.setVisibility(bioText.isEmpty() ? 8 : 0);
                datingViewHolder.badgeMatched.setVisibility(datingProfile.matched ? View.VISIBLE : View.GONE);
                // A positive count is written as the number followed by a suffix, e.g. 3 gives "3
                // 人心动". With no likes the line reads as a mutual match if the profile is matched,
                // else as a no-likes message.
                datingViewHolder.likes.setText(datingProfile.likeCount > 0
                        ? ViewUtils.appendIntAndString(new StringBuilder(), datingProfile.likeCount, " 人心动")
                        : datingProfile.matched ? "已互相心动" : "还没有人心动");
                // Unlike the likes screen, this list picks the button state from the profile
                // alone. Matched wins over liked, and only a profile that is neither gets an
                // enabled button.
                if (datingProfile.matched) {
                    btnLike.setText("已匹配");
                    btnLike.setEnabled(false);
                    btnLike.setAlpha(0.75f);
                    btnLike.setBackgroundResource(R.drawable.bg_btn_outline);
                    btnLike.setTextColor(ResourceUtils.getColor(itemView.getContext(), R.color.danger));
                } else if (datingProfile.liked) {
                    btnLike.setText("已心动");
                    btnLike.setEnabled(false);
                    btnLike.setAlpha(0.6f);
                    btnLike.setBackgroundResource(R.drawable.bg_btn_outline);
                    btnLike.setTextColor(ResourceUtils.getColor(itemView.getContext(), R.color.text_hint));
                } else {
                    btnLike.setText("心动");
                    btnLike.setEnabled(true);
                    btnLike.setAlpha(1.0f);
                    btnLike.setBackgroundResource(R.drawable.bg_btn_pill_brand);
                    btnLike.setTextColor(ResourceUtils.getColor(itemView.getContext(), R.color.btn_primary_text));
                }
                btnLike.setOnClickListener(new DatingLikeClickListener(datingViewHolder, datingProfile, (byte) 0));
                itemView.setOnClickListener(new DatingLikeClickListener(datingViewHolder, datingProfile, (byte) 1));
                return;
            }
            case 4: {
                FavorViewHolder favorViewHolder = (FavorViewHolder) holder;
                Favor favor = (Favor) items.get(position);
                View itemView = favorViewHolder.itemView;
                TextView replyView = favorViewHolder.replyView;
                Context context = itemView.getContext();
                TextView typeView = favorViewHolder.typeView;
                typeView.setText(favor.typeText());
                int tone;
                // The tone colours both the type text and its rounded background: borrow is amber,
                // carry is indigo, and any other type, including null, is teal.
                if ("borrow".equals(favor.type)) {
                    tone = R.color.tone_amber;
                } else if ("carry".equals(favor.type)) {
                    tone = R.color.tone_indigo;
                } else {
                    tone = R.color.tone_teal;
                }
                typeView.setTextColor(AvatarLoader.toneColor(context, tone));
                typeView.setBackground(AvatarLoader.toneBackground(context, tone, 8.0f));
                favorViewHolder.titleView.setText(favor.title);
                favorViewHolder.contentView.setText(favor.content);
                // The location and expected-time parts are joined with " · " only when both are
                // present. Location A with expect text B gives "A · B", and B alone gives "B".
                // location must be non-null.
                StringBuilder sb = new StringBuilder();
                if (!favor.location.isEmpty()) {
                    sb.append(favor.location);
                }
                String expectText = favor.expectText();
                if (!expectText.isEmpty()) {
                    if (sb.length() > 0) {
                        sb.append(" · ");
                    }
                    sb.append(expectText);
                }
                favorViewHolder.locationView.setText(sb);
                favorViewHolder.doneView.setVisibility(favor.done() ? 0 : 8);
                // The reply line shows the count with a suffix, or a no-replies message, and uses
                // the brand colour only when someone has replied.
                replyView.setText(favor.replyCount > 0
                        ? ViewUtils.appendIntAndString(new StringBuilder(), favor.replyCount, " 人搭话")
                        : "还没人回复");
                replyView.setTextColor(context.getResources().getColor(favor.replyCount > 0 ? R.color.brand : R.color.text_hint));
                // Done favors are dimmed and tagged. Alpha is reset to full otherwise because
                // holders are reused.
                itemView.setAlpha(favor.done() ? 0.55f : 1.0f);
                itemView.setOnClickListener(new ClickActionListener(this, favor, (byte) 19));
                return;
            }
            case 5: {
                // The add tile has no model. It only gets a click listener and returns before
                // items is read, which keeps the extra trailing position from indexing past the
                // list.
                if (holder instanceof SimpleViewHolder) {
                    holder.itemView.setOnClickListener(new ClickAction(this, (byte) 8));
                    return;
                }
                ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
                ImageView thumbView = thumbnailViewHolder.thumb;
                ImageItem imageItem = (ImageItem) items.get(position);
                File file = imageItem.file;
                // A local file that still exists on disk wins over the remote URL. A null file, or
                // one that has been deleted, falls back to url.
                String imagePath = (file != null && file.exists()) ? imageItem.file.getAbsolutePath() : imageItem.url;
                ImageView removeButton = thumbnailViewHolder.removeButton;
                ImageLoader.displayRounded(thumbView, imagePath, 10);
                // State 1 shows the loading view and hides the remove button; any other state does
                // the reverse, so the two are never visible together.
                thumbnailViewHolder.loadingView.setVisibility(imageItem.state == 1 ? View.VISIBLE : View.GONE);
                removeButton.setVisibility(imageItem.state != 1 ? View.VISIBLE : View.GONE);
                thumbView.setOnClickListener(new ImageItemClickListener(this, imageItem, (byte) 0));
                removeButton.setOnClickListener(new ImageItemClickListener(this, imageItem, (byte) 1));
                return;
            }
            case 6: {
                PostViewHolder3 postViewHolder3 = (PostViewHolder3) holder;
                LoudspeakerMineActivity loudspeakerMineActivity = (LoudspeakerMineActivity) host;
                Loudspeaker loudspeaker = (Loudspeaker) items.get(position);
                TextView nameView = postViewHolder3.nameView;
                ImageView playButton = postViewHolder3.playButton;
                TextView commentView = postViewHolder3.commentView;
                TextView likeView = postViewHolder3.likeView;
                LinearLayout playRow = postViewHolder3.waveView;
                TextView transcriptView = postViewHolder3.transcriptView;
                // Rows on this screen are the user's own posts, so the name is a fixed label and
                // only the avatar comes from the model.
                nameView.setText("我");
                ImageView avatarView = postViewHolder3.avatarView;
                AvatarLoader.loadAvatar(avatarView, loudspeaker.userAvatar);
                postViewHolder3.timeView.setText(loudspeaker.timeText());
                // Duration is the seconds value followed by a double-prime mark, e.g. 12 becomes
                // "12″".
                postViewHolder3.durationView.setText(loudspeaker.seconds() + "″");
                postViewHolder3.hiddenTagView.setVisibility("hidden".equals(loudspeaker.status) ? 0 : 8);
                if (loudspeaker.hasTranscript()) {
                    transcriptView.setVisibility(View.VISIBLE);
                    transcriptView.setText(loudspeaker.transcript);
                } else {
                    transcriptView.setVisibility(View.GONE);
                }
                // 按 id 生成固定的波形条，id 不变就不重画
                if (playRow != null && loudspeaker.id != 0L
                        && (playRow.getTag() == null || !playRow.getTag().equals(loudspeaker.id))) {
                    playRow.removeAllViews();
                    playRow.setTag(Long.valueOf(loudspeaker.id));
                    float density = loudspeakerMineActivity.getResources().getDisplayMetrics().density;
                    // The seed comes only from the id, and each step is a fixed linear
                    // congruential update. The same id therefore always gives the same 26 heights.
                    // Long overflow wraps silently in Java, which keeps the sequence
                    // deterministic.
                    long seed = loudspeaker.id * 2654435761L;
                    for (int bar = 0; bar < 26; bar++) {
                        seed = (seed * 6364136223846793005L) + 1442695040888963407L;
                        // An arithmetic shift by 33 leaves at most 31 significant bits, so
                        // Math.abs is never handed Long.MIN_VALUE and the result is non-negative.
                        // Modulo 15 gives 0 to 14, and adding 6 gives heights of 6 to 20 dp; a
                        // shifted value of 44, for example, yields 44 % 15 = 14 and so 20 dp.
                        int barHeight = (int) ((Math.abs(seed >> 33) % 15) + 6);
                        View barView = new View(loudspeakerMineActivity);
                        // Width and end margin are 2 dp each, kept at least 1 px. At density 2.0
                        // each bar is 4 px wide with a 4 px gap, so 26 bars take 208 px, and a 20
                        // dp bar is 40 px tall.
                        int barWidth = Math.max(1, Math.round(2.0f * density));
                        int barHeightPx = Math.round(barHeight * density);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(barWidth, barHeightPx);
                        layoutParams.setMarginEnd(Math.max(1, Math.round(density * 2.0f)));
                        barView.setLayoutParams(layoutParams);
                        barView.setBackgroundResource(R.drawable.bg_wave_bar);
                        playRow.addView(barView);
                    }
                }
                likeView.setText("赞 " + loudspeaker.likeCount);
                commentView.setText("评论 " + loudspeaker.commentCount);
                // This row counts as playing when its id equals the host's playingId. The second
                // flag also requires a live player object, so updatePlayState can tell a selected
                // row from one that is actually playing.
                boolean playing = loudspeakerMineActivity.playingId == loudspeaker.id;
                LoudspeakerMineActivity.updatePlayState(playButton, playRow, playing, playing && loudspeakerMineActivity.player != null);
                playButton.setOnClickListener(new PlayClickListener(this, loudspeaker, postViewHolder3, (byte) 0));
                postViewHolder3.playRow.setOnClickListener(new PlayClickListener(this, loudspeaker, postViewHolder3, (byte) 1));
                postViewHolder3.itemView.setOnClickListener(new LoudspeakerClickListener(this, loudspeaker, (byte) 0));
                postViewHolder3.moreButton.setOnClickListener(new LoudspeakerClickListener(this, loudspeaker, (byte) 1));
                likeView.setOnClickListener(new LoudspeakerClickListener(this, loudspeaker, (byte) 2));
                commentView.setOnClickListener(new LoudspeakerClickListener(this, loudspeaker, (byte) 3));
                return;
            }
            case 7: {
                ReviewItemViewHolder reviewItemViewHolder = (ReviewItemViewHolder) holder;
                ModerationPost moderationPost = (ModerationPost) items.get(position);
                View itemView = reviewItemViewHolder.itemView;
                View viewButton = reviewItemViewHolder.viewButton;
                View restoreButton = reviewItemViewHolder.restoreButton;
                View rejectButton = reviewItemViewHolder.rejectButton;
                View approveButton = reviewItemViewHolder.approveButton;
                TextView reasonView = reviewItemViewHolder.reason;
                TextView statusTag = reviewItemViewHolder.statusTag;
                Context context = itemView.getContext();
                ImageView avatarView = reviewItemViewHolder.avatar;
                AvatarLoader.loadAvatar(avatarView, moderationPost.authorAvatar);
                // An empty author name falls back to a fixed label followed by the user id.
                // authorName must be non-null.
                reviewItemViewHolder.author.setText(moderationPost.authorName.isEmpty() ? "用户" + moderationPost.userId : moderationPost.authorName);
                // Content is the post's excerpt limited by the value 120.
                reviewItemViewHolder.content.setText(moderationPost.excerpt(120));
                reviewItemViewHolder.time.setText(moderationPost.timeText());
                statusTag.setText(moderationPost.statusLabel());
                String status = moderationPost.status;
                int tone;
                // A Java switch on a String throws NullPointerException for null, so status must
                // be non-null. Normal posts are green, pending ones amber, and every other status
                // uses the danger colour.
                switch (status) {
                    case "normal":
                        tone = R.color.success;
                        break;
                    case "pending":
                        tone = R.color.warning;
                        break;
                    default:
                        tone = R.color.danger;
                        break;
                }
                statusTag.setBackgroundResource(R.drawable.bg_tag);
                statusTag.setTextColor(ResourceUtils.getColor(context, tone));
                // The reason line is shown with a label prefix only for a non-empty reject reason,
                // and hidden otherwise.
                if (moderationPost.rejectReason == null || moderationPost.rejectReason.isEmpty()) {
                    reasonView.setVisibility(View.GONE);
                } else {
                    reasonView.setVisibility(View.VISIBLE);
                    reasonView.setText("原因：" + moderationPost.rejectReason);
                }
                // Approve and reject appear together only while the post is reviewable. Restore
                // depends on restorable alone, so any combination of the two flags is drawn as
                // given.
                boolean reviewable = moderationPost.reviewable();
                boolean restorable = moderationPost.restorable();
                approveButton.setVisibility(reviewable ? View.VISIBLE : View.GONE);
                rejectButton.setVisibility(reviewable ? View.VISIBLE : View.GONE);
                restoreButton.setVisibility(restorable ? View.VISIBLE : View.GONE);
                viewButton.setOnClickListener(new ModerationActions(this, moderationPost, (byte) 0));
                approveButton.setOnClickListener(new ModerationActions(this, moderationPost, (byte) 1));
                rejectButton.setOnClickListener(new ModerationActions(this, moderationPost, (byte) 2));
                restoreButton.setOnClickListener(new ModerationActions(this, moderationPost, (byte) 3));
                // The long press on the whole row carries the post with its own action code,
                // separate from the four button codes 0 to 3.
                itemView.setOnLongClickListener(new ItemLongClickListener(this, moderationPost, (byte) 9));
                // Press-scale feedback is bound on each bind; all four buttons get it whether
                // visible or not.
                AnimationUtil.bindPressScale(viewButton);
                AnimationUtil.bindPressScale(approveButton);
                AnimationUtil.bindPressScale(rejectButton);
                AnimationUtil.bindPressScale(restoreButton);
                return;
            }
            case 8: {
                RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
                JSONObject record = (JSONObject) items.get(position);
                TextView timeView = recordViewHolder.timeView;
                TextView titleView = recordViewHolder.titleView;
                TextView detailView = recordViewHolder.detailView;
                View itemView = recordViewHolder.itemView;
                MyRecordsActivity myRecordsActivity = recordViewHolder.activity;
                // The host's mode decides which of the two record layouts is used: report records
                // when the mode equals "reports", else moderation applications.
                boolean isReports = "reports".equals(myRecordsActivity.mode);
                String status = JsonUtils.optString("status", record);
                TextView statusView = recordViewHolder.statusView;
                // The default label is the withdrawn/cancelled text. Each branch overrides it for
                // its known statuses, and an unknown status is shown raw, so only "withdrawn" for
                // reports or "cancelled" otherwise keeps the default.
                String statusText = "已撤回";
                if (isReports) {
                    if ("pending".equals(status)) {
                        statusText = "待处理";
                    } else if ("ignored".equals(status)) {
                        statusText = "未通过";
                    } else if ("resolved".equals(status)) {
                        statusText = "已处理";
                    } else if (!"withdrawn".equals(status)) {
                        statusText = status;
                    }
                } else if ("pending".equals(status)) {
                    statusText = "审核中";
                } else if ("approved".equals(status)) {
                    statusText = "已通过";
                } else if ("rejected".equals(status)) {
                    statusText = "已驳回";
                } else if (!"cancelled".equals(status)) {
                    statusText = status;
                }
                statusView.setText(statusText);
                int tone;
                // Rejected and ignored records use the hint colour; every other status, including
                // pending, uses the brand colour.
                if ("rejected".equals(status) || "ignored".equals(status)) {
                    tone = R.color.text_hint;
                } else {
                    tone = R.color.brand;
                }
                statusView.setTextColor(ResourceUtils.getColor(itemView.getContext(), tone));
                // Report records: the title names the reported kind and id, and the detail gathers
                // reason, result and handling.
                if (isReports) {
                    String targetType = JsonUtils.optString("target_type", record);
                    String targetLabel;
                    // Unknown or empty target types fall to a generic content label.
                    switch (targetType) {
                        default:
                            targetLabel = "内容";
                            break;
                        case "job":
                            targetLabel = "职位";
                            break;
                        case "post":
                            targetLabel = "帖子";
                            break;
                        case "product":
                            targetLabel = "商品";
                            break;
                        case "comment":
                            targetLabel = "评论";
                            break;
                        case "confession":
                            targetLabel = "表白";
                            break;
                        case "dm_message":
                            targetLabel = "私信消息";
                            break;
                        case "shop":
                            targetLabel = "店铺";
                            break;
                        case "video":
                            targetLabel = "视频";
                            break;
                    }
                    // Title is the label, a space, a hash and the numeric target_id, e.g. a post
                    // with id 42 gives "帖子 #42".
                    titleView.setText(new StringBuilder(targetLabel).append(" #").append(JsonUtils.optLong("target_id", record)).toString());
                    detailView.setText(JsonUtils.optString("reason", record));
                    StringBuilder sb = new StringBuilder();
                    String result = JsonUtils.optString("result", record);
                    if (!result.isEmpty()) {
                        sb.append("结论：");
                        sb.append(result);
                    }
                    String handleAction = JsonUtils.optString("handle_action", record);
                    if (!handleAction.isEmpty()) {
                        if (sb.length() > 0) {
                            sb.append('\n');
                        }
                        sb.append("处理：");
                        sb.append(handleAction);
                    }
                    // The result and action lines are joined by a newline and appended below the
                    // reason only when at least one exists, so a record with neither shows the
                    // reason alone.
                    if (sb.length() > 0) {
                        detailView.setText(detailView.getText() + "\n" + sb);
                    }
                    // For reports, handled_at is preferred and created_at is the fallback. Pending
                    // records also get a second line with the long-press hint.
                    String submittedAt = JsonUtils.optString("handled_at", record);
                    if (submittedAt.isEmpty()) {
                        submittedAt = JsonUtils.optString("created_at", record);
                    }
                    timeView.setText((submittedAt.isEmpty() ? "" : "提交于 " + submittedAt) + ("pending".equals(status) ? "\n长按可撤回" : ""));
                    itemView.setOnClickListener(new ActionClickListener(recordViewHolder, record, (byte) 3));
                    // Only pending records can be withdrawn by long press. Others get a null
                    // listener so a reused row cannot keep a withdraw handler from an earlier
                    // pending record.
                    if ("pending".equals(status)) {
                        itemView.setOnLongClickListener(new RecordWithdrawLongClickListener(recordViewHolder, record, position, (byte) 0));
                    } else {
                        itemView.setOnLongClickListener(null);
                    }
                } else {
                    // Applications show the board name, or a fixed label with the board_id when
                    // the name is empty.
                    String boardName = JsonUtils.optString("board_name", record);
                    if (boardName.isEmpty()) {
                        boardName = "板块 #" + JsonUtils.optLong("board_id", record);
                    }
                    titleView.setText(boardName);
                    String reason = JsonUtils.optString("reason", record);
                    String rejectReason = JsonUtils.optString("reject_reason", record);
                    if (!rejectReason.isEmpty()) {
                        // A non-empty reject reason is appended to the reason on its own labelled
                        // line.
                        reason = ViewUtils.concatThree(reason, "\n驳回原因：", rejectReason);
                    }
                    detailView.setText(reason);
                    // Applications prefer reviewed_at over created_at for the shown time.
                    String submittedAt = JsonUtils.optString("reviewed_at", record);
                    if (submittedAt.isEmpty()) {
                        submittedAt = JsonUtils.optString("created_at", record);
                    }
                    timeView.setText((submittedAt.isEmpty() ? "" : "提交于 " + submittedAt) + ("pending".equals(status) ? "\n长按可撤回" : ""));
                    // Application rows have no tap action, so any click listener left by a report
                    // row is cleared.
                    itemView.setOnClickListener(null);
                    if ("pending".equals(status)) {
                        itemView.setOnLongClickListener(new RecordWithdrawLongClickListener(recordViewHolder, record, position, (byte) 1));
                    } else {
                        itemView.setOnLongClickListener(null);
                    }
                }
                return;
            }
            case 9: {
                MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                Notice notice = (Notice) items.get(position);
                messageViewHolder.name.setText(notice.displayName());
                messageViewHolder.content.setText(notice.descText());
                messageViewHolder.time.setText(notice.timeText());
                boolean read = notice.read;
                // Unread notices get a highlighted background and a dot. Read ones clear the
                // background resource (0) and hide the dot.
                messageViewHolder.row.setBackgroundResource(!read ? R.drawable.bg_notice_unread : 0);
                messageViewHolder.dot.setVisibility(!read ? View.VISIBLE : View.GONE);
                ImageView avatarView = messageViewHolder.avatar;
                // System notices draw a tinted icon on a coloured oval instead of a sender avatar.
                // The image-url tag is cleared first and the padding is 11 dp, e.g. 33 px at
                // density 3.
                if (notice.isSystem()) {
                    avatarView.setTag(R.id.tag_image_url, null);
                    int padding = Math.round(11.0f * avatarView.getResources().getDisplayMetrics().density);
                    avatarView.setPadding(padding, padding, padding, padding);
                    String type = notice.type;
                    int tone;
                    if (type != null) {
                        int kind;
                        // The type string is first mapped to a small kind number, and the kind
                        // picks the tone. A type not listed gets -1 and ends in teal.
                        switch (type) {
                            case "vip":
                                kind = 0;
                                break;
                            case "card":
                                kind = 1;
                                break;
                            case "like":
                                kind = 2;
                                break;
                            case "mall":
                                kind = 3;
                                break;
                            case "task":
                                kind = 4;
                                break;
                            case "share":
                                kind = 5;
                                break;
                            case "checkin":
                                kind = 7;
                                break;
                            case "trade":
                                kind = 6;
                                break;
                            case "mention":
                                kind = 8;
                                break;
                            case "favorite":
                                kind = 9;
                                break;
                            case "achievement":
                                kind = 10;
                                break;
                            default:
                                kind = -1;
                                break;
                        }
                        // Amber covers vip, card, mall, trade, checkin and achievement; pink
                        // covers like, share, mention and favorite; indigo covers task; everything
                        // else is teal.
                        switch (kind) {
                            case 0:
                            case 1:
                            case 3:
                            case 6:
                            case 7:
                            case 10:
                                tone = R.color.tone_amber;
                                break;
                            case 2:
                            case 5:
                            case 8:
                            case 9:
                                tone = R.color.tone_pink;
                                break;
                            case 4:
                                tone = R.color.tone_indigo;
                                break;
                            default:
                                tone = R.color.tone_teal;
                                break;
                        }
                    } else {
                        tone = R.color.tone_teal;
                    }
                    Context context = avatarView.getContext();
                    GradientDrawable shape = new GradientDrawable();
                    // Shape value 1 is GradientDrawable.OVAL.
                    shape.setShape(1); // OVAL
                    shape.setColor(AvatarLoader.toneFillColor(context, tone));
                    avatarView.setBackground(shape);
                    int iconRes;
                    String iconType = notice.type;
                    // A null type is turned into "" so the String switch cannot throw. Only vip,
                    // task, checkin and achievement get their own icons; the rest share the bell.
                    switch (iconType == null ? "" : iconType) {
                        case "vip":
                            iconRes = R.drawable.ic_crown;
                            break;
                        case "task":
                            iconRes = R.drawable.ic_checklist;
                            break;
                        case "checkin":
                        case "achievement":
                            iconRes = R.drawable.ic_trophy;
                            break;
                        default:
                            iconRes = R.drawable.ic_bell;
                            break;
                    }
                    avatarView.setImageResource(iconRes);
                    avatarView.setColorFilter(AvatarLoader.toneColor(context, tone));
                } else {
                    // A sender notice undoes what the system branch may have set on this reused
                    // view: background, padding and colour filter, before loading the avatar.
                    avatarView.setBackgroundResource(0);
                    avatarView.setPadding(0, 0, 0, 0);
                    avatarView.clearColorFilter();
                    AvatarLoader.loadAvatar(avatarView, notice.senderAvatar);
                }
                // The divider is hidden only under the last row.
                messageViewHolder.divider.setVisibility(position == items.size() - 1 ? 8 : 0);
                messageViewHolder.itemView.setOnClickListener(new ActionClickListener(this, notice, (byte) 5));
                return;
            }
            case 10: {
                MapAlertViewHolder mapAlertViewHolder = (MapAlertViewHolder) holder;
                MapAlert mapAlert = (MapAlert) items.get(position);
                View itemView = mapAlertViewHolder.itemView;
                View navButton = mapAlertViewHolder.navButton;
                TextView feeView = mapAlertViewHolder.feeView;
                TextView expireView = mapAlertViewHolder.expireView;
                Context context = itemView.getContext();
                TextView typeView = mapAlertViewHolder.typeView;
                typeView.setText(mapAlert.typeText());
                String type = mapAlert.type;
                int tone;
                // type must be non-null, as the String switch throws on null. Parking is teal,
                // enforcement indigo, construction amber, and any other type pink.
                switch (type) {
                    case "parking":
                        tone = R.color.tone_teal;
                        break;
                    case "enforcement":
                        tone = R.color.tone_indigo;
                        break;
                    case "construction":
                        tone = R.color.tone_amber;
                        break;
                    default:
                        tone = R.color.tone_pink;
                        break;
                }
                typeView.setTextColor(AvatarLoader.toneColor(context, tone));
                typeView.setBackground(AvatarLoader.toneBackground(context, tone, 8.0f));
                mapAlertViewHolder.placeView.setText(mapAlert.placeName);
                mapAlertViewHolder.contentView.setText(mapAlert.content);
                String expireText = mapAlert.expireText();
                expireView.setText(expireText);
                // Expiry text that contains the minutes word is drawn in the warning colour;
                // anything else uses the hint colour.
                expireView.setTextColor(context.getResources().getColor(expireText.contains("分钟") ? R.color.warning : R.color.text_hint));
                feeView.setText(mapAlert.fee);
                // fee must be non-null; an empty fee hides its view.
                feeView.setVisibility(mapAlert.fee.isEmpty() ? 8 : 0);
                navButton.setVisibility(mapAlert.hasNav() ? 0 : 8);
                // The navigation listener gets the alert and a Context rather than the adapter,
                // while the row listener gets the adapter.
                navButton.setOnClickListener(new ActionClickListener(mapAlert, context, (byte) 11));
                itemView.setOnClickListener(new ActionClickListener(this, mapAlert, (byte) 12));
                return;
            }
            case 11: {
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                Shop shop = (Shop) items.get(position);
                TextView nameView = groupViewHolder.nameView;
                ImageView logoView = groupViewHolder.logoView;
                nameView.setText(shop.name);
                groupViewHolder.typeView.setText(shop.typeText());
                // A null or empty description is replaced with a fixed no-intro line.
                groupViewHolder.descView.setText(TextUtils.isEmpty(shop.description) ? "这家店还没写简介" : shop.description);
                // Meta line: optional category, follower count with suffix, and the status text
                // when the status is not "active". Category "Food", 12 followers and a closed shop
                // give "Food · 12 关注 · " followed by statusText().
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(shop.category)) {
                    sb.append(shop.category).append(" · ");
                }
                sb.append(shop.followCount).append(" 关注");
                if (!"active".equals(shop.status)) {
                    sb.append(" · ").append(shop.statusText());
                }
                groupViewHolder.metaView.setText(sb.toString());
                // The announcement row shows only for a non-empty announcement.
                if (TextUtils.isEmpty(shop.announcement)) {
                    groupViewHolder.noticeRowView.setVisibility(View.GONE);
                } else {
                    groupViewHolder.noticeRowView.setVisibility(View.VISIBLE);
                    groupViewHolder.noticeView.setText(shop.announcement);
                }
                // With no logo, a padded 18 dp placeholder icon is tinted with the hint colour.
                // With a logo, tint and padding are cleared first, because a reused view may still
                // carry the placeholder settings.
                if (TextUtils.isEmpty(shop.logo)) {
                    int padding = Math.round(18.0f * logoView.getResources().getDisplayMetrics().density);
                    logoView.setPadding(padding, padding, padding, padding);
                    logoView.setImageTintList(ColorStateList.valueOf(
                            ResourceUtils.getColor(logoView.getContext(), R.color.text_hint)));
                    logoView.setImageResource(R.drawable.ic_nav_board);
                } else {
                    logoView.setImageTintList(null);
                    logoView.setPadding(0, 0, 0, 0);
                    ImageLoader.displayRounded(logoView, shop.logo, 14);
                }
                groupViewHolder.itemView.setOnClickListener(new ActionClickListener(this, shop, (byte) 26));
                return;
            }
            case 12: {
                ShopOrderViewHolder shopOrderViewHolder = (ShopOrderViewHolder) holder;
                ShopOrder shopOrder = (ShopOrder) items.get(position);
                TextView titleView = shopOrderViewHolder.titleView;
                TextView shippingView = shopOrderViewHolder.shippingView;
                TextView buyerView = shopOrderViewHolder.buyerView;
                titleView.setText(shopOrder.productTitle);
                // Amount text and quantity are joined with a multiplication sign, e.g. amount text
                // A and quantity 2 give "A ×2".
                shopOrderViewHolder.amountView.setText(shopOrder.amountText() + " ×" + shopOrder.quantity);
                shopOrderViewHolder.statusView.setText(shopOrder.statusText());
                // Pending, confirmed and shipped orders use the brand colour; any other status
                // uses the hint colour.
                shopOrderViewHolder.statusView.setTextColor(((ShopOrderListActivity) host).getResources().getColor(("pending".equals(shopOrder.status) || "confirmed".equals(shopOrder.status) || "shipped".equals(shopOrder.status)) ? R.color.brand : R.color.text_hint));
                // For a host that has a shop, the line names the buyer, with a dash for an empty
                // name. Otherwise it shows the shop name, and the view is hidden when the
                // resulting text is empty.
                buyerView.setText(((ShopOrderListActivity) host).hasShop() ? "买家 " + (shopOrder.buyerName.isEmpty() ? "—" : shopOrder.buyerName) : shopOrder.shopName.isEmpty() ? "" : shopOrder.shopName);
                buyerView.setVisibility(buyerView.getText().length() == 0 ? 8 : 0);
                shopOrderViewHolder.orderNoView.setText(shopOrder.orderNo.isEmpty() ? "" : "单号 " + shopOrder.orderNo);
                String shippingText = shopOrder.shippingText();
                shippingView.setVisibility(shippingText.isEmpty() ? 8 : 0);
                // A non-empty shipping text gets a label prefix; empty text hides the view.
                shippingView.setText(shippingText.isEmpty() ? "" : "物流：" + shippingText);
                LinearLayout actionLayout = shopOrderViewHolder.actionLayout;
                // Action buttons are rebuilt from scratch on each bind so a reused row never keeps
                // buttons for another order's state.
                actionLayout.removeAllViews();
                // Sellers can get accept and ship buttons; buyers can get cancel, confirm and
                // review. Each button appears only if its check on the order passes, and the first
                // flag marks the filled primary style.
                if (((ShopOrderListActivity) host).hasShop()) {
                    if (shopOrder.canAccept()) {
                        addActionButton(actionLayout, "接单", true, new OrderAction(this, shopOrder, (byte) 0));
                    }
                    if (shopOrder.canShip()) {
                        addActionButton(actionLayout, "发货", true, new OrderAction(this, shopOrder, (byte) 1));
                    }
                } else {
                    if (shopOrder.buyerCanCancel()) {
                        addActionButton(actionLayout, "取消订单", false, new OrderAction(this, shopOrder, (byte) 2));
                    }
                    if (shopOrder.canConfirm()) {
                        addActionButton(actionLayout, "确认收货", true, new OrderAction(this, shopOrder, (byte) 3));
                    }
                    if (shopOrder.canReview()) {
                        addActionButton(actionLayout, "评价", false, new OrderAction(this, shopOrder, (byte) 4));
                    }
                }
                // The action row collapses when no check passed.
                actionLayout.setVisibility(actionLayout.getChildCount() == 0 ? 8 : 0);
                shopOrderViewHolder.itemView.setOnClickListener(new ActionClickListener(this, shopOrder, (byte) 28));
                return;
            }
            case 13: {
                StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
                Sticker sticker = (Sticker) items.get(position);
                ImageView imageView = stickerViewHolder.imageView;
                // The sticker image is loaded with a corner value of 0.
                ImageLoader.displayRounded(imageView, sticker.imageUrl, 0);
                // The content description placed at create time is replaced by the sticker's own
                // description.
                imageView.setContentDescription(sticker.desc());
                View itemView = stickerViewHolder.itemView;
                itemView.setOnClickListener(new ItemClickListener(this, sticker, (byte) 2));
                // Tap and long press on the same cell carry the sticker with two separate action
                // codes.
                itemView.setOnLongClickListener(new ItemLongClickListener(this, sticker, (byte) 13));
                return;
            }
            case 14: {
                SupplyViewHolder supplyViewHolder = (SupplyViewHolder) holder;
                Supply supply = (Supply) items.get(position);
                TextView kindView = supplyViewHolder.kindView;
                View itemView = supplyViewHolder.itemView;
                kindView.setText(supply.kindText());
                supplyViewHolder.titleView.setText(supply.title);
                supplyViewHolder.priceView.setText(supply.priceText());
                supplyViewHolder.contentView.setText(supply.content);
                // Location and work date are joined the same way as the favor list, with " · "
                // only when both are non-empty; location must be non-null.
                StringBuilder sb = new StringBuilder();
                if (!supply.location.isEmpty()) {
                    sb.append(supply.location);
                }
                String workDateText = supply.workDateText();
                if (!workDateText.isEmpty()) {
                    if (sb.length() > 0) {
                        sb.append(" · ");
                    }
                    sb.append(workDateText);
                }
                supplyViewHolder.metaView.setText(sb.toString());
                // Closed supplies show the closed tag and are dimmed; open ones reset alpha to
                // full.
                supplyViewHolder.closedView.setVisibility(supply.closed() ? 0 : 8);
                itemView.setAlpha(supply.closed() ? 0.55f : 1.0f);
                itemView.setOnClickListener(new ItemClickListener(this, supply, (byte) 3));
                return;
            }
            case 15: {
                TagViewHolder tagViewHolder = (TagViewHolder) holder;
                Tag tag = (Tag) items.get(position);
                tagViewHolder.nameView.setText(tag.display());
                tagViewHolder.metaView.setText(tag.metaText());
                TextView btnFollow = tagViewHolder.followButton;
                // Button text, background and colour all follow the followed flag, so a toggle
                // only needs the row rebound.
                btnFollow.setText(tag.followed ? "已关注" : "关注");
                btnFollow.setBackgroundResource(tag.followed ? R.drawable.bg_btn_white : R.drawable.bg_btn_brand);
                btnFollow.setTextColor(ResourceUtils.getColor(btnFollow.getContext(), tag.followed ? R.color.text_secondary : R.color.btn_primary_text));
                btnFollow.setOnClickListener(new TagClickListener(this, tag, (byte) 0));
                tagViewHolder.itemView.setOnClickListener(new TagClickListener(this, tag, (byte) 1));
                return;
            }
            case 16: {
                TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
                TaskItem taskItem = (TaskItem) items.get(position);
                TextView titleView = taskViewHolder.titleView;
                ProgressBar progressBar = taskViewHolder.progressBar;
                TextView actionButton = taskViewHolder.actionButton;
                titleView.setText(taskItem.title);
                taskViewHolder.descView.setText(taskItem.description.isEmpty() ? taskItem.conditionType : taskItem.description);
                taskViewHolder.rewardView.setText(taskItem.rewardText());
                taskViewHolder.progressTextView.setText(taskItem.progressText());
                // The bar maximum is at least 1, and progress is clamped to that maximum.
                // conditionValue 0 gives a maximum of 1, and progress 7 against a condition of 5
                // draws as 5 of 5.
                progressBar.setMax(Math.max(taskItem.conditionValue, 1));
                progressBar.setProgress(Math.min(taskItem.progress, Math.max(taskItem.conditionValue, 1)));
                // Claimed tasks and unfinished tasks get disabled buttons and no new listener. A
                // listener left from an earlier row stays attached, but a disabled view does not
                // fire clicks. Only a finished, unclaimed task gets an enabled claim button.
                if (taskItem.rewardClaimed) {
                    actionButton.setText("已领取");
                    actionButton.setEnabled(false);
                    actionButton.setAlpha(0.5f);
                    actionButton.setBackgroundResource(0);
                    return;
                } else if (taskItem.isDone()) {
                    actionButton.setText("领取");
                    actionButton.setEnabled(true);
                    actionButton.setAlpha(1.0f);
                    actionButton.setBackgroundResource(R.drawable.bg_btn_brand);
                    actionButton.setOnClickListener(new ItemClickListener(this, taskItem, (byte) 4));
                    return;
                } else {
                    actionButton.setText("未完成");
                    actionButton.setEnabled(false);
                    actionButton.setAlpha(0.5f);
                    actionButton.setBackgroundResource(0);
                    return;
                }
            }
            case 17: {
                TreeholeViewHolder treeholeViewHolder = (TreeholeViewHolder) holder;
                Treehole treehole = (Treehole) items.get(position);
                TextView contentView = treeholeViewHolder.contentView;
                LinearLayout imagesLayout = treeholeViewHolder.imagesLayout;
                View itemView = treeholeViewHolder.itemView;
                contentView.setText(treehole.content);
                treeholeViewHolder.timeView.setText(DateFormatter.formatTime(treehole.createdAt));
                treeholeViewHolder.hiddenTagView.setVisibility(View.GONE);
                TextView commentView = treeholeViewHolder.commentView;
                // The comment line shows the count only when positive and is blank otherwise. A
                // hidden post overwrites it with a hidden notice in the danger colour and is
                // dimmed.
                commentView.setText(treehole.commentCount > 0 ? "评论 " + treehole.commentCount : "");
                if (treehole.hidden()) {
                    commentView.setText("已被隐藏");
                    commentView.setTextColor(itemView.getContext().getResources().getColor(R.color.danger));
                    itemView.setAlpha(0.55f);
                } else {
                    commentView.setTextColor(itemView.getContext().getResources().getColor(R.color.text_hint));
                    itemView.setAlpha(1.0f);
                }
                // Image views are rebuilt on each bind. At most the first three images are shown,
                // each as a 96 dp square cropped to fill.
                imagesLayout.removeAllViews();
                if (treehole.images.isEmpty()) {
                    imagesLayout.setVisibility(View.GONE);
                } else {
                    imagesLayout.setVisibility(View.VISIBLE);
                    int count = 3;
                    if (treehole.images.size() < 3) {
                        count = treehole.images.size();
                    }
                    for (int index = 0; index < count; index++) {
                        ImageView imageView = new ImageView(itemView.getContext());
                        int size = Math.round(itemView.getResources().getDisplayMetrics().density * 96.0f);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                        // Images after the first get an 8 dp start margin. At density 2.5 that is
                        // a 240 px square with 20 px gaps.
                        if (index > 0) {
                            layoutParams.setMarginStart(Math.round(itemView.getResources().getDisplayMetrics().density * 8.0f));
                        }
                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setBackgroundResource(R.drawable.bg_img_ph);
                        ImageLoader.display(imageView, treehole.images.get(index));
                        imagesLayout.addView(imageView);
                    }
                }
                itemView.setOnClickListener(new ItemClickListener(this, treehole, (byte) 5));
                return;
            }
            default: {
                VipViewHolder vipViewHolder = (VipViewHolder) holder;
                VipPlan vipPlan = (VipPlan) items.get(position);
                TextView nameView = vipViewHolder.nameView;
                TextView originalPriceView = vipViewHolder.originalPriceView;
                nameView.setText(vipPlan.name);
                // An empty description is replaced by a label followed by the plan's duration
                // text.
                vipViewHolder.descView.setText(vipPlan.description.isEmpty() ? "会员 " + vipPlan.durationText() : vipPlan.description);
                vipViewHolder.priceView.setText(vipPlan.priceText());
                // The original price appears only when it is strictly higher than the current
                // price, with a currency prefix and the value formatted by formatPrice.
                if (vipPlan.originalPrice > vipPlan.price) {
                    originalPriceView.setVisibility(View.VISIBLE);
                    originalPriceView.setText("原价 ¥" + DateFormatter.formatPrice(vipPlan.originalPrice));
                } else {
                    originalPriceView.setVisibility(View.GONE);
                }
                vipViewHolder.itemView.setOnClickListener(new ItemClickListener(this, vipPlan, (byte) 9));
                return;
            }
        }
    }

    /**
     * Builds one order action button for the shop-order list and appends it to the given row. The
     * flag picks the filled brand style or the outline style; padding is 14 dp by 6 dp, e.g. 42 px
     * by 18 px at density 3. The click wraps the runnable. The host must be a
     * ShopOrderListActivity.
     */
    public void addActionButton(LinearLayout linearLayout, String str, boolean z, Runnable runnable) {
        ShopOrderListActivity shopOrderListActivity = (ShopOrderListActivity) host;
        TextView textView = new TextView(shopOrderListActivity);
        textView.setText(str);
        textView.setTextSize(13.0f);
        int horizontalPadding = Math.round(14.0f * shopOrderListActivity.getResources().getDisplayMetrics().density);
        int verticalPadding = Math.round(shopOrderListActivity.getResources().getDisplayMetrics().density * 6.0f);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setBackgroundResource(z ? R.drawable.bg_btn_brand : R.drawable.bg_btn_outline);
        textView.setTextColor(shopOrderListActivity.getResources().getColor(z ? R.color.btn_primary_text : R.color.text_secondary));
        textView.setOnClickListener(new RunnableClickListener(runnable, (byte) 14));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only buttons after the first get an 8 dp start margin, so the row starts flush with no
        // leading gap.
        if (linearLayout.getChildCount() > 0) {
            layoutParams.setMarginStart(Math.round(shopOrderListActivity.getResources().getDisplayMetrics().density * 8.0f));
        }
        linearLayout.addView(textView, layoutParams);
    }

    /**
     * Finds the first row whose order id equals the given one, replaces it and redraws only that
     * position. If no row matches, nothing changes. Every row must be a ShopOrder, so this is
     * meant for type 12.
     */
    public void updateOrder(ShopOrder shopOrder) {
        for (int i = 0; i < items.size(); i++) {
            if (((ShopOrder) items.get(i)).id == shopOrder.id) {
                items.set(i, shopOrder);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Replaces the whole list in place and redraws everything. A null argument leaves the list
     * empty. For type 5 the list is the caller's own, so clearing it also empties the caller's
     * list.
     */
    public void setItems(List list) {
        switch (viewType) {
            case 1:
                items.clear();
                if (list != null) items.addAll(list);
                notifyDataSetChanged();
                break;
            default:
                items.clear();
                if (list != null) items.addAll(list);
                notifyDataSetChanged();
                break;
        }
    }

}
