/*
 * Dispatches callbacks for many unrelated parts of the app through one class. Each instance pairs
 * a type byte with a target object, and every callback method switches on that byte and casts the
 * target to the class that branch expects. Network callbacks (onSuccess, onError, onFailure)
 * update screens such as favourites, feedback, legal documents, likes, invites and the unread
 * badge. The formatter methods render Feedback items, and the menu callback routes
 * bottom-navigation taps to MainActivity. parseBlock and parseElement read EBML elements into a
 * shared ExtractorContext, and createWithExtras builds models from an initializer array. The
 * creator must choose a type whose branches match the target's real class, or the casts fail with
 * ClassCastException.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.arch.core.util.Function;
import androidx.media3.common.ColorInfo;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.MainActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Feedback;
import com.galvoto.quanzi.model.LegalDoc;
import com.galvoto.quanzi.model.Recommend;
import com.galvoto.quanzi.ui.FavoritesActivity;
import com.galvoto.quanzi.ui.FeedPageView;
import com.galvoto.quanzi.ui.FeedbackActivity;
import com.galvoto.quanzi.ui.HomeFragment;
import com.galvoto.quanzi.ui.InviteActivity;
import com.galvoto.quanzi.ui.LegalActivity;
import com.galvoto.quanzi.ui.LikesActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;
import com.galvoto.quanzi.ui.MineListActivity;
import com.galvoto.quanzi.ui.MyFeedbackActivity;
import com.galvoto.quanzi.ui.MyProductsActivity;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One object serves as many kinds of callback. Which behaviour runs depends on type, and what
 * target must be depends on both type and the method called. For example, type 13 needs a
 * LegalActivity for onSuccess and onError. parseBlock and parseElement need an ExtractorContext
 * whatever the type.
 */
public final class MultiTargetCallback implements ResponseCallback, LabelFormatter, ViewModelProvider.Factory, Function, AudioSinkListener, MenuBuilder.Callback {
   /**
    * Selects the branch in onSuccess, onError and onFailure. It is fixed at construction: the
    * convenience constructors use 11, 0 and 24, and the general constructor takes any value.
    */
   public final byte type;
   /**
    * The object that the branches cast and act on. It is not final, and the no-argument
    * constructor leaves it null.
    */
   public Object target;

   /**
    * General form. The caller must pass a target whose class matches what the chosen type's
    * branches cast to.
    */
   public MultiTargetCallback(Object target, byte type) {
      this.type = type;
      this.target = target;
   }

   /**
    * Type 11 holds a content URI bundle. On API 25 and above it wraps the values in
    * InputContentWrapper, and below that in ContentInfoHolder tagged 19. Type 11 reaches only the
    * empty-return branches of onError and onFailure.
    */
   public MultiTargetCallback(Uri uri, ClipDescription description, Uri linkUri) {
      this.type = 11;
      if(Build.VERSION.SDK_INT >= 25) {
         this.target = new InputContentWrapper(uri, description, linkUri);
      } else {
         this.target = new ContentInfoHolder(uri, description, linkUri, (byte)19);
      }
   }

   /**
    * Type 0 keeps an EmojiTextViewHelper built from the given view as its target.
    */
   public MultiTargetCallback(TextView view) {
      this.type = 0;
      this.target = new EmojiTextViewHelper(view);
   }

   /**
    * Type 24 leaves target null, so only code that never reads target can run on it. Its onError
    * and onFailure branches return at once.
    */
   public MultiTargetCallback() {
      this.type = 24;
   }

   private void onFailureIgnored(String error) {
   }

   @Override
   public void onError(String message) {
      switch(this.type) {
         case 1:
            // Clears the folders and rebuilds the tabs, so the tab row shows no folders instead of
            // stale ones.
            FavoritesActivity activity1 = (FavoritesActivity)this.target;
            activity1.folders.clear();
            activity1.buildFolderTabs();
            return;
         case 2:
            FeedPageView view = (FeedPageView)this.target;
            // The cause is passed as null here. onFailure's type 2 branch passes the real
            // ApiException to the same method.
            view.onLoadFailed(message, (ApiException) null);
            return;
         case 3:
            FeedbackActivity activity = (FeedbackActivity)this.target;
            String[][] feedbackTypes = FeedbackActivity.feedbackTypes;
            // Runs before the lifecycle check so the submitting state is reset even when the
            // activity is already going away.
            activity.setSubmitting(false);
            if(!activity.isFinishing() && !activity.isDestroyed()) {
               TipBar.showTip(activity, message);
               return;
            }
            break;
         case 5:
            ((ProgressIndicator)this.target).update(-1);
            return;
         case 6:
            ((ProgressIndicator)this.target).update(-1);
         case 7:
         case 8:
         case 10:
         case 11:
         case 15:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
         case 24:
         case 25:
         default:
            return;
         // Type 9 does nothing on error. break leaves the switch and the method ends.
         case 9:
            break;
         case 12:
            InviteActivity inviteActivity = (InviteActivity)this.target;
            int defaultCode = InviteActivity.defaultCode;
            TipBar.showTip(inviteActivity, message);
            return;
         case 13:
            LegalActivity legalActivity = (LegalActivity)this.target;
            if(!legalActivity.isFinishing() && !legalActivity.isDestroyed()) {
               // Replaces the whole document list with one centred, tappable message: a
               // load-failed line, the server message (null becomes empty) and a tap-to-retry
               // line. For message "timeout" the text is "条款加载失败\ntimeout\n\n点击重试". Tapping it
               // runs ClickHandler with tag 3.
               ViewGroup list = (LinearLayout)legalActivity.findViewById(R.id.doc_list);
               list.removeAllViews();
               TextView tv = new TextView(legalActivity);
               String text = "条款加载失败\n";
               message = message == null?"":message;
               text = text+message+"\n\n点击重试";
               tv.setText(text);
               tv.setTextColor(legalActivity.getResources().getColor(R.color.text_secondary));
               tv.setTextSize(14.0F);
               tv.setGravity(Gravity.CENTER);
               // Spacing and padding go through the activity's toPx, so they scale with the
               // activity's conversion and are not raw pixels.
               tv.setLineSpacing((float)legalActivity.toPx(4), 1.0F);
               tv.setPadding(0, legalActivity.toPx(40), 0, 0);
               tv.setOnClickListener(new ClickHandler(legalActivity, (byte)3));
               list.addView(tv);
               return;
            }
            break;
         case 14:
            LikesActivity likesActivity = (LikesActivity)this.target;
            // Stops the pull-to-refresh spinner before showing the tip, so the screen doesn't keep
            // spinning after the failure.
            likesActivity.refreshLayout.setRefreshing(false);
            TipBar.showTip(likesActivity, message);
            return;
         case 16:
            LoudspeakerMineActivity mineActivity = (LoudspeakerMineActivity)this.target;
            // Skips all UI work once isAlive reports false, including stopping the spinner.
            if(mineActivity.isAlive()) {
               mineActivity.swipeRefresh.setRefreshing(false);
               TipBar.showTip(mineActivity, message);
               return;
            }
            break;
         // Type 17 ignores errors and leaves the current badge as it is.
         case 17:
            return;
         case 26:
            MineListActivity mineListActivity = (MineListActivity)this.target;
            TipBar.showTip(mineListActivity, message);
            return;
         case 27:
            MyFeedbackActivity activity2 = (MyFeedbackActivity)this.target;
            // On failure the list falls back to feedback cached locally by the success branch. If
            // that cache is empty, the empty view shows a load-failed text with a pull-to-retry
            // hint. If it has entries, they are shown and a tip says the screen is offline and
            // showing local records.
            if (!activity2.isFinishing() && !activity2.isDestroyed()) {
               activity2.refreshLayout.setRefreshing(false);
               activity2.feedbackAdapter.setItems(JsonUtils.loadCachedFeedback(activity2));
               // The adapter's items are assumed to be an ArrayList. Emptiness is checked after
               // setItems, so it reflects the cached list just loaded.
               boolean isEmpty = ((ArrayList)activity2.feedbackAdapter.items).isEmpty();
               TextView itemView2 = activity2.emptyText;
               if (isEmpty) {
                  ViewUtils2.setText(itemView2, "反馈加载失败\n下拉可以重试");
                  activity2.emptyText.setVisibility(View.VISIBLE);
               } else {
                  itemView2.setVisibility(View.GONE);
                  TipBar.showTip(activity2, "当前离线，显示的是本地记录");
               }
            }
      }
   }

