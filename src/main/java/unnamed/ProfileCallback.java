/*
 * Handles API responses for the profile screen. In mode 0 it handles a list of shops: it opens the
 * first shop's detail screen, or shows a prompt when the list is empty or when loading fails. In
 * any other mode it renders a CheckinStatus into the check-in title, description and button, and
 * errors are ignored.
 */
package unnamed;

import android.content.Intent;

import com.galvoto.quanzi.model.CheckinStatus;
import com.galvoto.quanzi.model.Shop;
import com.galvoto.quanzi.ui.ProfileFragment;
import com.galvoto.quanzi.ui.ShopDetailActivity;

import java.util.List;

public final class ProfileCallback implements ResponseCallback {
   public final byte mode;
   public final ProfileFragment fragment;

   public ProfileCallback(ProfileFragment fragment, byte mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   private void ignoreCheckinError(String message) {
   }

   private void ignoreCheckinFailure(String message, ApiException error) {
   }

   @Override
   public final void onError(String message) {
      switch (mode) {
         case 0:
            ProfileFragment fragment = this.fragment;
            // The prompt is shown only while the fragment still has a context.
            if (fragment.getContext() != null) {
               DateFormatter.showPrompt(fragment.getContext(), new ProfileShopPrompt(this, (byte)0));
            }

         // Case 0 falls through into default, which is empty, so nothing more runs.
         default:
      }
   }

   @Override
   public final void onFailure(String message, ApiException error) {
      switch (this.mode) {
         case 0:
            // In mode 0 a failure takes the same path as an error and shows the same prompt. The
            // error object is not used.
            this.onError((String)message);
         default:
      }
   }

   @Override
   public final void onSuccess(Object result) {
      byte mode = this.mode;
      ProfileFragment fragment = this.fragment;
      switch (mode) {
         case 0:
            List shops = (List)result;
            // All UI work is skipped once the fragment is detached or has no context.
            if (fragment.isAdded() && fragment.getContext() != null) {
               // A null or empty list shows prompt variant 1. Otherwise only the first shop is
               // opened, by its id.
               if (shops != null && !shops.isEmpty()) {
                  Shop shop = (Shop)shops.get(0);
                  Intent intent = new Intent(fragment.getContext(), ShopDetailActivity.class);
                  intent.putExtra("shop_id", shop.id);
                  fragment.startActivity(intent);
               } else {
                  DateFormatter.showPrompt(fragment.getContext(), new ProfileShopPrompt(this, (byte)1));
               }
            }
            return;
         default:
            CheckinStatus status = (CheckinStatus)result;
            // The status drives every view below. For example, checkedToday true with 3 days and
            // 40 points gives the checked-in title and button text, "连续 3 天 · 积分 40", the ghost
            // background and the secondary text color.
            if (fragment.isAdded()) {
               ProfileFragment.getCheckinTitle(fragment).setText(status.checkedToday ? "今日已签到" : "每日签到");
               ProfileFragment.getCheckinDesc(fragment).setText("连续 " + status.continuousDays + " 天 · 积分 " + status.points);
               ProfileFragment.getBtnCheckin(fragment).setText(status.checkedToday ? "已签到" : "去签到");
               ProfileFragment.getBtnCheckin(fragment).setBackgroundResource(status.checkedToday ? com.galvoto.quanzi.R.drawable.bg_btn_ghost_on : com.galvoto.quanzi.R.drawable.bg_btn_brand);
               // requireContext is reached only after the isAdded check has passed.
               ProfileFragment.getBtnCheckin(fragment).setTextColor(ResourceUtils.getColor(fragment.requireContext(), status.checkedToday ? com.galvoto.quanzi.R.color.text_secondary : com.galvoto.quanzi.R.color.btn_primary_text));
            }

      }
   }
}
