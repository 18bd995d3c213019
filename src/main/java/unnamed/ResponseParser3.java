/*
 * Implements several callback interfaces in one class, with the type byte chosen at construction
 * selecting the branch taken by convert, parseList and handleResult. convert turns a response
 * value into a result: Boolean.TRUE, the raw JSON object or array, a model built by from or list,
 * a share count, a RequestState, or a count for any unlisted type. extractKey, buildUrl, subscribe
 * and apply ignore the type.
 */
package unnamed;

import com.galvoto.quanzi.model.Favor;
import com.galvoto.quanzi.model.FavoriteFolder;
import com.galvoto.quanzi.model.FavoriteItem;
import com.galvoto.quanzi.model.Feedback;
import com.galvoto.quanzi.model.UserProfile;
import com.galvoto.quanzi.ui.EditProfileActivity;
import com.galvoto.quanzi.ui.FavorDetailActivity;
import com.galvoto.quanzi.ui.FavorListActivity;
import com.galvoto.quanzi.ui.FavorMineActivity;
import com.galvoto.quanzi.ui.FavoritesActivity;
import com.galvoto.quanzi.ui.FeedPageView;
import com.galvoto.quanzi.ui.FeedbackActivity;

import java.util.List;

import org.json.JSONObject;

public final class ResponseParser3 implements Converter2, Converter, ListenerEvent, IterationListener, PageUrlProvider, ModelConverterSource, KeyExtractor {
   /**
    * Set once by either constructor and never changed.
    */
   public final byte type;

   public ResponseParser3(byte type) {
      this.type = type;
   }

   @Override
   public Object convert(Object value) {
      switch (this.type) {
         case 0: {
            String[] labels = EditProfileActivity.genderLabels;
            return Boolean.TRUE;
         }
         case 1: {
            String[] labels = EditProfileActivity.genderLabels;
            return UserProfile.from(JsonUtils.asObject(value));
         }
         case 7: {
            int code = FavorDetailActivity.requestCode;
            return JsonUtils.asObject(value);
         }
         case 8: {
            int code = FavorDetailActivity.requestCode;
            return JsonUtils.asObject(value);
         }
         case 9: {
            int code = FavorDetailActivity.requestCode;
            return JsonUtils.asObject(value);
         }
         case 10: {
            int code = FavorDetailActivity.requestCode;
            return Favor.Reply.list(JsonUtils.asArray(value));
         }
         case 11: {
            int code = FavorDetailActivity.requestCode;
            return Favor.from(JsonUtils.asObject(value));
         }
         case 12: {
            int code = FavorDetailActivity.requestCode;
            return JsonUtils.asObject(value);
         }
         case 13: {
            int code = FavorListActivity.requestCode;
            return Favor.list(JsonUtils.asArray(value));
         }
         case 14: {
            int code = FavorMineActivity.requestCode;
            return Favor.list(JsonUtils.asArray(value));
         }
         case 15: {
            int code = FavorMineActivity.requestCode;
            return JsonUtils.asArray(value);
         }
         case 16: {
            return Boolean.TRUE;
         }
         case 20: {
            return FavoriteFolder.list(JsonUtils.asArray(value));
         }
         case 21: {
            // A missing share_count yields 0; the int is returned boxed as an Integer.
            return JsonUtils.asObject(value).optInt("share_count", 0);
         }
         case 22: {
            return JsonUtils.asObject(value);
         }
         case 23: {
            return Boolean.TRUE;
         }
         case 25: {
            JSONObject object = JsonUtils.asObject(value);
            // Bundles liked and like_count into one result; like_count defaults to 0.
            RequestState likeState = new RequestState();
            likeState.enabled = JsonUtils.getBoolean("liked", object);
            likeState.count = object.optInt("like_count", 0);
            return likeState;
         }
         case 26: {
            String[][] types = FeedbackActivity.feedbackTypes;
            return Feedback.from(JsonUtils.asObject(value));
         }
         // Same result as type 26.
         case 27:
            return Feedback.from(JsonUtils.asObject(value));
         default: {
            // The count may sit inside a "data" wrapper or at the top level.
            JSONObject object = JsonUtils.asObject(value);
            // Example: {"data":{"count":3}} yields 3, {"count":5} yields 5, and an object with
            // neither yields 0.
            JSONObject data = object.optJSONObject("data");
            return (data != null ? data : object).optInt("count", 0);
         }
      }
   }

   /**
    * The instance argument is ignored; only markerId is kept.
    */
   public ResponseParser3(Object instance, byte markerId) {
      this.type = markerId;
   }

   @Override
   public List parseList(Object value) {
      List result;
      switch (this.type) {
         case 18: {
            result = FavoriteItem.list(JsonUtils.asArray(value));
            break;
         }
         default:
            // Every type other than 18 hands the raw value to FeedPageView.parsePosts.
            result = FeedPageView.parsePosts(value);
      }

      return result;
   }

   @Override
   public long extractKey(Object value) {
      // Any object other than a FavoriteItem throws ClassCastException.
      FavoriteItem item = (FavoriteItem)value;
      return item.targetId;
   }

   @Override
   public String buildUrl(int page, int pageSize) {
      // Example: page 2 with pageSize 20 gives "favorites/mine?limit=20&page=2"; page numbering is
      // whatever the caller passes.
      return "favorites/mine?limit=" + pageSize + "&page=" + page;
   }

   public static void throwIndexError(String message, int index, Object separator, int size) {
      // Always throws; the message is message, index, separator and size appended in that order,
      // e.g. ("Index: ", 5, ", Size: ", 3) gives "Index: 5, Size: 3".
      throw new IndexOutOfBoundsException((new StringBuilder(message)).append(index).append(separator).append(size).toString());
   }

   /**
    * Wraps the producer in EventFlags and passes it to onEvents; the subscriber must be a
    * PlayerListener.
    */
   @Override
   public void subscribe(Object subscriber, Wrapper producer) {
      ((PlayerListener)subscriber).onEvents(new EventFlags(producer));
   }

   @Override
   public void handleResult(Object listener) {
      switch (this.type) {
         // Type 4 sends a PlaybackError built from 2, a timeout AppException and 1003; every other
         // type calls onEvent with no arguments.
         case 4:
            ((PlayerListener)listener).onError(new PlaybackError(2, new AppException("Player release timed out."), 1003));
            break;
         default:
            ((PlayerListener)listener).onEvent();
      }

   }

   /**
    * Any value that is not a HandlerClockFactory throws ClassCastException.
    */
   @Override
   public Object apply(Object value) {
      return new ChatSession((HandlerClockFactory)value);
   }
}
