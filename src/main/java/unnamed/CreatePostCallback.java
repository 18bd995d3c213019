/*
 * Acts as both the network callback and the image-list listener for CreatePostActivity, with the
 * mode byte choosing which reply it handles. Mode 0 is the board list, 1 a single board, 3 a save,
 * 5 a stored draft, 6 a publish, and any other mode a tag list. Results are written straight into
 * the activity's fields and views. The image-list methods edit selectedImages, open the image
 * viewer or launch the picker. The error paths mostly re-enable the publish button and show a tip.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.ImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class CreatePostCallback implements ResponseCallback, ItemChangeListener {
    public final byte mode;
    public final CreatePostActivity activity;

    public CreatePostCallback(CreatePostActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        CreatePostActivity a = activity;
        switch (mode) {
            case 0: {
                List<Board> boards = (List<Board>) result;
                a.boards.clear();

                SessionManager session = SessionManager.getInstance(a);
                int skippedNoPermission = 0;
                int userLevel = session.getVipLevel();

                if (boards != null) {
                    for (Board b : boards) {
                        // Boards with parentId above 0 are skipped outright, so only top-level
                        // boards are offered. Skipped boards are not counted in
                        // skippedNoPermission.
                        if (b.parentId > 0) continue;
                        if (b.canPost(userLevel)) {
                            a.boards.add(b);
                        } else {
                            skippedNoPermission++;
                        }
                    }
                }

                if (a.boards.isEmpty()) {
                    a.spinnerBoard.setText("\u6682\u65e0\u53ef\u53d1\u5e16\u7684\u677f\u5757");
                    a.spinnerBoard.setEnabled(false);
                    // The tip appears only when at least one top-level board was refused for
                    // permission. An empty or null list just disables the spinner.
                    if (skippedNoPermission > 0) {
                        TipBar.showTip(a, "\u5f53\u524d\u6ca1\u6709\u53ef\u53d1\u5e16\u7684\u677f\u5757");
                    }
                } else {
                    a.spinnerBoard.setEnabled(true);

                    a.selectedBoardIndex = 0;

                    // editMode draft 覆盖 initialBoardId
                    long boardIdToUse = 0;
                    // A draft with a board id wins over initialBoardId, and inside that branch
                    // editBoardId takes precedence. For example, draftBoardId 12 with editBoardId
                    // 0 picks 12, and with editBoardId 7 it picks 7. editBoardId is ignored when
                    // the draft has no board id.
                    if (a.hasDraft && a.draftBoardId > 0) {
                        boardIdToUse = a.editBoardId > 0 ? a.editBoardId : a.draftBoardId;
                    } else if (a.initialBoardId > 0) {
                        boardIdToUse = a.initialBoardId;
                    }

                    if (boardIdToUse > 0) {
                        Board matched = a.findBoard(boardIdToUse);
                        if (matched != null) {
                            a.selectBoard(matched, matched.parentName);
                        } else {
                            // An id not in the filtered list, such as a child board, is written to
                            // initialBoardId and fetchBoard is called instead of selecting.
                            a.initialBoardId = boardIdToUse;
                            a.fetchBoard();
                        }
                    } else {
                        a.selectBoard((Board) a.boards.get(0), "");
                    }
                }
                break;
            }
            case 1: {
                Board board = (Board) result;
                // The activity may already be closing when this reply arrives; returning here
                // avoids selecting a board on a finished screen.
                if (a.isFinishing() || a.isDestroyed()) return;

                SessionManager session = SessionManager.getInstance(a);
                int userLevel = session.getVipLevel();

                // A board is accepted only with a positive id and post permission at the user's
                // VIP level. Otherwise the first loaded board is chosen and a tip names it. get(0)
                // requires boards to be non-empty.
                if (board != null && board.id > 0 && board.canPost(userLevel)) {
                    a.selectBoard(board, board.parentName);
                } else {
                    a.selectBoard((Board) a.boards.get(0), "");
                    TipBar.showTip(a, "当前板块不支持发帖，已切到「" + ((Board) a.boards.get(0)).name + "」");
                }
                break;
            }
            // Handles every mode not listed, such as 2 or 4; placing it before case 3 does not
            // change matching. A null list leaves tags empty.
            default: {
                List tags = (List) result;
                a.tags.clear();
                if (tags != null) {
                    a.tags.addAll(tags);
                }
                break;
            }
            case 3: {
                Boolean success = (Boolean) result;
                // Reaching onSuccess counts as saved whatever the Boolean holds.
                // TagNavigator.tagCache is nulled, and the activity finishes with result -1, which
                // is Activity.RESULT_OK.
                a.publishButton.setEnabled(true);
                TagNavigator.tagCache = null;
                TipBar.showTip(a, "\u5df2\u4fdd\u5b58");
                a.setResult(-1);
                a.finish();
                break;
            }
            case 5: {
                String draftStr = (String) result;
                // Nothing is shown for a closing activity, an empty draft, or a draft bar that is
                // missing or already dismissed.
                if (a.isFinishing() || a.isDestroyed() || draftStr == null || draftStr.isEmpty()) return;
                if (a.draftBar == null || a.draftBarHidden) return;
                a.draftPreviewText = draftStr;

                String brief = "";
                // Only the content field is previewed; malformed JSON leaves brief empty.
                try {
                    brief = new JSONObject(draftStr).optString("content", "");
                } catch (Exception ignored) {}
                if (brief != null) {
                    // Newlines become spaces and the ends are trimmed, so content "hi", newline,
                    // "there " becomes "hi there" on one line.
                    brief = brief.replace('\n', ' ').trim();
                } else {
                    brief = "";
                }

                if (a.draftBarText != null) {
                    // An empty preview falls back to a generic draft message instead of the
                    // prefixed text.
                    a.draftBarText.setText(brief.isEmpty() ? "有一篇没写完的草稿" : "未完成的草稿：" + brief);
                }
                a.draftBar.setVisibility(View.VISIBLE);
                break;
            }
            case 6: {
                String status = (String) result;
                a.publishButton.setEnabled(true);
                // A null status is treated as empty. Only the exact value pending selects the
                // first tip; any other value selects the second.
                TipBar.showTip(a, "pending".equals(status != null ? status : "") ? "\u5df2\u63d0\u4ea4\uff0c\u7b49\u5f85\u5ba1\u6838" : "\u53d1\u5e03\u6210\u529f");
                a.setResult(-1);
                a.finish();
                break;
            }
        }
    }

    @Override
    public void onError(String msg) {
        CreatePostActivity a = activity;
        // Mode 5 and every mode not listed here, including the tag mode, ignore errors silently.
        switch (mode) {
            case 0: {
                TipBar.showTip(a, msg);
                break;
            }
            case 1: {
                // 拉取失败时回退到默认板块
                if (!a.isFinishing() && !a.isDestroyed()) {
                    // Falls back only while the activity is alive; get(0) again requires at least
                    // one loaded board.
                    a.selectBoard((Board) a.boards.get(0), "");
                }
                break;
            }
            case 3: {
                // Re-enabling the button lets the user retry after a failed save; mode 6 does the
                // same for publishing.
                a.publishButton.setEnabled(true);
                TipBar.showTip(a, msg);
                break;
            }
            case 5: {
                break;
            }
            case 6: {
                a.publishButton.setEnabled(true);
                TipBar.showTip(a, msg);
                break;
            }
        }
    }

    @Override
    public void onFailure(String msg, ApiException error) {
        // Failures are folded into onError with the same message, and the ApiException is dropped.
        // Mode 5 and unlisted modes stay silent.
        switch (mode) {
            case 0: {
                onError(msg);
                break;
            }
            case 1: {
                onError(msg);
                break;
            }
            case 3: {
                onError(msg);
                break;
            }
            case 5: {
                break;
            }
            case 6: {
                onError(msg);
                break;
            }
        }
    }

    @Override
    public void onItemStart(ImageItem item) {
        // onItemStart acts as remove: the item leaves selectedImages and the list is redrawn.
        activity.selectedImages.remove(item);
        activity.refreshImageList();
    }

    @Override
    public void onItemEnd(ImageItem item) {
        // 预览语义：点任一张直接看大图
        ArrayList<String> paths = new ArrayList<>();
        int initialIndex = 0;
        for (Object o : activity.selectedImages) {
            ImageItem it = (ImageItem) o;
            // A local file that still exists is preferred over the uri. Items with neither are
            // skipped, so the start index counts only kept paths. With images A (no path), B and
            // C, tapping C gives paths [B, C] and initialIndex 1. A tapped item without a path
            // opens at 0.
            String p = (it.file != null && it.file.exists()) ? it.file.getAbsolutePath() : it.uri;
            if (p == null || p.isEmpty()) continue;
            if (it == item) initialIndex = paths.size();
            paths.add(p);
        }
        if (paths.isEmpty()) return;
        ImageViewerActivity.open(activity, paths, initialIndex);
    }

    @Override
    public void onItemChanged(ImageItem item) {
        // Resets the item to state 0 with an empty url, dropping any earlier result, then redraws
        // the list.
        item.state = 0;
        item.url = "";
        activity.refreshImageList();
    }

    @Override
    public void onClear() {
        CreatePostActivity a = activity;
        // Nine is the cap: with 9 already selected the picker does not open at all.
        if (a.selectedImages.size() >= 9) {
            TipBar.showTip(a, "\u6700\u591a\u9009 9 \u5f20");
            return;
        }
        // If switching from video to images, clear video
        if (a.videoFile != null) {
            TipBar.showTip(a, "\u89c6\u9891\u548c\u56fe\u7247\u4e0d\u80fd\u540c\u65f6\u53d1\uff0c\u5df2\u79fb\u9664\u89c6\u9891");
            a.removeVideo();
        }
        // 直接调系统相册
        try {
            a.videoPickLauncher.launch("image/*");
        } catch (Exception e) {
            TipBar.showTip(a, "没有找到相册");
        }
    }
}
