package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.LegalActivity;

/**
 * Renders a legal document's text into the reading panel of the legal screen.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    /**
     * One paragraph per non-blank line. Lines starting with "#" are headings, shown bold and
     * without the marks. The loading view is hidden once the text is in place.
     */
    public static void renderContent(LegalActivity activity, String content, LinearLayout body) {
        body.removeAllViews();
        activity.loadingView.setVisibility(View.GONE);
        String text = content == null ? "" : content;
        for (String raw : text.split("\n")) {
            String line = raw.trim();
            if (line.isEmpty()) continue;
            TextView paragraph = new TextView(activity);
            boolean heading = line.startsWith("#");
            if (heading) {
                line = line.replaceFirst("^#+\\s*", "");
                paragraph.setTypeface(null, Typeface.BOLD);
                paragraph.setTextSize(16);
                paragraph.setTextColor(activity.getResources().getColor(R.color.text_primary));
                paragraph.setPadding(0, activity.toPx(12), 0, activity.toPx(6));
            } else {
                paragraph.setTextSize(14);
                paragraph.setTextColor(activity.getResources().getColor(R.color.text_body));
                paragraph.setLineSpacing(activity.toPx(4), 1f);
                paragraph.setPadding(0, 0, 0, activity.toPx(8));
            }
            paragraph.setText(line);
            body.addView(paragraph);
        }
    }
}