   private void onFailureWithCause(String message, ApiException cause) {
   }

   private void onInfo(String message) {
   }

   private void onInfoWithCause(String message, ApiException cause) {
   }

   private void onWarning(String message) {
   }

   private void onWarningWithCause(String message, ApiException cause) {
   }

   @Override
   public ActivityResultRegistry apply(Object input) {
      return (ActivityResultRegistry)this.target;
   }

   @Override
   public ViewModel create(Class modelClass) {
      throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
   }

   public ViewModel createWithExtras(Class vmClass, ModelExtras extras) {
      // target must be a ModelInitializer array. The loop checks every entry, and each one whose
      // type equals vmClass creates a fresh BasicModel, so with duplicates the last match wins.
      // With no match, the message names the class, e.g. "No initializer set for given class
      // com.example.Foo". The null return is reached only if throwIllegalArgument returns
      // normally.
      ModelInitializer[] initializers = (ModelInitializer[])this.target;
      BasicModel model = null;
      int len = initializers.length;

      for(int index = 0; index < len; ++index) {
         ModelInitializer initializer = initializers[index];
         if(initializer.type.equals(vmClass)) {
            model = new BasicModel();
         }
      }

      if(model != null) {
         return model;
      } else {
         ResponseConverter.throwIllegalArgument("No initializer set for given class ".concat(vmClass.getName()));
         return null;
      }
   }

   @Override
   public boolean isEmpty(Object data) {
      return false;
   }

   @Override
   public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
      NavigationBarView.OnItemSelectedListener listener = selectedListenerOf((BottomNavigationView)this.target);
      if(listener != null) {
         MainActivity activity = ((MainNavListener)listener).activity;
         int id = item.getItemId();
         if(id == R.id.nav_publish) {
            activity.onPublishClicked();
            return true;
         }

         // The id is read again, and the branches below choose the tab index passed to selectTab.
         id = item.getItemId();
         int tab;
         if(id == R.id.nav_board) {
            tab = 1;
         } else if(id == R.id.nav_message) {
            tab = 2;
         } else if(id == R.id.nav_me) {
            tab = 3;
         } else {
            tab = 0;
         }

         activity.selectTab(tab);
      }

