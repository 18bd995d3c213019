/*
 * Drives five different lists through one RecyclerAdapter, choosing everything by the kind byte: 0
 * is CsMessage chat messages kept in its own ArrayList, 1 is probe results from
 * DiagnosticsActivity, 2 is zoomable image pages from ImageViewerActivity, 3 is nearby shops as
 * JSON from ShopMapActivity, and any other value is text rows for a WheelView. source holds either
 * the list itself or the object owning the list, and getItemCount, onCreateViewHolder and
 * onBindViewHolder each cast it by the same kind, so a kind paired with the wrong source fails
 * with a ClassCastException. Only kind 0 grows here, through addMessage.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.CsMessage;
import com.galvoto.quanzi.ui.DiagnosticsActivity;
import com.galvoto.quanzi.ui.ImageViewerActivity;
import com.galvoto.quanzi.ui.ShopMapActivity;
import com.galvoto.quanzi.ui.ZoomImageView;
import com.galvoto.quanzi.util.WheelView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

    public final class Refresher extends RecyclerAdapter {
    /**
     * Fixed per instance; it decides which source type every method casts to and which view holder
     * class is created and bound.
     */
    public final byte kind;
    public final Object source;

    /**
     * Makes the kind 0 message adapter, whose source is a fresh empty list that addMessage fills.
     */
    public Refresher() {
        this.kind = 0;
        this.source = new ArrayList<>();
    }

    /**
     * For other kinds the source is the owning activity or WheelView, passed as KeyEvent.Callback,
     * which both Activity and View implement; it must match the kind given.
     */
    public Refresher(KeyEvent.Callback callback, byte kind) {
        this.kind = kind;
        this.source = callback;
    }

    /**
     * Reads the owner's list size on each call, so the count follows changes the owner makes to
     * that list.
     */
    public final int getItemCount() {
        switch (kind) {
            case 0:
                return ((ArrayList) source).size();
            case 1:
                return ((DiagnosticsActivity) source).items.size();
            case 2:
                return ((ImageViewerActivity) source).images.size();
            case 3:
                return ((ShopMapActivity) source).shops.size();
            default:
                return ((WheelView) source).items.size();
        }
    }

    @Override public final void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (kind) {
            case 0: {
                MessageViewHolder2 messageViewHolder2 = (MessageViewHolder2) holder;
                LinearLayout linearLayout = messageViewHolder2.bubbleRow;
                CsMessage csMessage = (CsMessage) ((ArrayList) source).get(position);
                TextView systemTextView = messageViewHolder2.systemView;
                // System messages show only the system text view; the bubble row is hidden.
                if (csMessage.isSystem()) {
                    systemTextView.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    systemTextView.setText(csMessage.displayText());
                } else {
                    ImageView bubbleImageView = messageViewHolder2.imageView;
                    TextView bubbleTextView = messageViewHolder2.bubbleView;
                    systemTextView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    boolean isMine = csMessage.isMine();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                    // The user's own messages sit on the end side.
                    linearLayout.setGravity(isMine ? Gravity.END : Gravity.START);
                    // Revoked image messages fall through to the text branch and show their
                    // display text instead of the picture.
                    if (csMessage.isImage() && !csMessage.revoked) {
                        bubbleImageView.setVisibility(View.VISIBLE);
                        bubbleTextView.setVisibility(View.GONE);
                        ImageLoader.display(bubbleImageView, csMessage.content);
                        bubbleImageView.setBackgroundResource(R.drawable.bg_img_ph);
                    } else {
                        bubbleImageView.setVisibility(View.GONE);
                        bubbleTextView.setVisibility(View.VISIBLE);
                        bubbleTextView.setText(csMessage.displayText());
                        // A revoked message is plain hint-coloured text with no bubble or padding;
                        // background, text colour and padding are set in both branches, which
                        // matters because holders are reused for different messages.
                        if (csMessage.revoked) {
                            bubbleTextView.setBackground(null);
                            bubbleTextView.setTextColor(ResourceUtils.getColor(bubbleTextView.getContext(), R.color.text_hint));
                            bubbleTextView.setPadding(0, 0, 0, 0);
                        } else {
                            float density = bubbleTextView.getResources().getDisplayMetrics().density;
                            // Corner radii are 12dp and 4dp, e.g. 24px and 8px at density 2.
                            int largeRadius = Math.round(12.0f * density);
                            int smallRadius = Math.round(4.0f * density);
                            float[] cornerRadii;
                            // GradientDrawable takes x,y radius pairs for top-left, top-right,
                            // bottom-right, bottom-left, so own messages get a sharp top-right
                            // corner and others a sharp top-left, pointing toward the sender's
                            // side.
                            if (isMine) {
                                float lr = (float) largeRadius;
                                float sr = (float) smallRadius;
                                cornerRadii = new float[]{lr, lr, sr, sr, lr, lr, lr, lr};
                            } else {
                                float sr = (float) smallRadius;
                                float lr = (float) largeRadius;
                                cornerRadii = new float[]{sr, sr, lr, lr, lr, lr, lr, lr};
                            }
                            GradientDrawable bubbleDrawable = new GradientDrawable();
                            bubbleDrawable.setShape(GradientDrawable.RECTANGLE);
                            bubbleDrawable.setCornerRadii(cornerRadii);
                            // Own bubbles use the brand colour with button text colour, others the
                            // surface colour with primary text.
                            int bubbleColor = ResourceUtils.getColor(bubbleTextView.getContext(), isMine ? R.color.brand : R.color.g_surface);
                            bubbleDrawable.setColor(bubbleColor);
                            bubbleTextView.setBackground(bubbleDrawable);
                            int textColor = ResourceUtils.getColor(bubbleTextView.getContext(), isMine ? R.color.btn_primary_text : R.color.text_primary);
                            bubbleTextView.setTextColor(textColor);
                            int padding = Math.round(12.0f * bubbleTextView.getResources().getDisplayMetrics().density);
                            bubbleTextView.setPadding(padding, padding, padding, padding);
                        }
                    }
                }
                break;
            }
            case 1: {
                ResultViewHolder healthViewHolder = (ResultViewHolder) holder;
                DiagnosticsActivity diagActivity = (DiagnosticsActivity) source;
                DiagnosticItem item = (DiagnosticItem) diagActivity.items.get(position);
                TextView methodText = healthViewHolder.methodText;
                TextView resultText = healthViewHolder.resultText;
                TextView codeText = healthViewHolder.codeText;
                methodText.setText(item.method);
                TextView labelText = healthViewHolder.labelText;
                // Probes that need a login get 需登录 in brackets after their label.
                String displayText = item.needsLogin ? (item.label + "（需登录）") : item.label;
                labelText.setText(displayText);
                healthViewHolder.pathText.setText("/api/v1/" + item.path);
                // 0 shows a dash in hint colour and a negative value shows 失败 in danger colour;
                // any other value is printed as a code coloured by range: below 300 success, 300
                // to 499 gold, 500 and up danger, e.g. 404 prints in gold with primary result
                // text.
                int state = item.status;
                if (state == 0) {
                    codeText.setText("—");
                    codeText.setTextColor(diagActivity.getResources().getColor(R.color.text_hint));
                    resultText.setTextColor(diagActivity.getResources().getColor(R.color.text_secondary));
                } else if (state < 0) {
                    codeText.setText("失败");
                    codeText.setTextColor(diagActivity.getResources().getColor(R.color.danger));
                    resultText.setTextColor(diagActivity.getResources().getColor(R.color.danger));
                } else if (state < 300) {
                    codeText.setText(String.valueOf(state));
                    codeText.setTextColor(diagActivity.getResources().getColor(R.color.success));
                    resultText.setTextColor(diagActivity.getResources().getColor(R.color.text_secondary));
                } else if (state < 500) {
                    codeText.setText(String.valueOf(state));
                    codeText.setTextColor(diagActivity.getResources().getColor(R.color.vip_gold));
                    resultText.setTextColor(diagActivity.getResources().getColor(R.color.text_primary));
                } else {
                    codeText.setText(String.valueOf(state));
                    codeText.setTextColor(diagActivity.getResources().getColor(R.color.danger));
                    resultText.setTextColor(diagActivity.getResources().getColor(R.color.danger));
                }
                resultText.setText(item.result);
                break;
            }
            case 2: {
                ImagePageViewHolder imagePageViewHolder = (ImagePageViewHolder) holder;
                ZoomImageView zoomImageView = imagePageViewHolder.zoomView;
                ImageViewerActivity imageViewerActivity = (ImageViewerActivity) source;
                ImageLoader.display(zoomImageView, (String) imageViewerActivity.images.get(position));
                zoomImageView.setOnTapListener(imageViewerActivity.viewerCallback);
                Matrix matrix = zoomImageView.matrix;
                float currentScale = zoomImageView.getCurrentScale();
                float targetScale = 1.0f;
                // Holders are recycled, so a page scrolled back into view could keep the zoom of
                // an earlier image; any scale other than 1 resets the matrix, refits the image and
                // clears the zoomed flag.
                if (currentScale != targetScale) {
                    matrix.reset();
                    zoomImageView.fitInside();
                    zoomImageView.setImageMatrix(matrix);
                    zoomImageView.zoomed = false;
                }
                break;
            }
            case 3: {
                ShopViewHolder viewHolder = (ShopViewHolder) holder;
                // Each shop is a JSONObject; an empty name falls back to 店铺.
                JSONObject shopObject = (JSONObject) ((ShopMapActivity) source).shops.get(position);
                String shopName = JsonUtils.getString("name", shopObject);
                viewHolder.nameText.setText(shopName.isEmpty() ? "店铺" : shopName);
                StringBuilder metaBuilder = new StringBuilder();
                String category = JsonUtils.getString("category", shopObject);
                if (!category.isEmpty()) metaBuilder.append(category);
                // Meta parts are appended in the order category, distance, rating, check-ins, each
                // part after the first joined by a dot, e.g. Cafe · 850m · 4.5 分 · 3 次打卡.
                int distanceMeters = JsonUtils.getInt("distance_m", shopObject);
                if (distanceMeters > 0) {
                    if (metaBuilder.length() > 0) metaBuilder.append(" · ");
                    double d0 = distanceMeters;
                    String distanceStr = "";
                    if (d0 >= 0.0) {
                        // Below 1000m the distance stays in metres; below 10km it shows one
                        // decimal, beyond that whole kilometres: 850 gives 850m, 2300 gives 2.3km,
                        // 12600 gives 13km. Locale.US keeps a dot as the decimal mark.
                        if (d0 < 1000.0) distanceStr = Math.round(d0) + "m";
                        else {
                            double km = d0 / 1000.0;
                            distanceStr = (km < 10.0 ? String.format(Locale.US, "%.1fkm", km) : (Math.round(km) + "km"));
                        }
                    }
                    metaBuilder.append(distanceStr);
                }
                // A missing rating reads as 0.0 and is left out; the null check keeps optDouble
                // from being called on a null shop.
                double rating = shopObject == null ? 0.0 : shopObject.optDouble("rating", 0.0);
                if (rating > 0.0) {
                    if (metaBuilder.length() > 0) metaBuilder.append(" · ");
                    metaBuilder.append(String.format(Locale.US, "%.1f 分", rating));
                }
                int checkinCount = JsonUtils.getInt("checkin_count", shopObject);
                if (checkinCount > 0) {
                    if (metaBuilder.length() > 0) metaBuilder.append(" · ");
                    metaBuilder.append(checkinCount).append(" 次打卡");
                }
                viewHolder.metaText.setText(metaBuilder.toString());
                String coverUrl = JsonUtils.getString("cover_url", shopObject);
                // Falls back from cover_url to logo, and hides the image view when both are empty.
                if (coverUrl.isEmpty()) coverUrl = JsonUtils.getString("logo", shopObject);
                if (coverUrl.isEmpty()) {
                    viewHolder.logoView.setVisibility(View.GONE);
                } else {
                    viewHolder.logoView.setVisibility(View.VISIBLE);
                    ImageLoader.displayRounded(viewHolder.logoView, ViewUtils2.resolveUrl(coverUrl), 10);
                }
                // Already checked in today disables and dims the button and removes its listener;
                // the explicit null matters because a reused holder could keep the listener from
                // an earlier shop.
                boolean checkedToday = JsonUtils.getBoolean("checked_today", shopObject);
                viewHolder.checkinButton.setText(checkedToday ? "今日已打卡" : "打卡");
                viewHolder.checkinButton.setAlpha(checkedToday ? 0.45f : 1.0f);
                viewHolder.checkinButton.setEnabled(!checkedToday);
                viewHolder.checkinButton.setOnClickListener(checkedToday ? null : new ShopClickListener(this, shopObject, (byte) 0));
                // The whole row gets a listener of kind 1 and the button one of kind 0, both
                // holding this adapter and the shop object.
                viewHolder.rootView.setOnClickListener(new ShopClickListener(this, shopObject, (byte) 1));
                break;
            }
            default: {
                TextViewHolder3 ptr = (TextViewHolder3) holder;
                // Wheel rows show the item cast to CharSequence, so WheelView items must be text.
                ptr.textView.setText((CharSequence) ((WheelView) source).items.get(position));
                break;
            }
        }
    }

    /**
     * viewType is ignored; each kind has exactly one row layout.
     */
    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (kind) {
            case 0: {
                View view = ViewUtils.inflateLayout(parent, R.layout.item_cs_message, parent, false);
                return new MessageViewHolder2(view);
            }
            case 1: {
                View cardView = ViewUtils.inflateLayout(parent, R.layout.item_probe, parent, false);
                return new ResultViewHolder(cardView);
            }
            case 2: {
                View view = ViewUtils.inflateLayout(parent, R.layout.item_image_page, parent, false);
                return new ImagePageViewHolder(view);
            }
            case 3: {
                ShopMapActivity shopMapActivity = (ShopMapActivity) source;
                // The shop row is built in code: a 56dp image, a column with a bold one-line name
                // and a one-line meta line, and a 72 by 32dp check-in pill, with 12dp gaps, 12dp
                // padding and a 10dp bottom margin per row.
                LinearLayout rowLayout = new LinearLayout(shopMapActivity);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.CENTER_VERTICAL);
                rowLayout.setBackgroundResource(R.drawable.bg_card_feed);
                int dialogPadding = shopMapActivity.dipToPx(12);
                rowLayout.setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.bottomMargin = shopMapActivity.dipToPx(10);
                rowLayout.setLayoutParams(rowParams);
                ImageView imageView = new ImageView(shopMapActivity);
                int size56 = shopMapActivity.dipToPx(56);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(size56, size56));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setContentDescription(null);
                rowLayout.addView((View) imageView);
                LinearLayout columnLayout = new LinearLayout(shopMapActivity);
                columnLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                columnParams.leftMargin = shopMapActivity.dipToPx(12);
                rowLayout.addView((View) columnLayout, (ViewGroup.LayoutParams) columnParams);
                TextView nameText = new TextView(shopMapActivity);
                nameText.setTextSize(15.0f);
                nameText.setTypeface(null, Typeface.BOLD);
                nameText.setTextColor(ResourceUtils.getColor((Context) shopMapActivity, R.color.text_primary));
                nameText.setMaxLines(1);
                nameText.setEllipsize(android.text.TextUtils.TruncateAt.END);
                columnLayout.addView((View) nameText);
                TextView metaText = new TextView(shopMapActivity);
                metaText.setTextSize(12.0f);
                metaText.setTextColor(ResourceUtils.getColor((Context) shopMapActivity, R.color.text_secondary));
                metaText.setMaxLines(1);
                metaText.setEllipsize(android.text.TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams metaParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                metaParams.topMargin = shopMapActivity.dipToPx(4);
                columnLayout.addView((View) metaText, metaParams);
                TextView checkinText = new TextView(shopMapActivity);
                checkinText.setText("打卡");
                checkinText.setTextSize(13.0f);
                checkinText.setTextColor(ResourceUtils.getColor((Context) shopMapActivity, R.color.btn_primary_text));
                checkinText.setGravity(Gravity.CENTER);
                checkinText.setBackgroundResource(R.drawable.bg_btn_pill_brand);
                int width72 = shopMapActivity.dipToPx(72);
                int height32 = shopMapActivity.dipToPx(32);
                LinearLayout.LayoutParams checkinParams = new LinearLayout.LayoutParams(width72, height32);
                checkinParams.leftMargin = shopMapActivity.dipToPx(12);
                rowLayout.addView((View) checkinText, checkinParams);
                return new ShopViewHolder(rowLayout);
            }
            default:
                TextView textView = new TextView(parent.getContext());
                // -1 is MATCH_PARENT; the height comes from the wheel's itemHeight so each row is
                // exactly one wheel item tall.
                textView.setLayoutParams(new ItemLayoutParams(-1, ((WheelView) source).itemHeight));
                textView.setGravity(Gravity.CENTER);
                textView.setIncludeFontPadding(false);
                textView.setTextSize(17f);
                textView.setTextColor(ResourceUtils.getColor(parent.getContext(), R.color.text_secondary));
                return new TextViewHolder3(textView);
        }
    }

    /**
     * Appends a message to the kind 0 list only if it has a positive id not already present, found
     * by a linear scan of every message; returns false for a duplicate or an id of 0 or less. With
     * 5 messages a new one lands at index 5 and only that row is announced as inserted.
     */
    public boolean addMessage(CsMessage message) {
        ArrayList messages = (ArrayList) this.source;
        // Only messages with a server id are added, and never twice
        if (message.id > 0) {
            for (Object o : messages) {
                CsMessage exist = (CsMessage) o;
                if (exist.id == message.id) return false;
            }
            messages.add(message);
            notifyItemRangeInserted(messages.size() - 1, 1);
            return true;
        }
        return false;
    }
}
