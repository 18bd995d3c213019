/*
 * Adapts a string array for a dropdown's popup, building two colour state lists from the
 * dropdown's selectedRippleColor and selectedItemColor. refreshColors builds rippleColor for
 * pressed rows and tintList for selected or hovered rows. getView gives a selectedItemColor
 * background only to the row whose text equals the dropdown's current text, wrapped in a ripple
 * when rippleColor exists. The constructor calls refreshColors once, so later colour changes on
 * the dropdown need another call before rows are rebound.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** 下拉弹出面板条目的涟漪色适配器。 */
public final class RippleArrayAdapter extends ArrayAdapter<String> {

    public final DropdownTextView dropdown;

    // 跟随状态的涟漪色，点击时作为水波。
    public ColorStateList rippleColor;
    // 选中/悬停状态下的背景色。
    public ColorStateList tintList;

    public RippleArrayAdapter(
        DropdownTextView dropdown,
        Context context,
        int resource,
        String[] objects) {
      super(context, resource, objects);
      this.dropdown = dropdown;
      refreshColors();
    }

    /** 重新生成弹出面板用到的各个颜色状态列表。 */
    public final void refreshColors() {
      ColorStateList colorStateList = dropdown.selectedRippleColor;
      // This local shadows the field and ends up in tintList. It stays null unless a ripple colour
      // is set and the item colour is nonzero.
      ColorStateList rippleColor = null;
      if (colorStateList != null)
      {
          int[] state = {android.R.attr.state_pressed};
          int[] emptyState = {};
          // The ripple uses the pressed-state colour only while pressed and is 0 in every other
          // state.
          this.rippleColor = new ColorStateList(new int[][]{state, emptyState}, new int[]{colorStateList.getColorForState(state, 0), 0});
      }
      else
      {
          this.rippleColor = null;
      }

      if (dropdown.selectedItemColor != 0 && dropdown.selectedRippleColor != null)
      {
          ColorStateList state = dropdown.selectedRippleColor;
          // A negative attribute id means that state must be absent, so these entries match
          // selected or hovered rows only while they are not pressed.
          int[] selectedState = {android.R.attr.state_selected, -android.R.attr.state_pressed};
          int[] hoveredState = {android.R.attr.state_hovered, -android.R.attr.state_pressed};

          int selectedColor = state.getColorForState(selectedState, 0);
          int hoveredColor = state.getColorForState(hoveredState, 0);

          int[][] states = {selectedState, hoveredState, new int[0]};
          // The selected and hovered entries each pass that state's ripple colour and the item
          // colour to ol.b. The last entry, with an empty state set, matches any other state and
          // is the plain item colour.
          int[] mappedColors = {ol.b(selectedColor, dropdown.selectedItemColor), ol.b(hoveredColor, dropdown.selectedItemColor), dropdown.selectedItemColor};
          rippleColor = new ColorStateList(states, mappedColors);
      }
      this.tintList = rippleColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = super.getView(position, convertView, parent);

      if (view instanceof TextView) {
          // 只给当前选中项加背景色。
          boolean isSelected = dropdown.getText().toString().contentEquals(((TextView) view).getText());
          Drawable bg = null;
          // The background is cleared for rows that are not selected, and for every row when
          // selectedItemColor is 0, so a reused convertView cannot keep an old highlight.
          if (!isSelected || dropdown.selectedItemColor == 0)
          {
              view.setBackground(null);
          }
          else
          {
              bg = new ColorDrawable(dropdown.selectedItemColor);
              if (rippleColor != null) {
                  DrawableTint.setTintList(bg, tintList);
                  view.setBackground(new RippleDrawable(rippleColor, bg, null));
              }
              else
              {
                  view.setBackground(bg);
              }
          }
      }

      return view;
    }
}
