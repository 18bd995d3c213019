/*
 * Handles the three buttons of MapAlertDetailActivity, chosen by action: closing the screen,
 * opening a manage or report option sheet, and navigating to the alert's location. The menu and
 * navigation branches do nothing while the activity's alert is null.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.MapAlertDetailActivity;
import com.galvoto.quanzi.ui.RadarHomeActivity;

import java.util.ArrayList;

public final class MapAlertClickListener implements View.OnClickListener {
    // 0: close, 1: manage or report menu, other: open in a map app
    public final byte action;
    public final MapAlertDetailActivity activity;

    public MapAlertClickListener(MapAlertDetailActivity mapAlertDetailActivity, byte b) {
        this.action = b;
        this.activity = mapAlertDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.action;
        MapAlertDetailActivity mapAlertDetailActivity = this.activity;
        switch (b) {
            case 0:
                mapAlertDetailActivity.finish();
                return;
            case 1:
                if (mapAlertDetailActivity.alert == null) {
                    return;
                }
                ArrayList options = new ArrayList();
                // hasLoaded picks the sheet: when true, the edit and delete options are shown with
                // an AlertDetailActionListener in mode 1; otherwise the resolved-or-expired and
                // report options are shown with one in mode 2.
                if (mapAlertDetailActivity.hasLoaded) {
                    options.add("编辑这条信息");
                    options.add("删除这条信息");
                    AppUpdateHelper.showOptionSheet(mapAlertDetailActivity, "管理这条信息", null, options, -1, false, false, new AlertDetailActionListener(mapAlertDetailActivity, (byte) 1));
                } else {
                    options.add("路况已恢复 / 信息已失效");
                    options.add("举报这条信息");
                    AppUpdateHelper.showOptionSheet(mapAlertDetailActivity, "操作", null, options, -1, false, false, new AlertDetailActionListener(mapAlertDetailActivity, (byte) 2));
                    return;
                }
                return;
            default:
                if (mapAlertDetailActivity.alert == null) {
                    return;
                }
                // mapNames and mapLinks are filled in step and in a fixed order, so index i of the
                // sheet's choice matches link i handed to MultiActionListener2; each nav field
                // must be non-null, since isEmpty is called on it.
                ArrayList mapNames = new ArrayList();
                ArrayList mapLinks = new ArrayList();
                if (!mapAlertDetailActivity.alert.navAmap.isEmpty()) {
                    mapNames.add("高德地图");
                    mapLinks.add(mapAlertDetailActivity.alert.navAmap);
                }
                if (!mapAlertDetailActivity.alert.navBaidu.isEmpty()) {
                    mapNames.add("百度地图");
                    mapLinks.add(mapAlertDetailActivity.alert.navBaidu);
                }
                if (!mapAlertDetailActivity.alert.navTencent.isEmpty()) {
                    mapNames.add("腾讯地图");
                    mapLinks.add(mapAlertDetailActivity.alert.navTencent);
                }
                // No link shows a tip, exactly one opens that link straight away without a sheet,
                // and two or three show a chooser; for example, an alert with only the second link
                // set opens it directly.
                if (mapNames.isEmpty()) {
                    TipBar.showTip(mapAlertDetailActivity, "这条信息没有定位，没法导航");
                    return;
                } else if (mapNames.size() == 1) {
                    RadarHomeActivity.openMapApp(mapAlertDetailActivity, (String) mapLinks.get(0));
                    return;
                } else {
                    AppUpdateHelper.showOptionSheet(mapAlertDetailActivity, "用哪个地图打开", mapNames, new MultiActionListener2(mapAlertDetailActivity, mapLinks, (byte) 25));
                    return;
                }
        }
    }
}
