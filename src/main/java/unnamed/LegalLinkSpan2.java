package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.LegalActivity;

/**
 * The notice title inside the certification consent line: brand colour without underline; a tap
 * opens the certification notice. Kind 0 serves the institution screen, kind 1 the certification
 * screen.
 */
public final class LegalLinkSpan2 extends ClickableSpan {
    public final byte kind;
    public final Context context;

    public LegalLinkSpan2(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        LegalActivity.launch(context, "certification_notice");
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(ResourceUtils.getColor(context, R.color.brand));
        paint.setUnderlineText(false);
    }
}
