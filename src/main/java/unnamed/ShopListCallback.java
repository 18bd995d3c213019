/*
 * Applies list responses in ShopListActivity: kind 0 fills the shop list and any other kind the
 * product list. A result is used only if requestId still equals activity.requestSeq, so answers to
 * superseded requests are dropped. Errors and failures both stop the refresh indicator and show
 * the message, for either kind.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.ShopListActivity;

import java.util.ArrayList;
import java.util.List;

public final class ShopListCallback implements ResponseCallback {

  public final byte kind;
  public final ShopListActivity activity;
  public final int requestId;

  public ShopListCallback(ShopListActivity activity, int requestId, byte kind) {
    this.kind = kind;
    this.activity = activity;
    this.requestId = requestId;
  }

  @Override
  public void onSuccess(Object data) {
    byte kind = this.kind;
    int requestId = this.requestId;
    ShopListActivity activity = this.activity;
    switch (kind) {
      case 0: {
        List shops = (List) data;
        if (activity.isAlive() && requestId == activity.requestSeq) {
          activity.refreshLayout.setRefreshing(false);
          activity.currentPage = 1;
          // loadingMore is true only when a full page of 20 or more came back; a page of 19 or a
          // null list sets it false.
          activity.loadingMore = shops != null && shops.size() >= 20;
          activity.listAdapter.setItems(shops);
            activity.emptyBox.setVisibility(
                activity.listAdapter.items.isEmpty() ? View.VISIBLE : View.GONE);
            activity.emptyText.setText(activity.getEmptyMessage());
        }
        break;
      }
      default: {
        List products = (List) data;
        if (activity.isAlive() && requestId == activity.requestSeq) {
          activity.refreshLayout.setRefreshing(false);
          activity.productAdapter.setItems(products);
            activity.emptyBox.setVisibility(
                activity.productAdapter.items.isEmpty() ? View.VISIBLE : View.GONE);
            activity.emptyText.setText(activity.getEmptyMessage());
        }
        break;
      }
    }
  }

  @Override
  public void onError(String message) {
    byte kind = this.kind;
    ShopListActivity activity = this.activity;
    int requestId = this.requestId;
    switch (kind) {
      case 0:
        // Unlike the success path, no isAlive check is made here.
        if (requestId == activity.requestSeq) {
          activity.refreshLayout.setRefreshing(false);
          TipBar.showTip(activity, message);
        }
        break;
      default:
        if (requestId == activity.requestSeq) {
          activity.refreshLayout.setRefreshing(false);
          TipBar.showTip(activity, message);
        }
        break;
    }
  }

  @Override
  public void onFailure(String message, ApiException cause) {
    switch (kind) {
      case 0:
        // Failures get no extra handling; the cause is ignored.
        onError(message);
        break;
      default:
        onError(message);
        break;
    }
  }
}
