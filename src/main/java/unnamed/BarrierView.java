/*
 * Holds a barrier type and writes margin and gone-widget settings straight into helperWidget. The
 * type is translated and written into a widget only when applyType runs, so setType alone changes
 * nothing in layout.
 */
package unnamed;

import android.content.Context;

/** Barrier 辅助视图：保存类型，并把外边距等设置写入内部 widget。 */
public final class BarrierView extends ConstraintHelper {

    public int type;

    /** 内部 Widget 层实体：用于保存数据。 */
    public BarrierWidget helperWidget;

    public BarrierView(Context context) {
        super(context);
    }

    /** 按布局方向把类型 5/6 换算为 0/1 后写入 widget。 */
    @Override
    public void applyType(ConstraintWidgetContainer container, boolean enableSyntheticConstraints) {
        int computedType;
        // 根据布局方向修正 START/END
        if (enableSyntheticConstraints) {
            if (type == 5) computedType = 1;
            else if (type == 6) computedType = 0;
            else computedType = type;
        } else {
            if (type == 5) computedType = 0;
            else if (type == 6) computedType = 1;
            else computedType = type;
        }
        // A container that is not a BarrierWidget receives nothing, and the computed type is
        // dropped.
        if (container instanceof BarrierWidget) {
            ((BarrierWidget) container).barrierType = computedType;
        }
    }

    /**
     * helperWidget must be assigned before this and the other margin or gone-widget calls, or they
     * throw NullPointerException.
     */
    public int getMargin() {
        return helperWidget.margin;
    }

    public int getType() {
        return type;
    }

    /** 设置是否允许 GONE 控件。 */
    public void setAllowsGoneWidget(boolean allowsGoneWidget) {
        helperWidget.allowsGoneWidget = allowsGoneWidget;
    }

    /** 以 dp 单位设置外边距。 */
    public void setDpMargin(int margin) {
        float density = getResources().getDisplayMetrics().density;
        // The result rounds half up for non-negative input. For example, 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, which becomes 5 px.
        helperWidget.margin = (int) ((float) margin * density + 0.5f);
    }

    /** 以 px 单位设置外边距。 */
    public void setMargin(int margin) {
        helperWidget.margin = margin;
    }

    /** 设置 barrier 类型。 */
    public void setType(int type) {
        this.type = type;
    }
}
