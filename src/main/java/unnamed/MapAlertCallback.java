/*
 * Serves CreateMapAlertActivity from one class, with mode choosing what onResult does. Mode 0
 * receives a permission result as a Boolean: when granted, it starts a location request unless a
 * submit is in progress, and when denied it shows a tip. Every other mode receives a list of
 * picked image Uris and appends them to imageUris. run finishes the activity.
 */
package unnamed;

import android.net.Uri;

import com.galvoto.quanzi.ui.CreateMapAlertActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 地图定位发布预警页多处分散的回调/监听器，集中在一起。 */
public final class MapAlertCallback
    implements DialogCallback,DeleteAction {

    public final CreateMapAlertActivity activity;
    public final byte mode;

    public MapAlertCallback(CreateMapAlertActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        byte mode = this.mode;
        CreateMapAlertActivity createMapAlertActivity = this.activity;

        switch (mode) {
            case 0:
                // The Boolean is unboxed here, so a null result would throw.
                Boolean bool = (Boolean) result;

                if (bool) {
                    if (!createMapAlertActivity.submitting) {
                        createMapAlertActivity.locateButton.setText("正在取位置…");
                        AppUpdateHelper.requestLocation(
                            createMapAlertActivity, new CreateMapCallbacks(createMapAlertActivity));
                    }
                } else if (!createMapAlertActivity.isFinishing()) {
                    TipBar.showTip(createMapAlertActivity, "没有定位权限，可以直接发布，只是详情页少了导航按钮");
                }

                return;
            default:
                List list = (List) result;

                ArrayList arrayList = createMapAlertActivity.imageUris;

                if (list != null) {
                    Iterator iterator = list.iterator();
                    Uri uri;

                    while (iterator.hasNext()) {
                        uri = (Uri) iterator.next();

                        // 最多 9 张。
                        if (arrayList.size() >= 9) break;

                        // Example: with 7 images already held and 4 picked, only the first 2 are
                        // added, and the loop stops at 9.
                        arrayList.add(uri);
                    }

                    // The images are refreshed whenever a non-null list arrives, even if nothing
                    // was added because 9 were already held.
                    createMapAlertActivity.refreshImages();
                }
        }
    }

    @Override
    public void run() {
        activity.finish();
    }

}
