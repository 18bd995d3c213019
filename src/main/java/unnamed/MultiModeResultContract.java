/*
 * Implements one activity-result contract whose behavior is chosen by the mode byte fixed at
 * construction; all three methods switch on it the same way. Modes 0 and 1 pick one or several
 * openable documents of a given MIME type. Modes 2 and 3 request a permission array or a single
 * permission. Mode 4 passes a caller's intent through, and any other value launches an
 * IntentSenderRequest. The input object is cast according to the mode, so a mismatched input
 * throws ClassCastException.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.IntentSenderRequest;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public final class MultiModeResultContract extends ResultContract {
    public final byte mode;

    public MultiModeResultContract(byte b) {
        this.mode = b;
    }

    @Override
    public final Intent createIntent(FragmentActivity fragmentActivity, Object obj) {
        switch (this.mode) {
            case 0:
                String str = (String) obj;
                Intent addCategory = new Intent("android.intent.action.GET_CONTENT").addCategory("android.intent.category.OPENABLE");
                addCategory.setType(str);
                return addCategory;
            case 1:
                String str2 = (String) obj;
                Intent addCategory2 = new Intent("android.intent.action.GET_CONTENT").addCategory("android.intent.category.OPENABLE");
                addCategory2.setType(str2);
                // Mode 1 is the same request with ALLOW_MULTIPLE set, so the picker may return
                // several items.
                Intent putExtra = addCategory2.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                return putExtra;
            case 2:
                String[] strArr = (String[]) obj;
                Intent putExtra2 = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", strArr);
                return putExtra2;
            case 3:
                // Mode 3 wraps its single permission in a one-element array, so both permission
                // modes send the same extra.
                String[] strArr2 = {(String) obj};
                Intent putExtra3 = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", strArr2);
                return putExtra3;
            case 4:
                Intent intent = (Intent) obj;
                return intent;
            default:
                // In the remaining modes, an activity-options bundle in the fill-in intent is
                // moved to the outer intent and removed from the fill-in intent. When the fragment
                // flag extra is also true, the request is rebuilt with the same sender and flags
                // but no fill-in intent.
                IntentSenderRequest intentSenderRequest = (IntentSenderRequest) obj;
                Intent intent3 = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST");
                Intent intent4 = intentSenderRequest.getFillInIntent();
                if (intent4 != null) {
                    Bundle bundleExtra = intent4.getBundleExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
                    if (bundleExtra != null) {
                        intent3.putExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE", bundleExtra);
                        intent4.removeExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
                        if (intent4.getBooleanExtra("androidx.fragment.extra.ACTIVITY_OPTIONS_BUNDLE", false)) {
                            intentSenderRequest = new IntentSenderRequest.Builder(intentSenderRequest.getIntentSender()).setFillInIntent((Intent) null).setFlags(intentSenderRequest.getFlagsValues(), intentSenderRequest.getFlagsMask()).build();
                        }
                    }
                }
                intent3.putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", intentSenderRequest);
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    intent3.toString();
                }
                return intent3;
        }
    }

    @Override
    public MainHandlerHolder getSynchronousResult(FragmentActivity fragmentActivity, Object obj) {
        MainHandlerHolder mainHandlerHolder;
        switch (this.mode) {
            // A null result means the request must actually be launched; both document pickers
            // always launch.
            case 0:
                return null;
            case 1:
                return null;
            case 2:
                String[] strArr = (String[]) obj;
                // The map is returned at once only if every permission is already granted (0 is
                // PERMISSION_GRANTED); a single denied permission returns null so the request is
                // launched. An empty array yields an empty map without launching.
                if (strArr.length != 0) {
                    for (String permission : strArr) {
                        if (ResourceUtils.checkSelfPermission(fragmentActivity, permission) != 0) {
                            return null;
                        }
                    }
                    // Capacity is the mapped size for the array length, raised to at least 16.
                    int e0 = CollectionUtils.mapCapacity(strArr.length);
                    if (e0 < 16) {
                        e0 = 16;
                    }
                    LinkedHashMap linkedHashMap = new LinkedHashMap(e0);
                    for (String permission : strArr) {
                        linkedHashMap.put(permission, Boolean.TRUE);
                    }
                    return new MainHandlerHolder(linkedHashMap);
                }
                mainHandlerHolder = new MainHandlerHolder(Collections.emptyMap());
                break;
            case 3:
                String str = (String) obj;
                if (ResourceUtils.checkSelfPermission(fragmentActivity, str) == 0) {
                    return new MainHandlerHolder(Boolean.TRUE);
                }
                return null;
            default:
                return super.getSynchronousResult(fragmentActivity, obj);
        }
        return mainHandlerHolder;
    }

    @Override
    public final Object parseResult(Intent intent, int i) {
        Boolean valueOf;
        switch (this.mode) {
            case 0:
                // -1 is RESULT_OK; any other code is treated as no result.
                if (i != -1) {
                    intent = null;
                }
                if (intent == null) {
                    return null;
                }
                return intent.getData();
            case 1:
                if (i != -1) {
                    intent = null;
                }
                if (intent != null) {
                    // A LinkedHashSet keeps insertion order and drops duplicates: data A plus clip
                    // items A and B gives [A, B]. A cancelled or empty result gives an empty list,
                    // not null.
                    LinkedHashSet linkedHashSet = new LinkedHashSet();
                    Uri data = intent.getData();
                    if (data != null) {
                        linkedHashSet.add(data);
                    }
                    ClipData clipData = intent.getClipData();
                    if (!(clipData == null && linkedHashSet.isEmpty())) {
                        if (clipData != null) {
                            for (int i2 = 0; i2 < clipData.getItemCount(); i2++) {
                                Uri uri = clipData.getItemAt(i2).getUri();
                                if (uri != null) {
                                    linkedHashSet.add(uri);
                                }
                            }
                        }
                        return new ArrayList(linkedHashSet);
                    }
                }
                return Collections.emptyList();
            case 2:
                if (i == -1) {
                    if (intent == null) {
                        return Collections.emptyMap();
                    }
                    String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
                    int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
                    if (intArrayExtra == null || stringArrayExtra == null) {
                        return Collections.emptyMap();
                    }
                    ArrayList arrayList = new ArrayList(intArrayExtra.length);
                    // Grant code 0 maps to true. Names and results are then paired by position and
                    // cut to the shorter array, so 3 names and 2 results give a 2-entry map.
                    for (int z2 : intArrayExtra) {
                        arrayList.add(Boolean.valueOf(z2 == 0));
                    }
                    List w0 = ArrayUtils.toArrayList(stringArrayExtra);
                    Iterator it = w0.iterator();
                    Iterator it2 = arrayList.iterator();
                    ArrayList arrayList2 = new ArrayList(Math.min(w0.size(), arrayList.size()));
                    while (it.hasNext() && it2.hasNext()) {
                        arrayList2.add(new kotlin.Pair(it.next(), it2.next()));
                    }
                    return CollectionUtils.toMap(arrayList2);
                }
                return Collections.emptyMap();
            case 3:
                // Mode 3 returns TRUE if any grant result is 0, and FALSE on cancellation, missing
                // data or all denials.
                if (intent == null || i != -1) {
                    valueOf = Boolean.FALSE;
                } else {
                    valueOf = Boolean.FALSE;
                    int[] intArrayExtra2 = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
                    if (intArrayExtra2 != null) {
                        int length = intArrayExtra2.length;
                        int i3 = 0;
                        while (true) {
                            if (i3 >= length) {
                                break;
                            } else if (intArrayExtra2[i3] == 0) {
                                valueOf = Boolean.TRUE;
                                break;
                            } else {
                                i3++;
                            }
                        }
                    }
                }
                return valueOf;
            case 4:
                // Mode 4 and any other value return the raw intent and result code wrapped
                // together for the caller.
                return new ActivityResultWrapper(intent, i);
            default:
                return new ActivityResultWrapper(intent, i);
        }
    }
}
