/*
 * Supplies the text pieces a list row shows for a mall order: the product title as label, a
 * shortened order number as hint, the status text as key, and a two-line summary of quantity and
 * points plus a delivery note.
 */
package unnamed;

import com.galvoto.quanzi.model.Mall;

public final class MallOrderTextProvider implements LabelFormatter {

   @Override
   public final String toLabel(Object item) {
      return ((Mall.Order) item).productTitle;
   }

   @Override
   public final String toDisplay(Object item) {
      return "";
   }

   // Shows only the last 8 characters of long order numbers.
   @Override
   public final String toHint(Object item) {
      String orderNo = ((Mall.Order) item).orderNo;
      String hint = orderNo;
      if (orderNo.length() > 8) {
         hint = orderNo.substring(orderNo.length() - 8);
      }

      return hint;
   }

   @Override
   public final boolean isEmpty2(Object item) {
      return false;
   }


   @Override
   public final String toSummary(Object item) {
      Mall.Order order = (Mall.Order) item;
      // Example: quantity 2 and totalPoints 300 give a first line of ×2 · 300 plus the points
      // word; the second line is the fulfilment notice if there is one, else the express text when
      // it is non-empty, else the order time.
      StringBuilder builder = new StringBuilder("×");
      builder.append(order.quantity);
      builder.append(" · ");
      builder.append(order.totalPoints);
      builder.append(" 积分");
      if (order.hasFulfillment()) {
         builder.append("\n卡密已发放，点开查看");
         return builder.toString();
      } else {
         if (!order.expressText().isEmpty()) {
            builder.append("\n");
            builder.append(order.expressText());
            return builder.toString();
         } else {
            builder.append("\n");
            builder.append(order.timeText());

            return builder.toString();
         }
      }
   }


   @Override
   public final String toKey(Object item) {
      return ((Mall.Order) item).statusText();
   }
}
