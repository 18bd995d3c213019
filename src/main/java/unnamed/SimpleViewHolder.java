/*
 * Wraps an item view as a BaseViewHolder, adding no behaviour of its own.
 */
package unnamed;

import android.view.View;

public final class SimpleViewHolder extends BaseViewHolder {

  public SimpleViewHolder(View itemView) {
    super(itemView);
  }
}
