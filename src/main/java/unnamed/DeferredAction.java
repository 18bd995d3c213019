/*
 * Wraps one of several deferred actions in a Runnable so it can be posted and run later, with kind
 * choosing the branch and payload, target and code supplying its arguments. The casts in run
 * depend on kind, so each constructor must receive objects of the types its branch expects or run
 * throws ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DeferredAction implements Runnable {
    public final byte kind;
    public final Object payload;
    public final Object target;
    public final int code;

    public DeferredAction(Object payload, Object target, int code, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        this.code = code;
    }

    /**
     * Fixes kind 2, whose branch hands the view and code to the behavior's K method with false.
     */
    public DeferredAction(BottomSheetBehavior target, View payload, int code) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
        this.code = code;
    }

    @Override
    public final void run() {
        // i serves only as the loop counter of kind 0.
        int i = 0;
        switch (kind) {
            case 0: {
                String[] array = (String[]) payload;
                // Grant results are read from the package manager for each permission at run time,
                // so they reflect the state at that moment; code is passed back as the request
                // code.
                int[] iArr = new int[array.length];
                FragmentActivity component1 = (FragmentActivity) target;
                PackageManager packageManager = component1.getPackageManager();
                String packageName = component1.getPackageName();
                int length = array.length;
                while (i < length) {
                    iArr[i] = packageManager.checkPermission(array[i], packageName);
                    i++;
                }
                component1.onRequestPermissionsResult(code, array, iArr);
                return;
            }
            // code is used as the typeface style.
            case 1: {
                ((TextView) payload).setTypeface((Typeface) target, code);
                return;
            }
            // Passes the view and code to the behavior's K method with false.
            case 2: {
                ((BottomSheetBehavior) target).K((View) payload, code, false);
                return;
            }
            case 3: {
                ResultRegistry resultRegistry = (ResultRegistry) target;
                Object primaryResult = ((MainHandlerHolder) payload).lock;
                // code is mapped to a key through a; an unmapped code drops the result.
                String key = (String) resultRegistry.a.get(code);
                if (key == null) {
                    return;
                }
                ReaderWriterPair pair = (ReaderWriterPair) resultRegistry.e.get(key);
                if (pair != null) {
                    DialogCallback dialogCallback = pair.first;
                    // With a registered callback, the result is delivered only when removing the
                    // key from d succeeds.
                    if (dialogCallback != null) {
                        if (resultRegistry.d.remove(key)) {
                            dialogCallback.onResult(primaryResult);
                        }
                        return;
                    }
                }
                // Without a callback, the result is stored in f under the key and the key is
                // removed from g.
                resultRegistry.g.remove(key);
                resultRegistry.f.put(key, primaryResult);
                return;
            }
            // Any other kind reports the IntentSender failure through a, with result code 0 and an
            // intent carrying the exception under the send-intent-exception extra.
            default: {
                ((ResultRegistry) target).a(code, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) payload));
                return;
            }
        }
    }

    /**
     * Puts the registry in target; only kind 3 and the default branch read target as a
     * ResultRegistry.
     */
    public DeferredAction(ResultRegistry target, int code, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.payload = payload;
    }
}
