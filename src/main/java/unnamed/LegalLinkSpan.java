/*
 * A clickable text span that opens LegalActivity with its stored url when tapped. It draws its
 * text in the brand_dark colour with no underline.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.LegalActivity;
import com.galvoto.quanzi.ui.LoginActivity;

/**
 * 协议链接文本样式，点击后打开对应文档。
 */
public final class LegalLinkSpan extends ClickableSpan {

    public final LoginActivity activity;
    public final String url;

    public LegalLinkSpan(LoginActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        LegalActivity.launch(activity, url);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(ResourceUtils.getColor(activity, R.color.brand_dark));
        // The underline is removed, so the link stands out by colour alone.
        paint.setUnderlineText(false);
    }
}
