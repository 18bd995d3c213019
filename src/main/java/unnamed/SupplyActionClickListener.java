/*
 * Handles clicks on the supply-post editing screen, choosing behaviour from a byte action code
 * fixed at construction: 0 asks to exit, 1 and 2 switch the post type, 3 opens a work-date picker,
 * and any other code validates and submits the form. Submission reads trimmed inputs from the
 * activity, builds a JSON body and marks the activity as submitting. It then sends a POST for a
 * new post, or a PUT to that post's path when supplyId is positive. The activity's submitting flag
 * makes further submit taps do nothing while it is set.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.CreateSupplyActivity;

import java.util.Calendar;

import org.json.JSONObject;

public final class SupplyActionClickListener implements View.OnClickListener {

   /**
    * Action code picked by the creator; values 0 to 3 map to the cases below and any other value
    * means submit.
    */
   public final byte action;
   public final CreateSupplyActivity activity;

   public SupplyActionClickListener(CreateSupplyActivity activity, byte action) {
      this.action = action;
      this.activity = activity;
   }

   // Each listener instance handles one button of the screen, selected by its action code.
   @Override
   public final void onClick(View view) {
      byte action = this.action;
      CreateSupplyActivity c = this.activity;
      switch (action) {
      default:

         // Ignoring taps while a request is marked in flight keeps a double tap from sending the
         // post twice.
         if (!c.submitting) {
            String title = ViewUtils.getTrimmedText(c.titleInput);
            String content = ViewUtils.getTrimmedText(c.contentInput);
            String contact = ViewUtils.getTrimmedText(c.contactInput);
            // Checks run in order on trimmed text (title at least 2 chars, content at least 5,
            // contact at least 2); the first failure shows a tip, focuses that field and sends
            // nothing.
            if (title.length() < 2) {
               TipBar.showTip(c, "标题至少 2 个字");
               c.titleInput.requestFocus();
            } else if (content.length() < 5) {
               TipBar.showTip(c, "描述至少 5 个字，说清楚品种/数量或活的内容");
               c.contentInput.requestFocus();
            } else if (contact.length() < 2) {
               TipBar.showTip(c, "留个联系方式，不然别人找不到你");
               c.contactInput.requestFocus();
            } else {
               boolean isEdit = false;
               JSONObject body = new JSONObject();

               // When editing an existing post, cleared optional fields are sent as empty values.
               try {
                  body.put("kind", c.postType);
                  body.put("title", title);
                  body.put("content", content);
                  body.put("contact", contact);
                  String price = c.priceInput.getText().toString().trim();
                  if (!price.isEmpty()) {
                     // Non-numeric text such as "12kg" makes parseDouble throw, which the catch
                     // below reports as a price format error.
                     body.put("price", Double.parseDouble(price));
                  } else if (c.supplyId > 0L) {
                     body.put("price", 0);
                  }

                  String unit = c.unitInput.getText().toString().trim();
                  if (!unit.isEmpty()) {
                     body.put("unit", unit);
                  } else if (c.supplyId > 0L) {
                     body.put("unit", "");
                  }

                  String location = c.locationInput.getText().toString().trim();
                  if (!location.isEmpty()) {
                     body.put("location", location);
                  } else if (c.supplyId > 0L) {
                     body.put("location", "");
                  }

                  // Only labor posts carry a work date; editing a post of another type sends an
                  // empty work_date instead.
                  if ("labor".equals(c.postType)) {
                     if (!c.workDate.isEmpty()) {
                        body.put("work_date", c.workDate);
                     } else if (c.supplyId > 0L) {
                        body.put("work_date", "");
                     }
                  } else if (c.supplyId > 0L) {
                     body.put("work_date", "");
                  }
               } catch (Exception e) {
                  TipBar.showTip(c, "价格格式不对，请填写数字");
                  c.priceInput.requestFocus();
                  return;
               }

               // Set only after the body is built, so a price error returns early and leaves the
               // form open for another attempt.
               c.setSubmitting(true);
               if (c.supplyId > 0L) {
                  isEdit = true;
               }

               ApiClient client = ApiClientFactory.create(c);
               String method = isEdit ? "PUT" : "POST";
               // For example, supplyId 42 gives PUT to "supply/posts/42", while supplyId 0 gives
               // POST to "supply/posts".
               String path = isEdit ? "supply/posts/" + c.supplyId : "supply/posts";
               TypedConverter converter = new TypedConverter((byte) 8);
               TypedCallback cb = new TypedCallback(c, isEdit, (byte) 5);
               ((HttpClient) client).send(method, path, body, converter, cb);
            }
         }

         return;
      case 0:
         c.confirmExit();
         return;
      case 1:
         c.setPostType("produce");
         return;
      case 2:
         c.setPostType("labor");
         return;
      case 3:
         Calendar calendar = Calendar.getInstance();
         c = this.activity;
         if (!c.workDate.isEmpty()) {
            // The stored date is split on dashes into year, month and day; Calendar months count
            // from zero, so month 3 becomes index 2.
            String[] parts = c.workDate.split("-");
            if (parts.length == 3) {
               try {
                  // A part that fails to parse is ignored, leaving the calendar at the current
                  // time.
                  calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
               } catch (Throwable ignored) {
               }
            }
         }

         // The picker opens at the seeded calendar time, and the chosen date is handed to
         // WorkDateCallback with this activity.
         ApiClientFactory.showDatePicker(c, "用工日期", calendar.getTimeInMillis(), 0L, 0L, new WorkDateCallback(c));
         return;
      }
   }
}
