/*
 * Holds youth mode status in the static state field and enforces it for user actions. fetchStatus
 * and enablePin call the youth endpoints through the shared HTTP client. checkAllowed,
 * showRestrictionIfBlocked and runIfAllowed decide from state whether an action may proceed,
 * showing a confirm sheet when it may not. start posts heartbeatTask on the main-thread handler
 * after 45 seconds, stop cancels it, and sendHeartbeat reports elapsed usage seconds while the
 * mode is active.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

public abstract class YouthModeManager {
   /**
    * Null means status is unknown; the checks treat null as unrestricted, except runIfAllowed,
    * which fetches status for a logged-in user.
    */
   public static MinorModeStatus state = null;

   public static boolean isValidPin(String pin) {
      // Requires exactly four characters that each pass Character.isDigit, e.g. "0420" passes,
      // "042a" and "12345" fail; isDigit also accepts non-ASCII digit characters.
      if (pin != null && pin.length() == 4) {
         for(int i = 0; i < 4; ++i) {
            if (!Character.isDigit(pin.charAt(i))) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public static void enablePin(Context context, String pin, String oldPin, ResponseCallback cb) {
      JSONObject body = new JSONObject();

      // A failing put is swallowed, so the request is still sent with whatever fields were added.
      try {
         body.put("pin", pin);
         // old_pin is sent only when it is non-null and non-empty.
         if (oldPin != null && !oldPin.isEmpty()) {
            body.put("old_pin", oldPin);
         }
      } catch (Exception ignored) {
      }

      ((HttpApiClient)ApiClientFactory.get(context)).request("POST", "youth/enable", body, new VipStatusParser((byte)8), new DialogHost(context, cb, (byte)21));
   }

   public static void fetchStatus(Context context, MinorModeStatusListener cb) {
      ((HttpApiClient)ApiClientFactory.get(context)).request("GET", "youth/status", null, new VipStatusParser((byte)6), new DialogHost(context, cb, (byte)20));
   }

   /**
    * Heartbeat state shared by start, stop and sendHeartbeat; being static, it is one heartbeat
    * per process.
    */
   public static final Handler handler = new Handler(Looper.getMainLooper());
   public static final TaskRunnable heartbeatTask = new TaskRunnable((byte)2);
   public static Context appContext = null;
   public static boolean heartbeatRunning = false;
   public static long lastHeartbeatMillis = 0L;

   public static void start(Context context) {
      if (context != null) {
         // Keeps the application context so the static field does not hold on to an Activity.
         appContext = context.getApplicationContext();
         // Repeated start calls only refresh appContext; the first resets the time baseline and
         // schedules heartbeatTask 45 seconds later.
         if (!heartbeatRunning) {
            heartbeatRunning = true;
            lastHeartbeatMillis = SystemClock.elapsedRealtime();
            handler.postDelayed(heartbeatTask, 45000L);
         }
      }
   }

   public static void stop() {
      // Clears the flag so a later start schedules again; appContext and lastHeartbeatMillis are
      // left unchanged.
      heartbeatRunning = false;
      handler.removeCallbacks(heartbeatTask);
   }

   public static void sendHeartbeat() {
      // Does nothing before start has stored a context or while the mode is inactive;
      // lastHeartbeatMillis is not advanced then.
      if (appContext != null) {
         if (state != null && state.active) {
            long now = SystemClock.elapsedRealtime();
            // elapsedRealtime is monotonic, so the interval is unaffected by wall-clock changes.
            int secs = (int)((now - lastHeartbeatMillis) / 1000L);
            lastHeartbeatMillis = now;
            // Short intervals are skipped, long ones are capped.
            if (secs >= 5) {
               // Example: 45 s sends 45, 3 s sends nothing yet still moves the baseline, and 600 s
               // sends 290.
               if (secs > 290) {
                  secs = 290;
               }

               JSONObject body = new JSONObject();

               try {
                  body.put("seconds", secs);
               } catch (Exception ignored) {
               }

               ((HttpApiClient)ApiClientFactory.get(appContext)).request("POST", "youth/heartbeat", body, new VipStatusParser((byte)5), new TicketDisplayAdapter());
            }
         }
      }
   }

   public static boolean checkAllowed(Activity activity, String action) {
      // Inactive or unknown state allows every action.
      if (state != null && state.active) {
         if (state.locked) {
            // A locked state blocks every action; the message is one of two, chosen by whether
            // lockReason equals "night".
            String reason = "night".equals(state.lockReason) ? "\u73b0\u5728\u662f\u591c\u95f4\u4f11\u606f\u65f6\u6bb5\uff0c\u660e\u5929\u518d\u6765\u5427" : "\u4eca\u5929\u7684\u4f7f\u7528\u65f6\u957f\u5df2\u7528\u5b8c\uff0c\u660e\u5929\u518d\u6765\u5427";
            // The sheet is skipped for a finishing or destroyed activity, but the action is still
            // refused.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               AppUpdateHelper.showConfirmSheet(activity, "\u9752\u5c11\u5e74\u6a21\u5f0f", reason, "\u77e5\u9053\u4e86", false, null);
            }

            return false;
         } else {
            String actionName = null;
            // A true canPublish, canComment, canLike, canDm or canOrder sets actionName, and a set
            // actionName refuses the action; unlisted action strings leave it null and pass, while
            // a null action throws NullPointerException.
            switch (action) {
               case "publish":
                  if (state.canPublish) {
                     actionName = "\u53d1\u5e03";
                  }
                  break;
               case "comment":
                  if (state.canComment) {
                     actionName = "\u8bc4\u8bba";
                  }
                  break;
               case "like":
                  if (state.canLike) {
                     actionName = "\u70b9\u8d5e";
                  }
                  break;
               case "dm":
                  if (state.canDm) {
                     actionName = "\u79c1\u4fe1";
                  }
                  break;
               case "order":
                  if (state.canOrder) {
                     actionName = "\u4e0b\u5355";
                  }
            }

            if (actionName == null) {
               return true;
            } else {
               // Joins the fixed prefix, the action's display name and the fixed suffix with
               // ViewUtils.concatThree.
               String msg = ViewUtils.concatThree("\u9752\u5c11\u5e74\u6a21\u5f0f\u4e0b\u6682\u4e0d\u80fd", actionName, "\u3002\u5982\u9700\u5173\u95ed\uff0c\u8bf7\u5728\u300c\u8bbe\u7f6e \u2192 \u9752\u5c11\u5e74\u6a21\u5f0f\u300d\u8f93\u5165\u76d1\u62a4\u4eba\u5bc6\u7801\u3002");
               if (!activity.isFinishing() && !activity.isDestroyed()) {
                  AppUpdateHelper.showConfirmSheet(activity, "\u9752\u5c11\u5e74\u6a21\u5f0f", msg, "\u77e5\u9053\u4e86", false, null);
               }

               return false;
            }
         }
      } else {
         return true;
      }
   }

   public static boolean showRestrictionIfBlocked(Context context, String actionHint) {
      // Returns true when blocked, the opposite sense from checkAllowed; any active state blocks,
      // whatever its per-action flags or lock.
      if (state != null && state.active) {
         // A null context counts as blocked, with no message shown.
         if (context == null) {
            return true;
         } else {
            StringBuilder msg = (new StringBuilder()).append("\u9752\u5c11\u5e74\u6a21\u5f0f\u4e0b\u4e0d\u80fd").append(actionHint).append("\u3002\n\n");
            msg.append("\u8fd9\u7c7b\u64cd\u4f5c\u4f1a\u7ed5\u5f00\u65f6\u957f\u9650\u5236\uff08\u6539\u5bc6\u7801\u540e\u5bb6\u957f\u65e0\u6cd5\u767b\u5f55\u3001\u6362\u53f7\u540e\u9650\u5236\u5f52\u96f6\uff09\uff0c\u6240\u4ee5\u5728\u6a21\u5f0f\u5185\u4e00\u5f8b\u5173\u95ed\u3002\n\n");
            msg.append("\u9700\u8981\u7684\u8bdd\uff0c\u8bf7\u5148\u5728\u300c\u8bbe\u7f6e \u2192 \u9752\u5c11\u5e74\u6a21\u5f0f\u300d");
            // Only the closing part of the message differs for a forced state.
            if (state.forced) {
               msg.append("\u8054\u7cfb\u5ba2\u670d\u7533\u8bf7\u5173\u95ed\u5168\u7ad9\u5f3a\u5236\u6a21\u5f0f");
            } else {
               msg.append("\u8f93\u5165\u76d1\u62a4\u4eba\u5bc6\u7801\u5173\u95ed\uff0c\u64cd\u4f5c\u5b8c\u518d\u5f00\u542f");
            }

            msg.append("\u3002");
            AppUpdateHelper.showConfirmSheet(context, "\u9752\u5c11\u5e74\u6a21\u5f0f", msg.toString(), "\u77e5\u9053\u4e86", false, null);
            return true;
         }
      } else {
         return false;
      }
   }

   public static void runIfAllowed(Context context, String actionHint, Runnable onAllowed) {
      // A null context drops the request silently, so onAllowed never runs.
      if (context != null) {
         if (state != null) {
            if (!showRestrictionIfBlocked(context, actionHint)) {
               onAllowed.run();
            }
         } else if (!SessionManager.getInstance(context).isLoggedIn()) {
            onAllowed.run();
         } else {
            // Status not loaded yet: fetch it, then decide.
            fetchStatus(context, new ActionDispatcher(context, actionHint, onAllowed, (byte)10));
         }

      }
   }
}
