/*
 * Wraps an EmojiTextViewHelperInternal for one TextView and gates every call on
 * TextFormatter.formatter being set. While that formatter is null, transformation methods and
 * input filters are returned unchanged and setAllCaps does nothing. setEnabled is the exception:
 * it still records the flag, so isEnabled reports what was last set whether or not the formatter
 * was available. The helper is created once in the constructor and is shared by all the overrides.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

public final class EmojiTextViewHelper extends EmojiTextViewHelperBase {
   public final EmojiTextViewHelperInternal helper;

   public EmojiTextViewHelper(TextView textView) {
      super(0);
      this.helper = new EmojiTextViewHelperInternal(textView);
   }

   @Override
   public final boolean isEnabled() {
      return this.helper.enabled;
   }

   @Override
   public final void setAllCaps(boolean allCaps) {
      boolean available;
      if (TextFormatter.formatter != null) {
         available = true;
      } else {
         available = false;
      }

      if (available) {
         this.helper.setAllCaps(allCaps);
      }

   }

   @Override
   public final void setEnabled(boolean enabled) {
      boolean available;
      if (TextFormatter.formatter != null) {
         available = true;
      } else {
         available = false;
      }

      EmojiTextViewHelperInternal helper = this.helper;
      if (!available) {
         // Without a formatter, only the field is written and helper.setEnabled is not called.
         // This keeps the flag readable through isEnabled without doing the helper's full enable
         // work.
         helper.enabled = enabled;
      } else {
         helper.setEnabled(enabled);
      }

   }

   @Override
   public final TransformationMethod wrapTransformationMethod(TransformationMethod method) {
      boolean available;
      if (TextFormatter.formatter != null) {
         available = true;
      } else {
         available = false;
      }

      if (available) {
         method = this.helper.wrapTransformationMethod(method);
      }

      return method;
   }

   @Override
   public final InputFilter[] wrapInputFilters(InputFilter[] filters) {
      boolean available;
      if (TextFormatter.formatter != null) {
         available = true;
      } else {
         available = false;
      }

      if (available) {
         filters = this.helper.wrapInputFilters(filters);
      }

      return filters;
   }
}
