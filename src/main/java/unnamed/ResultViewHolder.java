/*
 * Holds the five text views of one result row, looked up once by id in the constructor. Binding
 * code can then set method, label, code, path and result text without repeated findViewById calls.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class ResultViewHolder extends BaseViewHolder {
    public final TextView codeText;
    public final TextView labelText;
    public final TextView methodText;
    public final TextView pathText;
    public final TextView resultText;

    public ResultViewHolder(View view) {
        super(view);
        this.methodText = (TextView) view.findViewById(R.id.method);
        this.labelText = (TextView) view.findViewById(R.id.label);
        this.codeText = (TextView) view.findViewById(R.id.code);
        this.pathText = (TextView) view.findViewById(R.id.path);
        this.resultText = (TextView) view.findViewById(R.id.result);
    }
}
