package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.FragmentActivity;

/**
 * An activity result contract whose subclasses work with the hosting FragmentActivity, take the
 * result Intent first, and hand a synchronous result back in a MainHandlerHolder (its value in
 * lock). The framework calls go through the bridges below.
 */
public abstract class ResultContract extends ActivityResultContract<Object, Object> {

    public abstract Intent createIntent(FragmentActivity activity, Object input);

    public abstract Object parseResult(Intent intent, int resultCode);

    /** No synchronous result unless a subclass has one. */
    public MainHandlerHolder getSynchronousResult(FragmentActivity activity, Object input) {
        return null;
    }

    @Override
    public final Intent createIntent(Context context, Object input) {
        return createIntent((FragmentActivity) context, input);
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        return parseResult(intent, resultCode);
    }

    @Override
    public final SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
        MainHandlerHolder result = getSynchronousResult((FragmentActivity) context, input);
        return result == null ? null : new SynchronousResult<>(result.lock);
    }
}
