/*
 * Builds a diagnostics screen that lists app endpoints from the static table P and shows an
 * environment report, a read-only local security check and the last recorded crash. onCreate reads
 * the base URL and token once, assembles the report text into one StringBuilder, then turns each
 * row of P into a DiagnosticItem, in table order, for the RecyclerView adapter. The single-thread
 * executor is owned by the activity and stopped in onDestroy.
 */
package com.galvoto.quanzi.ui;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ApiClientFactory;
import unnamed.DiagnosticItem;
import unnamed.DiagnosticsClickListener;
import unnamed.ErrorLogger;
import unnamed.Refresher;
import unnamed.SessionManager;
import unnamed.ViewUtils;

/**
 * 接口自检页：列出 App 端接口供逐条检测，并展示环境信息、安全自检与上次崩溃记录。
 */
public class DiagnosticsActivity extends BaseActivity {

    /** HTTP 方法 + 相对路径 + 是否需要登录（"1"）+ 名字。路径带 999999 的用不存在的 id，404 视为正常。 */
    public static final String[][] P = {
            {"GET", "health", "0", "健康检查"},
            {"GET", "app/version?platform=android&version_code=1&channel=default", "0", "APP 更新检查"},
            {"GET", "legal/documents", "0", "法务文档清单"},
            {"GET", "legal/documents/privacy_policy", "0", "隐私政策正文"},
            {"GET", "legal/documents/user_agreement", "0", "用户协议正文"},
            {"GET", "legal/documents/third_party_sdks", "0", "第三方SDK清单"},
            {"GET", "boards?limit=3", "0", "板块列表"},
            {"GET", "posts?limit=3", "0", "帖子流"},
            {"GET", "posts?limit=3&sort=hot", "0", "帖子流(热度排序)"},
            {"GET", "posts?limit=3&tag=爱你", "0", "帖子流(按标签)"},
            {"GET", "posts?limit=100", "0", "帖子流(limit 上限)"},
            {"DELETE", "posts/999999", "1", "删除帖子(404=正常)"},
            {"GET", "feed/recommend?limit=3", "0", "推荐流"},
            {"GET", "feed/following?limit=3", "1", "关注流"},
            {"GET", "feed/boards?limit=3", "1", "板块关注流"},
            {"POST", "behaviors", "1", "行为上报"},
            {"POST", "feed/negative", "1", "负反馈"},
            {"GET", "announcements?limit=1", "0", "公告"},
            {"GET", "confessions?limit=3", "0", "表白墙"},
            {"GET", "confessions/categories", "0", "表白分类"},
            {"GET", "confessions/mine?limit=5", "1", "我的表白"},
            {"PUT", "confessions/999999", "1", "编辑表白(404=正常)"},
            {"DELETE", "confessions/999999", "1", "删除表白(404=正常)"},
            {"GET", "products?limit=3", "0", "二手商品"},
            {"GET", "products/mine?limit=5", "1", "我的二手"},
            {"GET", "products/mine?status=on_sale&limit=5", "1", "我的二手(按状态)"},
            {"GET", "products/mine?keyword=测试&limit=5", "1", "我的二手(按关键词)"},
            {"POST", "shops/999999/products", "1", "店铺发布商品(404=正常)"},
            {"GET", "products/categories", "0", "商品分类"},
            {"PUT", "products/999999", "1", "编辑商品(404=正常)"},
            {"DELETE", "products/999999", "1", "删除商品(404=正常)"},
            {"POST", "products/999999/report", "1", "举报商品(404=正常)"},
            {"PUT", "products/999999/status", "1", "商品状态流转(404=正常)"},
            {"GET", "shops?limit=3", "0", "店铺列表"},
            {"GET", "shops/mine", "1", "我的店铺"},
            {"GET", "shops/following?limit=5", "1", "我关注的店铺"},
            {"GET", "shops/following/products?limit=5", "1", "关注的店铺上新"},
            {"GET", "shops/6/stats", "1", "店铺经营数据"},
            {"GET", "jobs?limit=3", "0", "招聘岗位"},
            {"GET", "jobs/categories", "0", "岗位分类"},
            {"GET", "jobs/applications/mine?limit=5", "1", "我的投递"},
            {"POST", "jobs/999999/apply", "1", "投递职位(404=正常)"},
            {"PUT", "jobs/999999", "1", "编辑职位(404=正常)"},
            {"DELETE", "jobs/999999", "1", "删除职位(404=正常)"},
            {"GET", "jobs/999999/applications?limit=5", "1", "职位收到的投递(404=正常)"},
            {"POST", "jobs/999999/report", "1", "举报职位(404=正常)"},
            {"PUT", "jobs/999999/status", "1", "职位状态流转(404=正常)"},
            {"PUT", "jobs/applications/999999/status", "1", "处理投递(404=正常)"},
            {"POST", "jobs/applications/999999/withdraw", "1", "撤回投递(404=正常)"},
            {"GET", "vip/plans", "0", "VIP 套餐"},
            {"GET", "banners?position=home", "0", "Banner 运营位"},
            {"GET", "search?keyword=%E6%B5%8B%E8%AF%95&limit=5", "0", "全文搜索"},
            {"GET", "tags?limit=5", "0", "话题列表"},
            {"GET", "tags/1", "0", "话题详情"},
            {"GET", "tags/1/posts?limit=3", "0", "话题下帖子"},
            {"GET", "feed/tags?limit=3", "1", "关注话题流"},
            {"GET", "users/me", "1", "我的资料"},
            {"GET", "users/50/shops", "0", "用户主页店铺"},
            {"GET", "users/me/privacy", "1", "隐私设置"},
            {"GET", "users/me/comments?limit=5", "1", "我的评论"},
            {"GET", "users/me/history?limit=5", "1", "浏览历史"},
            {"POST", "auth/refresh", "1", "刷新令牌（需真实 refresh_token）"},
            {"GET", "notifications?limit=5", "1", "通知列表"},
            {"GET", "notifications/unread_count", "1", "未读数"},
            {"GET", "favorites/mine?limit=5", "1", "我的收藏"},
            {"GET", "favorites/folders", "1", "收藏夹列表"},
            {"GET", "likes/mine?limit=5", "1", "我赞过的内容"},
            {"GET", "likes/list?target_type=post&target_id=31", "0", "点赞用户列表"},
            {"POST", "dislikes/toggle", "1", "点踩切换"},
            {"GET", "checkin/status", "1", "签到状态"},
            {"GET", "tasks", "1", "任务列表"},
            {"GET", "achievements", "1", "成就"},
            {"GET", "invite/code", "1", "邀请码"},
            {"GET", "points-mall/products?limit=5", "1", "积分商品"},

            // ---- 私信 ----
            {"GET", "dm/conversations?limit=5", "1", "私信会话"},
            {"POST", "dm/conversations/7/read", "1", "标记私信已读"},
            {"GET", "dm/unread_count", "1", "私信未读总数（唯一未读来源）"},
            {"GET", "dm/push/settings", "1", "私信推送设置"},
            {"POST", "dm/conversations/7/typing", "1", "输入中上报"},

            // ---- 已停用：预期返回 410 ----
            {"GET", "dm/conversations/7/sync?after_id=0&wait=0", "1", "［已停用］私信长轮询→410"},
            {"GET", "dm/updates?wait=0", "1", "［已停用］会话列表长轮询→410"},
            {"POST", "dm/heartbeat", "1", "［已停用］私信心跳→410"},
            {"GET", "dm/presence?user_ids=1", "1", "［已停用］在线状态→410"},

            // ---- 实时通道 ----
            {"GET", "realtime/config", "0", "实时通道配置（WS 地址/事件）"},
            {"GET", "realtime/status", "1", "我的实时连接状态"},
    };

