package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewLayerCompat 的实现，直接调用 View 的对应方法
 */
public final class ViewUtilsApi extends ViewLayerCompat {

    /**
     * 构造函数
     *
     * @param b 传给父类的标识
     */
    public ViewUtilsApi(byte b) {
        // The byte is only passed on to ViewLayerCompat.
        super(b);
    }

    /**
     * 设置视图的左、上、右、底位置
     *
     * @param view   目标视图
     * @param left   左边位置
     * @param top    顶部位置
     * @param right  右边位置
     * @param bottom 底部位置
     */
    @Override
    public final void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    /**
     * 设置视图的变换透明度
     *
     * @param view  目标视图
     * @param alpha 透明度值
     */
    @Override
    public final void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    /**
     * 设置视图的过渡可见性
     *
     * @param view  目标视图
     * @param visibility  可见性
     */
    @Override
    public final void setTransitionVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    /**
     * 将变换矩阵转换为全局坐标
     *
     * @param view   目标视图
     * @param matrix 变换矩阵
     */
    @Override
    public final void transformToGlobal(View view, Matrix matrix) {
        // The matrix is changed in place to map local coordinates to global ones; pass a copy to
        // keep the original.
        view.transformMatrixToGlobal(matrix);
    }

    /**
     * 将变换矩阵转换为本地坐标
     *
     * @param viewGroup 父视图组
     * @param matrix    变换矩阵
     */
    @Override
    public final void transformToLocal(ViewGroup viewGroup, Matrix matrix) {
        viewGroup.transformMatrixToLocal(matrix);
    }

    /**
     * 获取视图的变换透明度
     *
     * @param view 目标视图
     * @return 透明度值
     */
    @Override
    public final float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }
}
