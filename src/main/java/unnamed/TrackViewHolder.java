/*
 * Holds the text and check views of one track row.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class TrackViewHolder extends BaseViewHolder {
   public final TextView textView;
   public final View checkView;

   public TrackViewHolder(View view) {
      super(view);
      // The row is made focusable only below SDK 26. At 26 and above, the view's focusable setting
      // is left as the layout defines it.
      if (Util.SDK_INT < 26) {
         view.setFocusable(true);
      }

      this.textView = (TextView)view.findViewById(com.galvoto.quanzi.R.id.exo_text);
      this.checkView = view.findViewById(com.galvoto.quanzi.R.id.exo_check);
   }
}
