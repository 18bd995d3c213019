/*
 * Reports mall load failures on MallActivity's empty-state text. A failure with sub-code 16001
 * hides the category bar, turns off paging and shows a not-yet-open message. Any other failure
 * shows a pull-to-refresh hint, and onError shows a no-goods message.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.MallActivity;

import java.util.List;

/** 商城加载回调：空态区分"没货"和"功能未开放"。 */
public final class MallLoadCallback implements ResponseCallback {

  public final MallActivity activity;

  public MallLoadCallback(MallActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Object result) {
    List goodsList = (List) result;
  }

  @Override
  public void onFailure(String message, ApiException error) {
    // 商城 16001 表示功能未开放：隐藏分类栏并告知用户。其它错误给通用空态文案，引导重试。
    if (error != null && error.subCode == 16001) {
      // categoryScroll and listLoader are checked for null before use, but emptyText is used
      // without a check, so it must always exist.
      if (activity.categoryScroll != null) {
        activity.categoryScroll.setVisibility(View.GONE);
      }
      // 功能未开放时同时关掉分页加载。
      if (activity.listLoader != null) {
        activity.listLoader.enabled = false;
        activity.listLoader.setState(0);
      }
      activity.emptyText.setText("积分商城暂未开放\n敬请期待");
      activity.emptyText.setVisibility(View.VISIBLE);
    } else {
      activity.emptyText.setText("暂时打不开商城\n下拉刷新试试");
      activity.emptyText.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onError(String message) {
    ViewUtils2.setText(activity.emptyText, "商城暂时没有上架商品");
    activity.emptyText.setVisibility(View.VISIBLE);
  }

}
