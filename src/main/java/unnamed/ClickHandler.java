package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.LegalActivity;

/**
 * Click listener whose kind picks the action. Kind 3: the failure text of the legal document list
 * reloads the list.
 */
public final class ClickHandler implements View.OnClickListener {
    public final byte kind;
    public final Object target;

    public ClickHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3:
                ((LegalActivity) target).loadDocumentList();
                return;
            default:
                return;
        }
    }
}
