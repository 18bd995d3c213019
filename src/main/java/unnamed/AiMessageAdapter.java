/*
 * Binds a list of chat messages to recycled rows and styles each row by who sent it and what state
 * it is in. User messages get an end-aligned bubble and return early. Assistant messages then go
 * through the pending, error, answer and empty-answer branches in that order. Answer text has its
 * bracketed citation numbers restyled as small, bold, raised, brand-colored marks, and a
 * disclaimer line and up to five source cards are filled in below it. The messages list is the
 * single backing store: binding reads it by index and prependMessage grows it at the front.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.AiAnswer;
import com.galvoto.quanzi.model.AiMessage;
import com.galvoto.quanzi.ui.AiChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AiMessageAdapter extends RecyclerAdapter {
    /**
     * Matches one to three digits in square brackets, such as [3] or [120]; [1234] does not match,
     * so it stays plain text.
     */
    public static final Pattern CITATION_PATTERN = Pattern.compile("\\[\\d{1,3}]");
    /**
     * Raw list whose entries onBindViewHolder casts to AiMessage, so any other element type fails
     * at bind time.
     */
    public final ArrayList messages = new ArrayList();
    public final AiChatActivity activity;

    public AiMessageAdapter(AiChatActivity aiChatActivity) {
        this.activity = aiChatActivity;
    }

    @Override
    public final int getItemCount() {
        return this.messages.size();
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        return new AiMessageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ai_message, parent, false));
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        CharSequence charSequence;
        AiMessageViewHolder holder = (AiMessageViewHolder) baseViewHolder;
        AiMessage aiMessage = (AiMessage) this.messages.get(i);
        LinearLayout linearLayout = holder.sources;
        View view = holder.itemView;
        ImageView imageView = holder.avatar;
        // Holders are recycled, so every view a branch below may change is reset first: old source
        // cards are removed, sources and disclaimer are hidden, the click listener is cleared and
        // alpha is restored.
        linearLayout.removeAllViews();
        linearLayout.setVisibility(View.GONE);
        TextView textView = holder.disclaimer;
        textView.setVisibility(View.GONE);
        TextView textView2 = holder.bubble;
        textView2.setOnClickListener(null);
        textView2.setAlpha(1.0f);
        // User messages end in this branch, so the disclaimer and sources stay hidden from the
        // reset above.
        if (aiMessage.isUser()) {
            holder.row.setGravity(Gravity.END);
            imageView.setVisibility(View.GONE);
            textView2.setVisibility(View.VISIBLE);
            textView2.setBackgroundResource(R.drawable.bg_user_bubble);
            textView2.setTextColor(ResourceUtils.getColor(view.getContext(), R.color.btn_primary_text));
            textView2.setText(aiMessage.text);
            // Caps the bubble at 78% of the screen width; on a 1080 px wide screen that is (int)
            // 842.4 = 842 px.
            textView2.setMaxWidth((int) (((float) view.getResources().getDisplayMetrics().widthPixels) * 0.78f));
            return;
        }
        holder.row.setGravity(Gravity.START);
        imageView.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);
        textView2.setBackgroundResource(R.drawable.bg_ai_bubble);
        textView2.setTextColor(ResourceUtils.getColor(view.getContext(), R.color.text_primary));
        textView2.setMaxWidth((int) (((float) view.getResources().getDisplayMetrics().widthPixels) * 0.78f));
        // A pending message shows a fixed searching placeholder in hint color and skips the
        // disclaimer and sources.
        if (aiMessage.pending) {
            textView2.setText("正在查找社区内容…");
            textView2.setTextColor(ResourceUtils.getColor(view.getContext(), R.color.text_hint));
            return;
        }
        // A non-empty error replaces the answer; the retry hint line is appended only when the
        // error text does not already contain the retry word, so the hint is not doubled.
        if (!aiMessage.error.isEmpty()) {
            String str = aiMessage.error;
            String str2 = "\n点这里重试";
            if (!str.contains("重试")) {
                str = str.concat(str2);
            }
            textView2.setText(str);
            textView2.setTextColor(ResourceUtils.getColor(view.getContext(), R.color.danger));
            // Tapping the error bubble invokes the listener in mode 1 with this message; the reset
            // at the top clears it when the holder is rebound.
            textView2.setOnClickListener(new ClickActionListener(this, aiMessage, (byte) 1));
            return;
        }
        String str3 = aiMessage.text;
        int i3 = 0;
        int w;
        int round;
        int i4;
        int end;
        // Null, empty or whitespace-only text falls to the else branch, which shows a not-found
        // hint in hint color instead of an empty bubble.
        if (str3 != null && !str3.trim().isEmpty()) {
            CharSequence charSequence2 = aiMessage.text;
            if (charSequence2 == null || charSequence2.length() == 0) {
                charSequence = charSequence2 == null ? "" : charSequence2;
            } else {
                SpannableString spannableString = new SpannableString(charSequence2);
                Matcher matcher = CITATION_PATTERN.matcher(charSequence2);
                // Style values are computed once before the loop: the brand color, the extra-small
                // text size in pixels, and a 4 dp baseline shift, e.g. round(2.75 * 4) = 11 px at
                // density 2.75.
                w = ResourceUtils.getColor(textView2.getContext(), R.color.brand);
                round = textView2.getResources().getDimensionPixelSize(R.dimen.text_xs);
                i4 = Math.round(textView2.getResources().getDisplayMetrics().density * 4.0f);
                while (matcher.find()) {
                    i3 = matcher.start();
                    end = matcher.end();
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the four spans share the match
                    // range, so a citation such as [2] becomes small, brand-colored, shifted by i4
                    // and bold.
                    spannableString.setSpan(new AbsoluteSizeSpan(round), i3, end, 33);
                    spannableString.setSpan(new ForegroundColorSpan(w), i3, end, 33);
                    spannableString.setSpan(new BaselineShiftSpan(i4), i3, end, 33);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), i3, end, 33);
                }
                charSequence2 = spannableString;
                charSequence = charSequence2;
            }
            textView2.setText(charSequence);
        } else {
            textView2.setText("社区里没有找到相关内容，换个说法试试");
            textView2.setTextColor(ResourceUtils.getColor(view.getContext(), R.color.text_hint));
        }
        CharSequence charSequence3 = "";
        // A degraded result shows the busy-service warning, which takes priority over any
        // disclaimer carried by the message.
        if (aiMessage.degraded()) {
            charSequence = "⚠ 检索服务繁忙，本次结果可能不够准确";
        } else {
            // The message's own disclaimer is shown trimmed only when it is non-blank and
            // aiGenerated() is false; otherwise the empty string hides the line.
            charSequence = (aiMessage.disclaimer() == null || aiMessage.disclaimer().trim().isEmpty() || aiMessage.aiGenerated()) ? charSequence3 : aiMessage.disclaimer().trim();
        }
        int i5 = 8;
        if (charSequence.length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(charSequence);
            // The degraded notice uses the warning color; a plain disclaimer uses the hint color.
            textView.setTextColor(ResourceUtils.getColor(view.getContext(), aiMessage.degraded() ? R.color.warning : R.color.text_hint));
            textView.setVisibility(View.VISIBLE);
        }
        List sources = aiMessage.sources();
        if (!sources.isEmpty()) {
            // At most five source cards are inflated; any further sources are summarized by the
            // count line added after the loop.
            int i2 = Math.min(sources.size(), 5);
            linearLayout.setVisibility(View.VISIBLE);
            for (w = 0; w < i2; w++) {
                AiAnswer.Source source = (AiAnswer.Source) sources.get(w);
                View linearLayout2 = LayoutInflater.from(view.getContext()).inflate(R.layout.item_ai_source, linearLayout, false);
                TextView textView3 = (TextView) linearLayout2.findViewById(R.id.index);
                TextView textView4 = (TextView) linearLayout2.findViewById(R.id.type);
                TextView textView5 = (TextView) linearLayout2.findViewById(R.id.title);
                TextView textView6 = (TextView) linearLayout2.findViewById(R.id.snippet);
                TextView textView7 = (TextView) linearLayout2.findViewById(R.id.meta);
                View findViewById = linearLayout2.findViewById(R.id.arrow);
                // Card numbers are 1-based, so the source at index 0 shows 1.
                textView3.setText(String.valueOf(w + 1));
                textView4.setText(source.typeLabel());
                textView5.setText(source.displayTitle());
                // round now holds 8 (View.GONE), which hides the snippet or meta field when its
                // text is empty.
                round = i5;
                charSequence = source.extraSnippet();
                if (charSequence.length() == 0) {
                    textView6.setVisibility(round);
                } else {
                    textView6.setVisibility(View.VISIBLE);
                    textView6.setText(charSequence);
                }
                charSequence = source.meta();
                if (charSequence.length() == 0) {
                    textView7.setVisibility(round);
                } else {
                    textView7.setVisibility(View.VISIBLE);
                    textView7.setText(charSequence);
                }
                // A clickable source shows the arrow (visibility 0, VISIBLE), uses the interactive
                // background and gets the listener in mode 2. Any other source hides the arrow and
                // is explicitly made neither clickable nor focusable.
                boolean clickable = source.clickable();
                int i6 = 8;
                if (clickable) {
                    i6 = 0;
                }
                findViewById.setVisibility(i6);
                linearLayout2.setBackgroundResource(clickable ? R.drawable.bg_ai_source : R.drawable.bg_ai_source_static);
                if (clickable) {
                    linearLayout2.setOnClickListener(new ClickActionListener(this, source, (byte) 2));
                } else {
                    linearLayout2.setClickable(false);
                    linearLayout2.setFocusable(false);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every card after the first gets a 7 dp top gap, so there is no gap above the
                // first card.
                if (w > 0) {
                    layoutParams.topMargin = Math.round(linearLayout2.getResources().getDisplayMetrics().density * 7.0f);
                }
                linearLayout.addView(linearLayout2, layoutParams);
            }
            // For example, 8 sources give five cards plus a line counting 8 - 5 = 3 more; that
            // line uses 10 sp hint-colored text and the same 7 dp gap.
            if (sources.size() > 5) {
                TextView textView8 = new TextView(view.getContext());
                StringBuilder stringBuilder = new StringBuilder("还有 ");
                stringBuilder.append(sources.size() - 5);
                stringBuilder.append(" 条相关来源");
                textView8.setText(stringBuilder.toString());
                textView8.setTextSize(10.0f);
                textView8.setTextColor(ResourceUtils.getColor(view.getContext(), R.color.text_hint));
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.topMargin = Math.round(textView8.getResources().getDisplayMetrics().density * 7.0f);
                linearLayout.addView(textView8, layoutParams2);
            }
        }
    }

    /**
     * Inserts at the top and notifies only that one position, so existing rows shift down without
     * a full rebind; a null message is ignored.
     */
    public final void prependMessage(AiMessage aiMessage) {
        if (aiMessage != null) {
            this.messages.add(0, aiMessage);
            notifyItemRangeInserted(0, 1);
        }
    }
}
