/*
 * Builds circular ripple backgrounds in code. A white oval is inset on every side, wrapped as
 * ripple content, and tinted with the theme's highlight color.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;

import com.galvoto.quanzi.R;

/** 在代码里创建带水波纹的圆形背景。 */
public abstract class RippleDrawables {

    /** 带水波纹的圆形背景，四周内缩 {@code padH} 像素。 */
    public static Drawable createRippleBackground(Context context, int padH) {
        return buildRippleDrawable(context, padH);
    }

    /** 白色圆形内容 + 主题 colorControlHighlight 作为波纹颜色，取不到时用透明。 */
    private static Drawable buildRippleDrawable(Context context, int padH) {
        GradientDrawable circle = new GradientDrawable();
        circle.setColor(0xFFFFFFFF);
        circle.setShape(GradientDrawable.OVAL);   // 圆形
        // padH is applied to all four sides, so the circle is drawn padH pixels inside the
        // drawable's bounds.
        InsetDrawable content = new InsetDrawable(circle, padH, padH, padH, padH);

        // Transparent is the default, used when the theme attribute does not resolve.
        ColorStateList cs = ColorStateList.valueOf(0x00000000);
        TypedValue tv = DateUtils2.resolveAttribute(context, R.attr.colorControlHighlight);
        // A referenced resource is loaded as a color state list, and an inline value is used as a
        // single color.
        ColorStateList tint = tv != null
                ? (tv.resourceId != 0
                        ? ContextColors.getColorStateList(context, tv.resourceId)
                        : ColorStateList.valueOf(tv.data))
                : null;
        if (tint != null) cs = tint;

        // With no mask layer, the ripple is shaped by the inset circle content.
        return new RippleDrawable(cs, null, content);
    }
}
