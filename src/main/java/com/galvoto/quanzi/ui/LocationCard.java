/*
 * Builds a card view that opens a post location, stepping down through fallbacks. showLocation
 * first starts MapActivity in "view" mode with lat, lng and a title. If that throws, it calls
 * openExternalMap, which sends a geo: URI to the system. If that returns false, or there are no
 * coordinates, it copies the address or coordinate text to the clipboard and shows a tip. Each
 * stage catches Throwable, so a failure moves to the next step and does not crash.
 */
package com.galvoto.quanzi.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.PostLocation;

import java.util.Locale;

import unnamed.TipBar;

/**
 * 位置卡片（原生 View）：有坐标时打开内嵌地图页，失败则用系统地图打开；
 * 都不可用或无坐标时复制地址/坐标文本。
 */
public class LocationCard extends LinearLayout {
    /** Placeholder value (0) that the shared callback classes read. */
    public static final int NONE = 0;

    public LocationCard(Context context) {
        super(context);
        // Children stack vertically, with 14dp horizontal and 12dp vertical padding.
        setOrientation(VERTICAL);
        // 卡片背景
        setBackgroundResource(R.drawable.bg_glass_card);
        int pad = toPx(14);
        setPadding(pad, toPx(12), pad, toPx(12));
    }

    public final int toPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** 用系统地图打开 PostLocation 坐标/地址；成功返回 true */
    public static boolean openExternalMap(Context context, PostLocation loc) {
        // loc must be non-null, because it is dereferenced here; a null context or missing
        // coordinates returns false so the caller can fall back.
        if (context == null || !loc.hasCoord()) {
            return false;
        }
        // Locale.US keeps a dot as the decimal separator; lat 31.2304, lng 121.4737 and address
        // "Gate" give "31.230400,121.473700(Gate)".
        String label = loc.hasAddress()
                ? String.format(Locale.US, "%.6f,%.6f(%s)", loc.lat, loc.lng, loc.addressText.trim())
                : String.format(Locale.US, "%.6f,%.6f", loc.lat, loc.lng);
        // The URI path uses the raw double text, and the formatted label is URL-encoded as the q
        // query.
        Uri uri = Uri.parse("geo:" + loc.lat + "," + loc.lng + "?q=" + Uri.encode(label));
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // 从非 Activity 上下文启动需要 FLAG_ACTIVITY_NEW_TASK
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable ignored) {
            // 无可用地图等异常时返回 false，由调用方降级处理
            return false;
        }
    }

    public final void showLocation(PostLocation loc) {
        if (loc.hasCoord()) {
            try {
                // 内嵌地图详情页；失败由下方 catch 兜底到系统地图
                Context context = getContext();
                double lat = loc.lat;
                double lng = loc.lng;
                // With no address, the map page gets an empty title.
                String title = loc.hasAddress() ? loc.addressText.trim() : "";
                Intent intent = new Intent(context, MapActivity.class);
                intent.putExtra("map_mode", "view");
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("title", title);
                if (!(getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);
                // Returning here skips every fallback once the embedded page has started.
                return;
            } catch (Throwable t) {
                // 内嵌详情页失败 → 降级系统地图
            }
            // Reached only when starting the embedded page threw.
            if (openExternalMap(getContext(), loc)) {
                return;
            }
			// 系统地图也不可用 → 走复制地址降级
        }
        // 降级 / 无坐标：复制地址（有地址）或坐标文本（无地址），并给出提示
        String label = loc.hasAddress() ? loc.addressText.trim() : loc.coordText();
        if (label != null && !label.isEmpty()) {
            try {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The tip is shown only when a clipboard service is available and the copy did not
                // throw.
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("位置", label));
                    TipBar.showTip(getContext(), "位置已复制");
                }
            } catch (Throwable ignored) {
                // 剪贴板也异常 → 静默
            }
        }
    }

}
