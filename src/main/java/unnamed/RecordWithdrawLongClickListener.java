/*
 * Long-press handler that offers to withdraw a record row: kind 0 withdraws a report, any other
 * kind withdraws an application. Both read the record's id, show a confirmation sheet only for a
 * positive id, and pass the activity, id, record and row position to a WithdrawConfirm of the
 * matching kind.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.MyRecordsActivity;

import org.json.JSONObject;

public final class RecordWithdrawLongClickListener implements View.OnLongClickListener {
    public final byte kind;
    public final RecordViewHolder holder;
    public final JSONObject record;
    public final int position;

    public RecordWithdrawLongClickListener(RecordViewHolder recordViewHolder, JSONObject jSONObject, int i, byte b) {
        this.kind = b;
        this.holder = recordViewHolder;
        this.record = jSONObject;
        this.position = i;
    }

    @Override
    public final boolean onLongClick(View view) {
        byte b = this.kind;
        RecordViewHolder recordViewHolder = this.holder;
        switch (b) {
            case 0:
                MyRecordsActivity myRecordsActivity = recordViewHolder.activity;
                JSONObject jSONObject = this.record;
                // Kind 0 reads the id through JsonUtils.getLong, while the other branch uses
                // optLong with a 0 default; a missing or zero id leaves the sheet closed.
                long j = JsonUtils.getLong("id", jSONObject);
                if (j > 0) {
                    AppUpdateHelper.showConfirmSheet(myRecordsActivity, "撤回举报", "撤回后这条举报不再处理，可以重新举报。", "撤回", true, new WithdrawConfirm(myRecordsActivity, j, jSONObject, this.position, (byte) 0));
                }
                // Returning true consumes the long press even when no sheet was shown.
                return true;
            default:
                MyRecordsActivity myRecordsActivity2 = recordViewHolder.activity;
                JSONObject jSONObject2 = this.record;
                long optLong = jSONObject2.optLong("id", 0);
                if (optLong > 0) {
                    AppUpdateHelper.showConfirmSheet(myRecordsActivity2, "撤回申请", "撤回后可以重新提交，确定要撤回吗？", "撤回", true, new WithdrawConfirm(myRecordsActivity2, optLong, jSONObject2, this.position, (byte) 1));
                }
                return true;
        }
    }
}