    /**
     * Filled in onCreate from P in the same order, one DiagnosticItem per row, built from method,
     * path, display name and the needs-login flag.
     */
    public final ArrayList<DiagnosticItem> items = new ArrayList<>();
    public Refresher adapter;
    public TextView summary;
    public TextView envText;
    /**
     * A single thread means any tasks submitted here run one after another, never in parallel; it
     * is shut down in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean running;
    /**
     * Both strings start empty rather than null and are overwritten in onCreate before the report
     * uses them.
     */
    public String baseUrl = "";
    public String token = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_diagnostics);

        SessionManager session = SessionManager.getInstance(this);
        // The base URL is read once here; later changes to the API client are not reflected on
        // this screen.
        baseUrl = ApiClientFactory.get(this).baseUrl;
        token = session.getToken();

        envText = findViewById(R.id.env);
        summary = findViewById(R.id.summary);
        RecyclerView recycler = findViewById(R.id.recycler);

        // Both buttons share one listener class and differ only in the byte argument, so the same
        // activity instance handles back and run.
        findViewById(R.id.btn_back).setOnClickListener(new DiagnosticsClickListener(this, (byte) 0));
        findViewById(R.id.btn_run).setOnClickListener(new DiagnosticsClickListener(this, (byte) 1));

        // 环境信息 + 上次崩溃日志
        String crash = ErrorLogger.getLastCrash();
        // 安全自检（只读本机环境）：签名 SHA-256 + 构建类型 + 调试器 + 模拟器 + su + Hook 框架
        StringBuilder env = new StringBuilder();
        env.append("地址：").append(baseUrl).append('\n');
        env.append("登录：").append(session.isLoggedIn() ? "是（用户 " + session.getUserId() + "）" : "否，需要登录的接口会显示 401")
                .append('\n');
        // Only the token length is printed, never its value; for example, a 180-character token
        // shows as 已持有（180 字符，加密存储）.
        env.append("令牌：").append(token.isEmpty() ? "无" : "已持有（" + token.length() + " 字符，加密存储）").append('\n');
        env.append('\n').append("【安全自检】").append('\n');
        // 签名只展示前 24 个字符
        String sig = ErrorLogger.getSignatureSha256(this);
        // An empty signature prints 读取失败; otherwise at most 24 characters are kept, so a
        // 64-character hex digest is cut to 24 plus an ellipsis. Math.min keeps a shorter string
        // from throwing in substring.
        env.append("签名 SHA-256：").append(sig.isEmpty() ? "读取失败"
                : sig.substring(0, Math.min(24, sig.length())).concat("…")).append("（未启用校验）").append('\n');
        // FLAG_DEBUGGABLE is set by the manifest's debuggable attribute, so this distinguishes
        // debug from release builds without any runtime call.
        env.append("构建类型：").append((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? "debuggable（可被调试）" : "release");
        // Each failed check appends one line here; an empty list at the end yields the single
        // 未发现异常 line.
        ArrayList<String> anomalies = new ArrayList<>();
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            anomalies.add("调试器已连接（令牌可被直接读出）");
        }
        // Each Build field is null-guarded and lowercased with Locale.US, so the substring checks
        // below are case-insensitive and unaffected by locales that change letter casing.
        String fp = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT.toLowerCase(Locale.US);
        String mdl = Build.MODEL == null ? "" : Build.MODEL.toLowerCase(Locale.US);
        String hw = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase(Locale.US);
        String prod = Build.PRODUCT == null ? "" : Build.PRODUCT.toLowerCase(Locale.US);
        // Any single match is enough. For example, a fingerprint starting with generic, or
        // hardware named goldfish or ranchu, flags the emulator anomaly.
        if (fp.startsWith("generic") || fp.contains("emulator") || fp.startsWith("unknown")
                || mdl.contains("google_sdk") || mdl.contains("emulator") || mdl.contains("android sdk built for")
                || hw.contains("goldfish") || hw.contains("ranchu")
                || prod.contains("sdk_google") || prod.contains("sdk_gphone")) {
            anomalies.add("运行在模拟器/云手机环境");
        }
        boolean su = false;
        // Each candidate path is checked on its own, and an exception on one path is swallowed so
        // the remaining paths are still tried; the first hit stops the loop.
        for (String p : ErrorLogger.SU_PATHS) {
            try {
                if (new File(p).exists()) { su = true; break; }
            } catch (Throwable ignored) {}
        }
        // The PATH scan is only a fallback when no fixed path matched, checking for a file named
        // su in every directory listed in the variable.
        if (!su) {
            String path = System.getenv("PATH");
            if (path != null) {
                for (String dir : path.split(":")) {
                    // Empty PATH entries are skipped because new File("", "su") resolves against
                    // the filesystem root and would test /su instead of a PATH directory.
                    if (dir.isEmpty()) continue;
                    try {
                        if (new File(dir, "su").exists()) { su = true; break; }
                    } catch (Throwable ignored) {}
                }
            }
        }
        if (su) anomalies.add("设备上存在 su（已 root 或残留）");
        // 扫描本进程的内存映射，查找已注入的 Hook 框架库
        boolean hook = false;
        // The reader is declared outside the try so the finally block can close it even when
        // reading fails midway.
        BufferedReader r = null;
        try {
            // /proc/self/maps lists every file mapped into this process, one mapping per line; a
            // library loaded by an injection framework shows up here by name.
            r = new BufferedReader(new FileReader("/proc/self/maps"));
            String line;
            while ((line = r.readLine()) != null) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.contains("xposed") || lower.contains("lspd") || lower.contains("libsubstrate")
                        || lower.contains("frida") || lower.contains("libhook")) {
                    hook = true; break;
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (Throwable ignored) {}
            }
        }
        // Only tried when the maps scan found nothing. Passing false loads the class without
        // running its static initializer, and success alone marks hook as true.
        if (!hook) {
            try {
                Class.forName("de.robv.android.xposed.XposedBridge", false,
                        ErrorLogger.class.getClassLoader());
                hook = true;
            } catch (Throwable ignored) {}
        }
        if (hook) anomalies.add("检测到注入式 Hook 痕迹（Xposed/LSPosed/Frida）");
        // This calls the signature lookup a second time; an empty result shows 读取失败 above and also
        // adds this anomaly line.
        if (ErrorLogger.getSignatureSha256(this).isEmpty()) anomalies.add("读不到安装包签名");
        if (anomalies.isEmpty()) {
            env.append("\n环境：未发现异常");
        } else {
            for (String a : anomalies) env.append("\n⚠ ").append(a);
        }
        // The crash section is always appended last, after the anomaly lines, and the whole report
        // is set on the view in one call.
        env.append("\n\n【上次崩溃】\n").append(crash == null ? "无记录" : crash);
        envText.setText(env.toString());

        // Columns are method, path, login flag, name; only the exact string "1" marks an endpoint
        // as needing login, and any other value, including "0", does not.
        for (String[] p : P) items.add(new DiagnosticItem(p[0], p[1], p[3], "1".equals(p[2])));
        adapter = new Refresher(this, (byte) 1);
        // The layout manager is set before the adapter so the list can lay out as soon as it has
        // data.
        ViewUtils.setLinearLayoutManager(recycler, LinearLayoutManager.VERTICAL);
        recycler.setAdapter(adapter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a running task and discards queued ones, so no check keeps
        // working against this activity after it is destroyed.
        executor.shutdownNow();
    }

}
