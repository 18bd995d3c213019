/*
 * Sets one accessibility property on a View, chosen by valueType: 0 screen-reader focusable, 1
 * pane title, 2 state description, any other value heading. On an SDK at or above minSdk, the
 * platform setter is called directly. Below that, the value lives in a view tag under tagKey, and
 * only a value that differs from the stored one triggers any work. In that case an accessibility
 * delegate is installed, the tag is written and a state change of changeType is announced.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

/**
 * 视图标签设置器类
 * 向View设置无障碍属性，低版本系统上以标签保存并通知无障碍服务
 */
public final class ViewTagSetter {
    /** 属性类型 */
    public final byte valueType;

    /** 标签键值 */
    public final int tagKey;
    
    /** 值的Class类型 */
    public final Class valueClass;
    
    /** 无障碍化变更类型 */
    public final byte changeType;
    
    /** 最小SDK版本要求 */
    public final byte minSdk;

    /**
     * 构造函数
     *
     * @param tagKey      标签键值
     * @param valueClass  值的Class类型
     * @param changeType  无障碍化变更类型
     * @param minSdk      最小SDK版本要求
     * @param valueType   属性类型
     */
    public ViewTagSetter(int tagKey, Class valueClass, int changeType, int minSdk, byte valueType) {
        // changeType and minSdk are narrowed to byte, so minSdk holds values up to 127.
        this.valueType = valueType;
        this.tagKey = tagKey;
        this.valueClass = valueClass;
        this.changeType = (byte)changeType;
        this.minSdk = (byte)minSdk;
    }

    /**
     * 绑定值到View的核心方法
     *
     * @param view  目标View
     * @param value 要设置的值
     */
    public final void bindValue(View view, Object value) {
        int currentSdk = Build.VERSION.SDK_INT;
        byte vt = this.valueType;

        // 新API调用
        if (currentSdk >= this.minSdk) {
            switch (vt) {
                case 0:
                    ViewAccessibilityProps.setScreenReaderFocusable(view, (Boolean) value);
                    break;
                case 1:
                    ViewAccessibilityProps.setAccessibilityPaneTitle(view, (CharSequence) value);
                    break;
                case 2:
                    ViewStateDescription.setStateDescription(view, (CharSequence) value);
                    break;
                default:
                    ViewAccessibilityProps.setAccessibilityHeading(view, (Boolean) value);
            }
            return;
        }

        // 获取当前标签值
        Object currentValue;
        if (Build.VERSION.SDK_INT >= this.minSdk) {
            switch (vt) {
                case 0:
                    currentValue = ViewAccessibilityProps.isScreenReaderFocusable(view);
                    break;
                case 1:
                    currentValue = ViewAccessibilityProps.getAccessibilityPaneTitle(view);
                    break;
                case 2:
                    currentValue = ViewStateDescription.getStateDescription(view);
                    break;
                default:
                    currentValue = ViewAccessibilityProps.isAccessibilityHeading(view);
            }
        } else {
            // Below minSdk, the previous value comes from the view tag under tagKey, and a tag of
            // another class counts as null.
            currentValue = view.getTag(this.tagKey);
            if (!this.valueClass.isInstance(currentValue)) {
                currentValue = null;
            }
        }

        // 值比较逻辑
        boolean needUpdate;
        // Boolean kinds treat null as false. With no tag and a value of false, both sides are
        // false and nothing is done.
        switch (vt) {
            case 0:
                boolean oldBool = currentValue != null && currentValue.booleanValue();
                boolean newBool = value != null && value.booleanValue();
                needUpdate = !(oldBool == newBool);
                break;
            case 1:
            case 2:
                // Text kinds compare through TextUtils.equals, where two nulls count as equal and
                // otherwise the contents decide.
                needUpdate = !TextUtils.equals((CharSequence) currentValue, (CharSequence) value);
                break;
            default:
                // 默认使用Boolean类型比较
                boolean oldVal = currentValue != null && currentValue.booleanValue();
                boolean newVal = value != null && value.booleanValue();
                needUpdate = !(oldVal == newVal);
        }

        // 更新值并通知无障碍服务
        if (needUpdate) {
            // An existing delegate is reused: an AccessibilityDelegateAdapter yields its compat,
            // and any other delegate is wrapped in a new AccessibilityDelegateBase. A view without
            // a delegate gets a fresh base.
            View.AccessibilityDelegate delegate = ViewAccessibility.getAccessibilityDelegate(view);
            AccessibilityDelegateBase accessibilityDelegate = null;
            
            if (delegate != null) {
                accessibilityDelegate = (delegate instanceof AccessibilityDelegateAdapter) ? 
                        ((AccessibilityDelegateAdapter) delegate).compat : new AccessibilityDelegateBase(delegate);
            }

            if (accessibilityDelegate == null) {
                accessibilityDelegate = new AccessibilityDelegateBase();
            }

            ViewAccessibility.setAccessibilityDelegate(view, accessibilityDelegate);
            // The tag is written before the change of changeType is announced.
            view.setTag(this.tagKey, value);
            ViewAccessibility.notifyStateChanged(this.changeType, view);
        }
    }
}
