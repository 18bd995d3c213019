/*
 * Supplies the checkable eye icon that shows or hides the text of a password field. The icon is
 * the eye drawable unless a non-zero resource id is passed in. isIconVisibleForEditText reports
 * true when no field is set or the field's text is not masked by PasswordTransformationMethod.
 * setEditText and onInit both refresh the icon through updateEndIcon.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.galvoto.quanzi.R;

public final class PasswordToggleEndIconDelegate extends AlphaHolder {
    public EditText editText;
    public int iconResId;
    public final ClickAction iconClickListener;

    public PasswordToggleEndIconDelegate(EndIconLayout endIconLayout, int i) {
        super(endIconLayout);
        this.iconResId = R.drawable.design_password_eye;
        this.iconClickListener = new ClickAction(this, (byte) 19);
        // 0 means no custom icon, so the eye drawable is kept.
        if (i != 0) {
            this.iconResId = i;
        }
    }

    @Override // unnamed.AlphaHolder
    public final int getIconContentDescription() {
        return R.string.password_toggle_content_description;
    }

    @Override // unnamed.AlphaHolder
    public final int getIconDrawable() {
        return this.iconResId;
    }

    @Override // unnamed.AlphaHolder
    public final View.OnClickListener getIconClickListener() {
        return this.iconClickListener;
    }

    @Override // unnamed.AlphaHolder
    public final boolean isIconCheckable() {
        return true;
    }

    @Override // unnamed.AlphaHolder
    public final boolean isIconVisibleForEditText() {
        return !(this.editText != null && (this.editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }

    @Override // unnamed.AlphaHolder
    public final void onEditTextFocusChanged() {
        EditText editText = this.editText;
        // Masking is applied only when the input type equals one of these four values exactly; a
        // type with other flags combined in is left unmasked.
        if (editText != null && (editText.getInputType() == 16 || this.editText.getInputType() == 128 || this.editText.getInputType() == 144 || this.editText.getInputType() == 224)) {
            this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override // unnamed.AlphaHolder
    public final void onInit() {
        updateEndIcon();
    }

    @Override // unnamed.AlphaHolder
    public final void restorePasswordTransformation() {
        EditText editText = this.editText;
        if (editText != null) {
            // Masks the text again whatever its input type, unlike the focus handler.
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override // unnamed.AlphaHolder
    public final void setEditText(EditText editText) {
        this.editText = editText;
        updateEndIcon();
    }
}