      return false;
   }

   /**
    * The item-selected listener the navigation view holds. The view keeps it in a private field
    * with no getter, so it is read by reflection; null when none is set or it cannot be read.
    */
   private static NavigationBarView.OnItemSelectedListener selectedListenerOf(NavigationBarView view) {
      // The field is looked up by its exact name. If it is absent, getDeclaredField throws
      // NoSuchFieldException, which is caught, so menu taps then do nothing.
      try {
         Field field = NavigationBarView.class.getDeclaredField("selectedListener");
         field.setAccessible(true);
         return (NavigationBarView.OnItemSelectedListener)field.get(view);
      } catch(ReflectiveOperationException e) {
         return null;
      }
   }

   @Override
   public void onSuccess(Object data) {
      // These are shared across branches: preview is used only by type 3 and empty only by type
      // 16.
      String preview = "";
      boolean empty = true;
      switch(this.type) {
      // The folder list is replaced only while the activity is alive. A null list leaves it empty,
      // and the tabs are rebuilt from whatever folders now holds.
      case 1: {
         List list = (List)data;
         FavoritesActivity activity = (FavoritesActivity)this.target;
         boolean alive = activity.isAlive();
         ArrayList folders = activity.folders;
         if(alive) {
            folders.clear();
            if(list != null) {
               folders.addAll(list);
            }
            activity.buildFolderTabs();
         }
         return;
      }
      // Type 2 accepts the list and does nothing with it.
      case 2: {
         List list = (List)data;
         return;
      }
      case 3: {
         // setSubmitting(false) runs before the lifecycle check. When the activity is alive, a
         // feedback with a positive id is first recorded in local history, and then the remaining
         // steps always run, even for a null feedback or an id of 0 or less.
         Feedback feedback = (Feedback)data;
         FeedbackActivity activity = (FeedbackActivity)this.target;
         String[][] feedbackTypes = FeedbackActivity.feedbackTypes;
         activity.setSubmitting(false);
         if(!activity.isFinishing() && !activity.isDestroyed()) {
            if(feedback != null && feedback.id > 0L) {
               // Any Throwable from the history bookkeeping is caught and ignored, so JSON or
               // storage errors never stop the unread refresh, draft clearing or confirm sheet
               // below.
               try {
                  // Prepend the new feedback to the local history unless it is already there
                  JSONArray history = JsonUtils.loadHistory(activity);
                  // Scans the stored history for an entry with the same id. A match means the
                  // feedback was already recorded, and the loop exits without writing, so repeated
                  // success callbacks add no duplicates.
                  int index = 0;
                  while(true) {
                     if(index >= history.length()) {
                        JSONObject entry = new JSONObject();
                        entry.put("id", feedback.id);
                        entry.put("type", feedback.type);
                        entry.put("type_label", feedback.typeText());
                        entry.put("status", feedback.status);
                        String content = feedback.content;
                        if(content != null) {
                           preview = content.replace('\n', ' ');
                        }
                        // Newlines become spaces, and text over 60 characters is cut to 60 and
                        // followed by an ellipsis. A 75-character content gives a 61-character
                        // preview. Null content keeps the empty preview.
                        entry.put("preview", preview.length() > 60 ? preview.substring(0, 60) + "\u2026" : preview);
                        entry.put("created_at", feedback.createdAt);
                        // The new entry goes first, then old entries in order until the array
                        // holds 100. With 100 stored entries, the new one plus the first 99 are
                        // kept and the last old one is dropped.
                        JSONArray updated = new JSONArray();
                        updated.put(entry);
                        for(int i = 0; i < history.length() && updated.length() < 100; i++) {
                           updated.put(history.get(i));
                        }
                        // Stored as one JSON string under key "items" in the private
                        // "feedback_history" preferences. apply() writes asynchronously.
                        activity.getApplicationContext().getSharedPreferences("feedback_history", 0).edit()
                              .putString("items", updated.toString()).apply();
                        break;
                     }
                     JSONObject existing = history.optJSONObject(index);
                     if(existing != null && existing.optLong("id", 0L) == feedback.id) {
                        break;
                     }
                     index++;
                  }
               } catch(Throwable ignored) {
               }
            }
            // Refreshes the unread state, clears the saved draft for this activity's key and shows
            // a one-button confirmation sheet. The sheet's action is handled by FeedbackCallback.
            JsonUtils.refreshUnread(activity);
            DraftStore.clear(0, activity.draftKey);
            AppUpdateHelper.showConfirmSheet(activity, "\u63d0\u4ea4\u6210\u529f",
                  "\u6211\u4eec\u5df2\u6536\u5230\u4f60\u7684\u53cd\u9988\uff0c\u5904\u7406\u540e\u4f1a\u901a\u8fc7\u300c\u6d88\u606f\u300d\u9875\u7684\u7ad9\u5185\u901a\u77e5\u56de\u590d\u4f60\u3002",
                  "\u53bb\u6d88\u606f\u9875", false, new FeedbackCallback(activity));
         }
         return;
      }
      case 5: {
         // A null count becomes 0 and negatives are clamped to 0, so -3 updates with 0 and 7 with
         // 7.
         Integer count = (Integer)data;
         int value = count == null ? 0 : count.intValue();
         ((ProgressIndicator)this.target).update(Math.max(0, value));
         return;
      }
      case 6: {
         // Unlike type 5, only null is mapped to 0, and any other value is passed through
         // unchanged.
         Integer count = (Integer)data;
         ((ProgressIndicator)this.target).update(count == null ? 0 : count.intValue());
         return;
      }
      case 9: {
         // The recommendation is cached and displayed only while the fragment is added. A detached
         // fragment drops the result without caching it.
         Recommend recommend = (Recommend)data;
         HomeFragment fragment = (HomeFragment)this.target;
         if(fragment.isAdded()) {
            Recommend.cache(recommend);
            HomeFragment.showRecommend(fragment);
         }
         return;
      }
      case 12: {
         // The Boolean result is not inspected. Reaching onSuccess counts as success: the input is
         // cleared, a tip is shown and the stats are reloaded for statsKey.
         Boolean result = (Boolean)data;
         InviteActivity activity = (InviteActivity)this.target;
         int defaultCode = InviteActivity.defaultCode;
         if(activity.isAlive()) {
            activity.codeInput.setText("");
            TipBar.showTip(activity, "\u9080\u8bf7\u7801\u5df2\u4f7f\u7528\uff0c\u5956\u52b1\u5df2\u53d1\u653e");
            activity.loadStats(activity.statsKey);
         }
         return;
      }
      case 13: {
         // Keeps only documents that are published and have a non-empty type, then rebuilds the
         // list container from scratch. A null or fully filtered list shows a single centred
         // placeholder instead of rows.
         List list = (List)data;
         LegalActivity activity = (LegalActivity)this.target;
         boolean finishing = activity.isFinishing();
         ArrayList docs = activity.entries;
         if(!finishing && !activity.isDestroyed()) {
            docs.clear();
            if(list != null) {
               for(LegalDoc doc : (List<LegalDoc>)list) {
                  if(doc.published() && !doc.type.isEmpty()) {
                     docs.add(doc);
                  }
               }
            }
            ViewGroup container = (LinearLayout)activity.findViewById(R.id.doc_list);
            container.removeAllViews();
            if(docs.isEmpty()) {
               TextView emptyView = new TextView(activity);
               emptyView.setText("\u6682\u65e0\u6761\u6b3e\u5185\u5bb9");
               emptyView.setTextColor(activity.getResources().getColor(R.color.text_hint));
               emptyView.setTextSize(14.0F);
               emptyView.setGravity(Gravity.CENTER);
               emptyView.setPadding(0, activity.toPx(40), 0, 0);
               container.addView(emptyView);
            } else {
               // Each kept document becomes one card row: a text column (title, optional summary,
               // optional meta line) and a chevron icon. The whole row is clickable.
               int size = docs.size();
               int index = 0;
               while(index < size) {
                  Object item = docs.get(index);
                  index++;
                  LegalDoc doc = (LegalDoc)item;
                  LinearLayout row = new LinearLayout(activity);
                  // The text column gets width 0 with weight 1, so it takes all space left of the
                  // 18px-scaled chevron.
                  row.setOrientation(LinearLayout.HORIZONTAL);
                  row.setGravity(Gravity.CENTER_VERTICAL);
                  row.setBackgroundResource(R.drawable.bg_card_white);
                  row.setPadding(activity.toPx(14), activity.toPx(14), activity.toPx(14), activity.toPx(14));
                  row.setClickable(true);
                  row.setFocusable(true);
                  LinearLayout textColumn = new LinearLayout(activity);
                  textColumn.setOrientation(LinearLayout.VERTICAL);
                  row.addView(textColumn, new LinearLayout.LayoutParams(0, -2, 1.0F));
                  TextView titleView = new TextView(activity);
                  // Falls back to the document type when the title is empty. The type is non-empty
                  // because of the filter above.
                  titleView.setText(doc.title.isEmpty() ? doc.type : doc.title);
                  titleView.setTextSize(16.0F);
                  titleView.setTextColor(activity.getResources().getColor(R.color.text_primary));
                  titleView.setTypeface(null, Typeface.BOLD);
                  textColumn.addView(titleView);
                  // The summary is shown only when non-empty, limited to two lines and ellipsized
                  // at the end.
                  if(!doc.summary.isEmpty()) {
                     TextView summaryView = new TextView(activity);
                     summaryView.setText(doc.summary);
                     summaryView.setTextSize(12.0F);
                     summaryView.setTextColor(activity.getResources().getColor(R.color.text_secondary));
                     summaryView.setLineSpacing(activity.toPx(2), 1.0F);
                     summaryView.setMaxLines(2);
                     summaryView.setEllipsize(TextUtils.TruncateAt.END);
                     LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                             LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                     params.topMargin = activity.toPx(4);
                     textColumn.addView(summaryView, params);
                  }
                  // Joins the subtitle and the item count with " · ". With subtitle "v2" and
                  // itemsCount 5 the meta is "v2 · 5 项". With an empty subtitle and a count of 0
                  // no meta view is added.
                  StringBuilder meta = new StringBuilder();
                  String subtitle = doc.subtitle();
                  if(!subtitle.isEmpty()) {
                     meta.append(subtitle);
                  }
                  if(doc.itemsCount > 0) {
                     if(meta.length() > 0) {
                        meta.append(" \u00b7 ");
                     }
                     meta.append(doc.itemsCount);
                     meta.append(" \u9879");
                  }
                  if(meta.length() > 0) {
                     TextView metaView = new TextView(activity);
                     metaView.setText(meta.toString());
                     metaView.setTextSize(12.0F);
                     metaView.setTextColor(activity.getResources().getColor(R.color.text_hint));
                     LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                             LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                     params.topMargin = activity.toPx(6);
                     textColumn.addView(metaView, params);
                  }
                  ImageView chevron = new ImageView(activity);
                  chevron.setImageResource(R.drawable.ic_chevron);
                  chevron.setImageTintList(ColorStateList.valueOf(activity.getResources()
                        .getColor(R.color.text_hint)));
                  // The chevron is toPx(18) square with a toPx(10) start margin, and it is tinted
                  // with the hint colour.
                  ViewGroup.MarginLayoutParams iconParams = new LinearLayout.LayoutParams(activity.toPx(18), activity.toPx(18));
                  iconParams.setMarginStart(activity.toPx(10));
                  row.addView(chevron, iconParams);
                  LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                  rowParams.bottomMargin = activity.toPx(10);
                  row.setLayoutParams(rowParams);
                  // Each row gets its own listener bound to its document, with tag 27.
                  row.setOnClickListener(new ClickActionListener(activity, doc, (byte)27));
                  container.addView(row);
               }
            }
         }
         return;
      }
      case 14: {
         // A successful load resets page to 1. isLoading becomes true only when at least 50 items
         // came back: 50 gives true, 49 or null gives false. The list then goes to resolveItems
         // with false.
         List list = (List)data;
         LikesActivity activity = (LikesActivity)this.target;
         activity.refreshLayout.setRefreshing(false);
         activity.page = 1;
         activity.isLoading = list != null && list.size() >= 50;
         activity.resolveItems(list, false);
         return;
      }
      case 16: {
         // Replaces the adapter's items in place and notifies it. Then exactly one of the empty
         // text and the recycler is shown. empty starts true and becomes false only when items
         // remain.
         List list = (List)data;
         LoudspeakerMineActivity activity = (LoudspeakerMineActivity)this.target;
         if(activity.isAlive()) {
            activity.swipeRefresh.setRefreshing(false);
            OrderListAdapter adapter = activity.adapter;
            ArrayList items = (ArrayList)adapter.items;
            items.clear();
            if(list != null) {
               items.addAll(list);
            }
            adapter.notifyDataSetChanged();
            if(((ArrayList)activity.adapter.items).size() != 0) {
               empty = false;
            }
            activity.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
            activity.recycler.setVisibility(!empty ? View.VISIBLE : View.GONE);
         }
         return;
      }
      case 17: {
         // A null count is treated as 0. With no navBar, nothing is updated.
         Integer count = (Integer)data;
         MainActivity activity = (MainActivity)this.target;
         int unread;
         if(count == null) {
            unread = 0;
         } else {
            unread = count;
         }
         BottomNavigationView navBar = activity.navBar;
         if(navBar != null) {
            // The badge is shown only when the messages screen is not visible and there are unread
            // items. In every other case, including a count of 0, it is removed.
            if(!activity.messagesVisible && unread > 0) {
               BadgeDrawable badge = navBar.getOrCreateBadge(R.id.nav_message);
               // Counts above 99 show "99+": with at most 3 characters the badge caps the number
               // at 99 and adds "+". For example, 150 shows "99+" and 42 shows 42.
               if(unread > 99) {
                  if(badge.getMaxCharacterCount() != 3) {
                     badge.setMaxCharacterCount(3);
                  }
                  badge.setNumber(unread);
               } else {
                  badge.setNumber(unread);
               }
               int color = activity.getResources().getColor(R.color.danger);
               // The badge replaces its fill and redraws only when the colour differs.
               badge.setBackgroundColor(color);
               badge.setBadgeTextColor(activity.getResources().getColor(R.color.white));
               badge.setVisible(true);
            } else {
               navBar.removeBadge(R.id.nav_message);
            }
         }
         return;
      }
      case 26: {
         // The Boolean result is not inspected. The history list is cleared with setItems(null),
         // the empty text is set and shown, and a tip confirms the clearing.
         Boolean result = (Boolean)data;
         MineListActivity activity = (MineListActivity)this.target;
         if(activity.isAlive()) {
            activity.adapter.setItems(null);
            ViewUtils2.setText(activity.emptyView,
                  "\u8fd8\u6ca1\u6709\u6d4f\u89c8\u8bb0\u5f55\n\u770b\u8fc7\u7684\u5e16\u5b50\u4f1a\u51fa\u73b0\u5728\u8fd9\u91cc");
            activity.emptyView.setVisibility(View.VISIBLE);
            TipBar.showTip(activity, "\u5df2\u6e05\u7a7a\u6d4f\u89c8\u5386\u53f2");
         }
         return;
      }
      case 27: {
         // A null list is shown as an empty list, but the original value, possibly null, is what
         // goes to saveCachedFeedback. That cache is what onError's type 27 branch reads back.
         List list = (List)data;
         MyFeedbackActivity activity = (MyFeedbackActivity)this.target;
         if(!activity.isFinishing() && !activity.isDestroyed()) {
            activity.refreshLayout.setRefreshing(false);
            List items = list == null ? new ArrayList<>() : list;
            activity.feedbackAdapter.setItems(items);
            ViewUtils2.setText(activity.emptyText,
                  "\u8fd8\u6ca1\u6709\u63d0\u4ea4\u8fc7\u53cd\u9988\n\u9047\u5230\u95ee\u9898\u53ef\u4ee5\u968f\u65f6\u544a\u8bc9\u6211\u4eec");
            // Visibility follows the adapter's items after setItems, not the list argument.
            activity.emptyText.setVisibility(((ArrayList)activity.feedbackAdapter.items).isEmpty() ? View.VISIBLE : View.GONE);
            JsonUtils.saveCachedFeedback(activity, list);
         }
         return;
      }
      default: {
         // Every type without its own case lands here, and the cast expects a MyProductsActivity
         // and a Map of counts. The counts are replaced only while the activity is alive, and then
         // the category tabs are rebuilt.
         Map map = (Map)data;
         MyProductsActivity activity = (MyProductsActivity)this.target;
         boolean finishing = activity.isFinishing();
         HashMap counts = activity.counts;
         if(!finishing && !activity.isDestroyed()) {
            counts.clear();
            if(map != null) {
               counts.putAll(map);
            }
            activity.buildCategoryTabs();
         }
         return;
      }
      }
   }

   /**
    * Logs the error, then notifies through the target's event dispatcher. The notifier (tag 4) is
    * posted to the dispatcher's handler, so it runs on that handler's thread. With no handler the
    * error is only logged.
    */
   public void onAudioSinkError(Exception error) {
      ApiClientFactory.logError("MediaCodecAudioRenderer", "Audio sink error", error);
      HandlerDispatcher dispatcher = ((AudioSinkHost)this.target).eventDispatcher;
      Handler handler = dispatcher.handler;
      if(handler != null) {
         handler.post(new AudioErrorNotifier(dispatcher, error, (byte)4));
      }
   }

   @Override
   public void onFailure(String message, ApiException error) {
      switch(this.type) {
      case 1:
      case 5:
      case 6:
         this.onError(message);
         return;
      case 2:
         FeedPageView pageView = (FeedPageView) this.target;
         pageView.onLoadFailed(message, error);
         return;
      case 3:
         FeedbackActivity feedbackActivity = (FeedbackActivity) this.target;
         String[][] feedbackTypes = FeedbackActivity.feedbackTypes;
         feedbackActivity.setSubmitting(false);
         if (!feedbackActivity.isFinishing() && !feedbackActivity.isDestroyed()) {
            // Code 429 shows a fixed tip telling the user to try again in an hour. Any other code,
            // or a null error, shows the server message instead.
            if (error != null && error.code == 429) {
               TipBar.showTip(feedbackActivity, "提交太频繁了，1 小时后再试");
            } else {
               TipBar.showTip(feedbackActivity, message);
            }
         }

         return;
      case 4:
      case 7:
      case 8:
      case 10:
      case 11:
      case 15:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      default:
         return;
      // Type 9 ignores failures, the same as in onError.
      case 9:
         break;
      case 12:
         this.onError(message);
         return;
      case 13:
         this.onError(message);
         return;
      case 14:
         this.onError(message);
         return;
      case 16:
         this.onError(message);
         return;
      case 26:
         this.onError(message);
         return;
      case 27:
         this.onError(message);
         return;
      }
   }

   /**
    * Reads one binary element into the shared context. For ids 161 and 163 it steps through
    * blockState: 0 reads the track number, 1 reads the timecode, flags and lacing sizes, and 2
    * writes the samples. A partly read block can therefore resume on a later call. The other ids
    * store raw bytes on the current track or context. Any other id throws.
    */
   public void parseBlock(int id, int size, PeekableInput input) throws BaseException {
      ExtractorContext context = (ExtractorContext) this.target;
      VarintReader varintReader = context.varintReader;
      SparseArray tracks = context.tracks;
      ByteBuffer2 seekIdBuffer = context.seekIdBuffer;
      ByteBuffer2 scratch = context.scratch;
      if(id == 161 || id == 163) {
         if(context.blockState == 0) {
            // Reads the track number as an unsigned varint of at most 8 bytes, and keeps its byte
            // length for later size arithmetic. blockDurationUs is reset to Long.MIN_VALUE + 1,
            // the value it holds until parseElement's id 155 sets it.
            context.blockTrackNumber = (int) varintReader.readUnsignedVarint(input, false, true, 8);
            context.blockTrackNumberLength = varintReader.lastLength;
            context.blockDurationUs = -9223372036854775807L;
            context.blockState = 1;
            scratch.reset(0);
         }
         MkvTrack track = (MkvTrack) tracks.get(context.blockTrackNumber);
         // Blocks for unknown track numbers are skipped whole. The skip covers size minus the
         // track-number bytes already read, and the state returns to 0.
         if(track == null) {
            input.skip(size - context.blockTrackNumberLength);
            context.blockState = 0;
            return;
         }
         if(context.blockState == 1) {
            // readScratch fills scratch until it holds 3 bytes: two timecode bytes and a flags
            // byte. Bits 1 and 2 of the flags give the lacing: 0x00 none, 0x02 Xiph, 0x04 fixed,
            // 0x06 EBML.
            context.readScratch(input, 3);
            int lacing = (scratch.data[2] & 6) >> 1;
            if(lacing == 0) {
               context.blockSampleCount = 1;
               // The sizes array is reused across blocks. It grows only when too small, to the
               // larger of double its length or the needed count.
               int[] sizes = context.blockSampleSizes;
               if(sizes == null) {
                  sizes = new int[1];
               } else if(sizes.length < 1) {
                  sizes = new int[Math.max(sizes.length * 2, 1)];
               }
               context.blockSampleSizes = sizes;
               // Without lacing, the single sample is everything after the track number and the 3
               // header bytes. For size 1000 with a 1-byte track number it is 996.
               sizes[0] = size - context.blockTrackNumberLength - 3;
            } else {
               context.readScratch(input, 4);
               // The fourth byte holds the frame count minus one, so 0 to 255 gives 1 to 256
               // samples.
               int count = (scratch.data[3] & 0xff) + 1;
               context.blockSampleCount = count;
               int[] sizes = context.blockSampleSizes;
               if(sizes == null) {
                  sizes = new int[count];
               } else if(sizes.length < count) {
                  sizes = new int[Math.max(sizes.length * 2, count)];
               }
               context.blockSampleSizes = sizes;
               if(lacing != 2) {
                  if(lacing == 1) {
                     // Xiph lacing: each size is a run of 255s ended by a smaller byte
                     int index = 0;
                     int total = 0;
                     int offset = 4;
                     int last;
                     int[] sampleSizes;
                     while(true) {
                        // Every sample but the last is read. Each size is the sum of bytes up to
                        // and including the first byte below 255: 255, 255, 10 gives 520. offset
                        // follows how many scratch bytes are used.
                        last = context.blockSampleCount - 1;
                        sampleSizes = context.blockSampleSizes;
                        if(index >= last) {
                           break;
                        }
                        sampleSizes[index] = 0;
                        while(true) {
                           int next = offset + 1;
                           context.readScratch(input, next);
                           int value = scratch.data[offset] & 0xff;
                           int sum = context.blockSampleSizes[index] += value;
                           if(value != 255) {
                              total += sum;
                              index++;
                              offset = next;
                              break;
                           }
                           offset = next;
                        }
                     }
                     // The last size is what remains of the element after the track number, the
                     // header and lacing bytes (offset) and the earlier samples. It is never
                     // stored explicitly.
                     sampleSizes[last] = size - context.blockTrackNumberLength - offset - total;
                  } else {
                     if(lacing != 3) {
                        throw BaseException.malformed("Unexpected lacing value: " + lacing, null);
                     }
                     // EBML lacing: the first size is a varint, later ones are signed differences
                     int index = 0;
                     int total = 0;
                     int offset = 4;
                     int last;
                     int[] sampleSizes;
                     while(true) {
                        last = context.blockSampleCount - 1;
                        sampleSizes = context.blockSampleSizes;
                        if(index >= last) {
                           break;
                        }
                        sampleSizes[index] = 0;
                        int next = offset + 1;
                        context.readScratch(input, next);
                        // A zero first byte has no marker bit, so the varint length cannot be
                        // found.
                        if(scratch.data[offset] == 0) {
                           throw BaseException.malformed("No valid varint length mask found", null);
                        }
                        int bit = 0;
                        int end;
                        long value;
                        while(true) {
                           if(bit >= 8) {
                              value = 0L;
                              end = next;
                              break;
                           }
                           // Finds the first set bit from the top. Its position gives the number
                           // of extra bytes. The value is the first byte with the marker cleared,
                           // followed by those extra bytes.
                           int mask = 1 << 7 - bit;
                           if((scratch.data[offset] & mask) == 0) {
                              bit++;
                              continue;
                           }
                           end = next + bit;
                           context.readScratch(input, end);
                           value = scratch.data[offset] & 0xff & ~mask;
                           for(; next < end; next++) {
                              value = value << 8 | scratch.data[next] & 0xff;
                           }
                           if(index > 0) {
                              // Sizes after the first are signed, made by subtracting 2^(7*bit+6)
                              // - 1. A one-byte raw 65 gives 65 - 63 = 2, and a two-byte value is
                              // offset by 8191.
                              value -= (1L << bit * 7 + 6) - 1L;
                           }
                           break;
                        }
                        if(value < -2147483648L || value > 2147483647L) {
                           throw BaseException.malformed("EBML lacing sample size out of range.", null);
                        }
                        int sampleSize = (int) value;
                        int[] currentSizes = context.blockSampleSizes;
                        // Each decoded difference is added to the previous size. A first size of
                        // 100 followed by a difference of +2 gives 102, and the running total
                        // feeds the last-size remainder.
                        if(index != 0) {
                           sampleSize += currentSizes[index - 1];
                        }
                        currentSizes[index] = sampleSize;
                        total += sampleSize;
                        index++;
                        offset = end;
                     }
                     sampleSizes[last] = size - context.blockTrackNumberLength - offset - total;
                  }
               } else {
                  // Fixed-size lacing
                  int remaining = size - context.blockTrackNumberLength - 4;
                  int sampleCount = context.blockSampleCount;
                  Arrays.fill(sizes, 0, sampleCount, remaining / sampleCount);
               }
            }
            byte[] data = scratch.data;
            // data[0] is a signed byte, so the relative timecode is a signed 16-bit value: bytes
            // 0xFF 0xFE give -2. It is scaled to microseconds and added to the cluster time.
            int high = data[0] << 8;
            int timecode = data[1] & 0xff | high;
            long clusterTimecodeUs = context.clusterTimecodeUs;
            context.blockTimeUs = context.scaleTimecodeToUs(timecode) + clusterTimecodeUs;
            // The flag is 1 for every block on a track of type 2. On other tracks it is 1 only for
            // id 163 with the top flags bit (0x80) set, and otherwise 0.
            context.blockFlags = track.type != 2 && (id != 163 || (scratch.data[2] & 0x80) != 128) ? 0 : 1;
            context.blockState = 2;
            context.blockSampleIndex = 0;
         }
         // For id 163, each sample is written and committed immediately. Sample i is timed at
         // blockTimeUs + i * defaultSampleDurationNs / 1000, so a 20,000,000 ns duration puts
         // index 2 at +40,000 µs. The state then returns to 0.
         if(id == 163) {
            while(true) {
               int index = context.blockSampleIndex;
               if(index >= context.blockSampleCount) {
                  break;
               }
               int written = context.writeSampleData(input, track, context.blockSampleSizes[index], false);
               long blockTimeUs = context.blockTimeUs;
               context.commitSample(track, context.blockSampleIndex * track.defaultSampleDurationNs / 1000 + blockTimeUs, context.blockFlags, written, 0);
               context.blockSampleIndex++;
            }
            context.blockState = 0;
            return;
         }
         // For the other id, samples are written with the final argument true and each stored size
         // is replaced by the byte count writeSampleData returns. blockState stays 2, so a
         // following id 165 element still finds the block's track.
         while(true) {
            int index = context.blockSampleIndex;
            if(index >= context.blockSampleCount) {
               return;
            }
            int[] sizes = context.blockSampleSizes;
            sizes[index] = context.writeSampleData(input, track, sizes[index], true);
            context.blockSampleIndex++;
         }
      }
      // Block additions are kept only while a block is in state 2, for addId 4 on a track with
      // codec "V_VP9". All other cases are skipped.
      if(id == 165) {
         if(context.blockState == 2) {
            MkvTrack track = (MkvTrack) tracks.get(context.blockTrackNumber);
            int addId = context.blockAddId;
            ByteBuffer2 additionalData = context.blockAdditionalData;
            if(addId == 4 && "V_VP9".equals(track.codecId)) {
               additionalData.reset(size);
               input.readFully(additionalData.data, 0, size);
               return;
            }
            input.skip(size);
         }
         return;
      }
      // The bytes are stored only when the track's blockAddIdType, set through parseElement id
      // 16871, is one of the two accepted values. Otherwise the element is skipped.
      if(id == 16877) {
         context.requireTrack(id);
         MkvTrack track = context.currentTrack;
         int addIdType = track.blockAddIdType;
         if(addIdType != 1685485123 && addIdType != 1685480259) {
            input.skip(size);
            return;
         }
         input.readFully(track.dolbyVisionConfig = new byte[size], 0, size);
         return;
      }
      if(id == 16981) {
         context.requireTrack(id);
         input.readFully(context.currentTrack.strippedHeaderBytes = new byte[size], 0, size);
         return;
      }
      // The key id bytes are read first, then attached to the current track as a new
      // EncryptionInfo.
      if(id == 18402) {
         byte[] keyId = new byte[size];
         input.readFully(keyId, 0, size);
         context.requireTrack(id);
         context.currentTrack.encryptionData = new EncryptionInfo(1, 0, 0, keyId);
         return;
      }
      // A SeekID of 1 to 4 bytes is right-aligned in a zeroed 4-byte buffer and read as an
      // unsigned int. The two bytes 0x12 0x34 give 0x1234 = 4660.
      if(id == 21419) {
         if(size < 0 || size > 4) {
            throw BaseException.malformed("Invalid SeekID size: " + size, null);
         }
         Arrays.fill(seekIdBuffer.data, (byte) 0);
         input.readFully(seekIdBuffer.data, 4 - size, size);
         seekIdBuffer.setPosition(0);
         context.seekEntryId = (int) seekIdBuffer.readUnsignedInt();
         return;
      }
      if(id == 25506) {
         context.requireTrack(id);
         input.readFully(context.currentTrack.codecPrivate = new byte[size], 0, size);
         return;
      }
      if(id == 30322) {
         context.requireTrack(id);
         input.readFully(context.currentTrack.projectionData = new byte[size], 0, size);
         return;
      }
      throw BaseException.malformed("Unexpected id: " + id, null);
   }

   /**
    * Applies one unsigned integer element. Track properties first go through requireTrack and then
    * land on currentTrack. Timing values are scaled to microseconds. Several ids only validate
    * their value and throw for anything unsupported. Unknown ids are ignored.
    */
   public void parseElement(int id, long value) throws BaseException {
      ExtractorContext context = (ExtractorContext) this.target;
      switch(id) {
         case 131:
            context.requireTrack(id);
            context.currentTrack.type = (int)value;
            return;
         case 136:
            context.requireTrack(id);
            context.currentTrack.flagDefault = value == 1L;
            return;
         case 155:
            // Scaled through scaleTimecodeToUs like the other time values, so it depends on
            // timecodeScale being set first.
            context.blockDurationUs = context.scaleTimecodeToUs(value);
            return;
         case 159:
            context.requireTrack(id);
            context.currentTrack.channelCount = (int)value;
            return;
         case 176:
            context.requireTrack(id);
            context.currentTrack.width = (int)value;
            return;
         case 179:
            // Cue times and cluster positions are appended to parallel lists after requireCues.
            context.requireCues(id);
            context.cueTimesUs.add(context.scaleTimecodeToUs(value));
            return;
         case 186:
            context.requireTrack(id);
            context.currentTrack.height = (int)value;
            return;
         case 215:
            context.requireTrack(id);
            context.currentTrack.number = (int)value;
            return;
         case 231:
            context.clusterTimecodeUs = context.scaleTimecodeToUs(value);
            return;
         case 238:
            context.blockAddId = (int)value;
            return;
         case 241:
            // Only the first cluster position is recorded, and later ones are ignored while
            // seenClusterPosition stays true.
            if(!context.seenClusterPosition) {
               context.requireCues(id);
               context.cueClusterPositions.add(value);
               context.seenClusterPosition = true;
               return;
            }
            break;
         case 251:
            context.blockHasReferenceBlock = true;
            return;
         case 16871:
            context.requireTrack(id);
            context.currentTrack.blockAddIdType = (int)value;
            return;
         case 16980:
            // Accepts only 3, and any other value throws naming it, e.g. "ContentCompAlgo 1 not
            // supported".
            if(value != 3L) {
               StringBuilder message = new StringBuilder();
               message.append("ContentCompAlgo ");
               message.append(value);
               message.append(" not supported");
               throw BaseException.malformed(message.toString(), (Throwable)null);
            }
            break;
         case 17029:
            if(value < 1L || value > 2L) {
               StringBuilder message = new StringBuilder();
               message.append("DocTypeReadVersion ");
               message.append(value);
               message.append(" not supported");
               throw BaseException.malformed(message.toString(), (Throwable)null);
            }
            break;
         case 17143:
            if(value != 1L) {
               StringBuilder message = new StringBuilder();
               message.append("EBMLReadVersion ");
               message.append(value);
               message.append(" not supported");
               throw BaseException.malformed(message.toString(), (Throwable)null);
            }
            break;
         case 18401:
            if(value != 5L) {
               StringBuilder message = new StringBuilder();
               message.append("ContentEncAlgo ");
               message.append(value);
               message.append(" not supported");
               throw BaseException.malformed(message.toString(), (Throwable)null);
            }
            break;
         case 18408:
            if(value != 1L) {
               StringBuilder message = new StringBuilder();
               message.append("AESSettingsCipherMode ");
               message.append(value);
               message.append(" not supported");
               throw BaseException.malformed(message.toString(), (Throwable)null);
            }
            break;
         case 21420:
            // Stored as an absolute position by adding the segment content start. A value of 4096
            // with the segment at 59 gives 4155.
            context.seekEntryPosition = value + context.segmentContentPosition;
            return;
         case 21432: {
            int stereoMode = (int)value;
            context.requireTrack(id);
            // Remaps the stored value: 0 to 0, 1 to 2, 3 to 1, 15 to 3. Other values leave
            // stereoMode unchanged.
            switch(stereoMode) {
            case 0:
               context.currentTrack.stereoMode = 0;
               return;
            case 1:
               context.currentTrack.stereoMode = 2;
               return;
            case 3:
               context.currentTrack.stereoMode = 1;
               return;
            case 15:
               context.currentTrack.stereoMode = 3;
               return;
            default:
               return;
            }
         }
         case 21680:
            context.requireTrack(id);
            context.currentTrack.displayWidth = (int)value;
            return;
         case 21682:
            context.requireTrack(id);
            context.currentTrack.displayUnit = (int)value;
            return;
         case 21690:
            context.requireTrack(id);
            context.currentTrack.displayHeight = (int)value;
            return;
         case 21930:
            context.requireTrack(id);
            context.currentTrack.flagForced = value == 1L;
            return;
         case 21938: {
            // Setting the bit depth also marks the track as having colour info.
            context.requireTrack(id);
            MkvTrack track = context.currentTrack;
            track.hasColorInfo = true;
            track.bitsPerChannel = (int)value;
            return;
         }
         case 21998:
            context.requireTrack(id);
            context.currentTrack.maxBlockAdditionId = (int)value;
            return;
         case 22186:
            context.requireTrack(id);
            context.currentTrack.codecDelayNs = value;
            return;
         case 22203:
            context.requireTrack(id);
            context.currentTrack.seekPreRollNs = value;
            return;
         case 25188:
            context.requireTrack(id);
            context.currentTrack.audioBitDepth = (int)value;
            return;
         case 30114:
            context.discardPaddingNs = value;
            return;
         case 30321: {
            context.requireTrack(id);
            int projectionType = (int)value;
            // Only values 0 to 3 are copied. Any other value leaves projectionType as it was.
            switch(projectionType) {
            case 0:
               context.currentTrack.projectionType = 0;
               return;
            case 1:
               context.currentTrack.projectionType = 1;
               return;
            case 2:
               context.currentTrack.projectionType = 2;
               return;
            case 3:
               context.currentTrack.projectionType = 3;
               return;
            default:
               return;
            }
         }
         case 2352003:
            context.requireTrack(id);
            context.currentTrack.defaultSampleDurationNs = (int)value;
            return;
         case 2807729:
            context.timecodeScale = value;
            return;
         default:
            // Colour ids are handled in this inner switch. Unknown ids return here without effect.
            switch(id) {
            case 21945: {
               context.requireTrack(id);
               int range = (int)value;
               // Swaps the codes: 1 is stored as 2 and 2 as 1. Other values are ignored.
               switch(range) {
               case 1:
                  context.currentTrack.colorRange = 2;
                  return;
               case 2:
                  context.currentTrack.colorRange = 1;
                  return;
               default:
                  return;
               }
            }
            case 21946: {
               context.requireTrack(id);
               // The library maps the ISO code, and -1 means there is no mapping, which leaves
               // colorTransfer unchanged.
               int transfer = ColorInfo.isoTransferCharacteristicsToColorTransfer((int)value);
               if(transfer != -1) {
                  context.currentTrack.colorTransfer = transfer;
                  return;
               }
               break;
            }
            case 21947: {
               context.requireTrack(id);
               // hasColorInfo is set even when the primaries code has no mapping and colorSpace
               // stays unchanged.
               context.currentTrack.hasColorInfo = true;
               int space = ColorInfo.isoColorPrimariesToColorSpace((int)value);
               if(space != -1) {
                  context.currentTrack.colorSpace = space;
                  return;
               }
               break;
            }
            case 21948:
               context.requireTrack(id);
               context.currentTrack.maxContentLuminance = (int)value;
               return;
            case 21949:
               context.requireTrack(id);
               context.currentTrack.maxFrameAverageLuminance = (int)value;
               return;
            default:
               return;
            }
            break;
         case 20529:
            // Accepts only 0 for this order value, and any other value throws.
            if(value != 0L) {
               StringBuilder message = new StringBuilder();
               message.append("ContentEncodingOrder ");
               message.append(value);
               message.append(" not supported");
               throw BaseException.malformed(message.toString(), (Throwable)null);
            }
            break;
         case 20530:
            // Accepts only 1 for the scope value, and anything else throws.
            if(value != 1L) {
               StringBuilder message = new StringBuilder();
               message.append("ContentEncodingScope ");
               message.append(value);
               message.append(" not supported");
               throw BaseException.malformed(message.toString(), (Throwable)null);
            }
      }

   }

   /**
    * The menu mode change is ignored.
    */
   @Override
   public void onMenuModeChange(MenuBuilder menu) {
   }

   /**
    * Forwards to the refresh of the target's delegate, so target must be a ScreenController.
    */
   public void refresh() {
      ((ScreenController)this.target).delegate.refresh();
   }

   @Override
   public String toDisplay(Object data) {
      return ((Feedback)data).firstImage();
   }

   @Override
   public String toHint(Object data) {
      Feedback feedback = (Feedback)data;
      return "";
   }

   @Override
   public String toKey(Object data) {
      Feedback feedback = (Feedback)data;
      if(JsonUtils.hasUnread((BaseActivity)this.target, feedback)) {
         return "新回复";
      } else {
         return feedback.hasReply()?"已回复":feedback.statusText();
      }
   }

   @Override
   public String toLabel(Object data) {
      return ((Feedback)data).typeText();
   }

   @Override
   public String toSummary(Object data) {
      Feedback feedback = (Feedback)data;
      StringBuilder summary = new StringBuilder();
      if(feedback.hasReply()) {
         summary.append("管理员：");
         summary.append(AppUpdateHelper.toSingleLine(feedback.reply));
      } else {
         String content = feedback.content;
         if(content != null && !content.isEmpty()) {
            summary.append(AppUpdateHelper.toSingleLine(feedback.content));
         }
      }

      String time;
      if(feedback.hasReply()) {
         time = feedback.repliedAt;
      } else {
         time = feedback.createdAt;
      }

      String formatted = DateFormatter.format(time);
      if(!formatted.isEmpty()) {
         if(summary.length() > 0) {
            summary.append("\n");
         }

         summary.append(formatted);
      }

      return summary.toString();
   }
}
