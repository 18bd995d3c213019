/*
 * Keeps a TextInputLayout in step with edits to its EditText. After each change, it calls the
 * layout's u, then n and v when the layout's p and x flags allow. It then tracks the field's line
 * count, and when the count drops it resets the minimum height to the layout's y0. The two other
 * TextWatcher callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/** TextInputLayout 跟输入框行数联动（最小高度过渡）。 */
public final class MinHeightTextWatcher implements TextWatcher {

    public final EditText editText;
    public final TextInputLayout inputLayout;

    public int lastLineCount;

    public MinHeightTextWatcher(TextInputLayout inputLayout, EditText editText) {
        this.inputLayout = inputLayout;
        this.editText = editText;

        // The starting line count is taken here, so the first edit is compared with the field as
        // it was at construction.
        lastLineCount = editText.getLineCount();
    }

    @Override
    public void afterTextChanged(Editable s) {
        inputLayout.u(!inputLayout.F0, false);
        if (inputLayout.p) {
            inputLayout.n(s);
        }
        if (inputLayout.x) {
            inputLayout.v(s);
        }
        final int lineCount = editText.getLineCount();
        if (lineCount != lastLineCount)
        {
            // 行数减少时把最小高度恢复为输入框布局记录的值。
            if (lineCount < lastLineCount)
            {
                final int minHeight = editText.getMinimumHeight();
                if (minHeight != inputLayout.y0)
                {
                    editText.setMinimumHeight(inputLayout.y0);
                }
            }
            // lastLineCount is updated when lines grow as well, so only a drop from the last seen
            // count resets the height; for example, 3 lines to 2 resets it, but 2 to 3 does not.
            lastLineCount = lineCount;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
