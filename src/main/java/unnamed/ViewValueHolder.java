/*
 * Pairs a view with a map of captured values and a list of transitions. Two holders are equal when
 * they share the same view instance and have equal value maps. The transitions list is left out of
 * both equals and hashCode, which keeps the two consistent.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class ViewValueHolder {
  public final View view;
  public final HashMap values = new HashMap();
  public final ArrayList transitions = new ArrayList();

  public ViewValueHolder(View view) {
    this.view = view;
  }

  @Override
  public final boolean equals(Object other) {
    if (other instanceof ViewValueHolder) {
      ViewValueHolder that = (ViewValueHolder) other;
      // The view is compared by identity and the values by map equality.
      if (this.view == that.view
          && this.values.equals(that.values)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return (this.view.hashCode() * 31) + this.values.hashCode();
  }

  @Override
  public final String toString() {
    String valueString = ("TransitionValues@" + Integer.toHexString(hashCode()) + ":\n") + ("    view = " + view + "\n");
    StringBuilder stringBuilder = new StringBuilder(valueString);
    String valueString2 = stringBuilder.append("    values:").toString();
    HashMap hashMap = this.values;
    // Each key adds an indented key: value line after the header.
    for (String key : (Set<String>) hashMap.keySet()) {
      StringBuilder stringBuilder2 = new StringBuilder(valueString2);
      String valueString3 = stringBuilder2.append("    ").append(key).append(": ").append(hashMap.get(key)).append("\n").toString();
      valueString2 = valueString3;
    }
    return valueString2;
  }
}
