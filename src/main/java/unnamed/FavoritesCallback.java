/*
 * Serves FavoritesActivity as the single handler for several callbacks: confirming a new folder
 * name, long-press actions on an item, pull-to-refresh, item clicks, and delivering loaded item
 * pages. Network calls go through the activity's HttpApiClient, with results routed to folder and
 * multi-target callbacks. Every path reads or changes state held by the activity, such as
 * favoriteItems and refreshController.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.galvoto.quanzi.model.FavoriteFolder;
import com.galvoto.quanzi.model.FavoriteItem;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.FavoritesActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.ProductDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class FavoritesCallback implements ActionCallback, ItemCallback, ItemActionListener, ItemsCallback, ActionCallback2 {
   public final FavoritesActivity activity;

   public FavoritesCallback(FavoritesActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onInputConfirmed(String name) {
      FavoritesActivity activity = this.activity;
      // A name that matches an existing folder only shows a tip, and no request is sent.
      if (activity.hasFolder(name)) {
         TipBar.showTip(activity, "已有同名收藏夹");
      } else {
         ApiClient client = ApiClientFactory.from(activity);
         JSONObject body = FavoriteFolder.createBody(name);
         ((HttpApiClient)client).request("POST", "favorites/folders", body, new ResponseParser3((byte)16), new FavoriteFolderCallback(activity, name, (byte)0));
      }

   }

   @Override
   public void onItemAction(Object value) {
      FavoriteItem item = (FavoriteItem)value;
      // The sheet shows these two fixed options in this order, and MultiActionListener2 gets the
      // chosen item.
      List options = Arrays.asList("移动到收藏夹", "取消收藏");
      String title;
      // An item with an empty preview uses its type label as the sheet title instead.
      if (item.preview.isEmpty()) {
         title = item.typeLabel();
      } else {
         title = item.preview;
      }

      FavoritesActivity activity = this.activity;
      AppUpdateHelper.showOptionSheet(activity, title, null, options, -1, false, false, new MultiActionListener2(activity, item, (byte)21));
   }

   @Override
   public void onRefresh() {
      FavoritesActivity activity = this.activity;
      ApiClient client = ApiClientFactory.from(activity);
      ((HttpApiClient)client).request("GET", "favorites/folders", null, new ResponseParser3((byte)20), new MultiTargetCallback(activity, (byte)1));
      PagedListLoader loader = activity.refreshController;
      if (loader != null) {
         loader.refresh();
      }

   }

   @Override
   public void onItemClick(Object value) {
      FavoriteItem item = (FavoriteItem)value;
      // Any unknown type keeps -1 and ends in the default branch, which shows an unsupported-type
      // tip.
      byte target = -1;
      String targetType = item.targetType;
      switch (targetType) {
         case "product":
            target = 0;
            break;
         case "job":
            target = 1;
            break;
         case "post":
            target = 2;
            break;
         case "confession":
            target = 3;
            break;
         default:
            break;
      }

      Context context = this.activity;
      Intent intent;
      // Each supported type opens its own detail screen with the target id under a type-specific
      // extra key. The "job" type only shows a tip and starts nothing.
      switch (target) {
         case 0:
            intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("product_id", item.targetId);
            context.startActivity(intent);
            break;
         case 1:
            TipBar.showTip(context, "招聘功能已下线");
            break;
         case 2:
            intent = new Intent(context, PostDetailActivity.class);
            intent.putExtra("post_id", item.targetId);
            context.startActivity(intent);
            break;
         case 3:
            intent = new Intent(context, ConfessionDetailActivity.class);
            intent.putExtra("confession_id", item.targetId);
            context.startActivity(intent);
            break;
         default:
            TipBar.showTip(context, "暂不支持打开该类型");
      }

   }

   @Override
   public void dispatch(List items, boolean append) {
      FavoritesActivity activity = this.activity;
      ArrayList favoriteItems = activity.favoriteItems;
      // When append is false the new page replaces the list, and when it is true the page is added
      // after the existing items.
      if (!append) {
         favoriteItems.clear();
      }

      favoriteItems.addAll(items);
      // Folder tabs and the filtered view are rebuilt only after favoriteItems already holds the
      // new items.
      activity.buildFolderTabs();
      activity.filterItems();
   }
}
