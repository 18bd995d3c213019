/*
 * A single click handler is shared by several controls of CreateMemoryActivity, and the byte
 * action picks what a click does. Values 0 to 4 confirm exit, launch the image picker, set one of
 * the two memory kinds, or try to submit. Any other value toggles the declaration flag.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.CreateMemoryActivity;

public final class MemoryActionClickListener implements View.OnClickListener {
    public final byte action;
    public final CreateMemoryActivity activity;

    public MemoryActionClickListener(CreateMemoryActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final CreateMemoryActivity a = activity;
        final int id = CreateMemoryActivity.NO_FLAG;
        switch (action) {
            case 0:
                a.confirmExit();
                break;
            case 1:
                // Image picking is ignored while a submission is in progress.
                if (!a.submitting) {
                    a.imageLauncher.launch("image/*");
                }
                break;
            case 2:
                a.setMemoryKind("memory");
                break;
            case 3:
                a.setMemoryKind("snapshot");
                break;
            case 4:
                if (!a.submitting) {
                    String title = ViewUtils.getTrimmedText(a.titleInput);
                    String text = ViewUtils.getTrimmedText(a.contentInput);
                    // The checks run in order: at least one image, then a title or text, then the
                    // declaration. Only the first failing check shows its tip, and upload starts
                    // only when all three pass.
                    if (a.newImageUris.isEmpty()) {
                        TipBar.showTip(a, "至少选一张照片");
                    } else if (title.isEmpty() && text.isEmpty()) {
                        TipBar.showTip(a, "写个标题或说两句，别让人猜");
                        a.titleInput.requestFocus();
                    } else if (!a.declared) {
                        TipBar.showTip(a, "请先勾选原创与授权声明");
                        if (a.declarationRow != null) {
                            View row = (View) a.declarationRow.getParent();
                            if (row != null) {
                                // Posting to the parent view defers the runnable until after this
                                // click returns. Nothing is posted when declarationRow or its
                                // parent is null.
                                row.post(new CreateMemoryRunnable(a, (byte) 1));
                            }
                        }
                    } else {
                        a.setSubmitState("准备中…", true);
                        // Upload begins at index 0, after the submit state label has been set.
                        a.uploadAndSubmit(0);
                    }
                }
                break;
            default:
                // Default branch: flips declared and then refreshes the check display to match.
                a.declared = !a.declared;
                a.updateDeclarationCheck();
                break;
        }
    }
}
