/*
 * Each reply from onSuccess, onError or onFailure goes to a branch chosen by the fixed kind, or,
 * for kind 4, the object carries a bottom sheet's dialog and views. Most branches cast target or
 * payload to the type their kind expects, so a mismatched pairing fails with a ClassCastException
 * only when the reply arrives. Screen branches check whether the activity is finishing or
 * destroyed before touching views. Some resets, such as clearing requestPending or re-enabling the
 * follow button, run before that check, so they happen even when the screen is gone. onFailure
 * forwards to a wrapped callback for kinds 8 and 21 and otherwise falls back to onError.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.ResetPasswordActivity;
import com.galvoto.quanzi.ui.SetPasswordActivity;
import com.galvoto.quanzi.ui.ShopDetailActivity;
import com.galvoto.quanzi.ui.TagPostsActivity;
import com.galvoto.quanzi.ui.TreeholeListActivity;

/**
 * Two roles. Kind 4 holds a bottom sheet: its dialog and content view, with the sheet's title,
 * subtitle and cancel views. Kind 19 holds the lower and upper insets of an inset animation. The
 * other kinds receive a request's reply for a screen: 1 password reset, 2 server search history,
 * 3 sending a verification code, 5 shop follow, 8 post share, 9 post like, 11 treehole like,
 * 20 youth-mode status, 21 youth-mode switch. (As an Opus setup holder, format carries the
 * stream's format.)
 */
public final class DialogHost implements ResponseCallback {

    /**
     * Set once at construction and picks the branch in every reply method; a kind with no branch
     * ignores all replies.
     */
    public final byte kind;
    /** Kind 4: the Dialog. Other kinds: the screen or callback the reply is for. */
    public Object target;
    /**
     * Per kind: 3 the send-code button, 5 the follow button, 9 the Post, 20 the
     * MinorModeStatusListener, 21 the wrapped callback.
     */
    public Object payload;
    /**
     * Stored by the four-argument constructor but not read by any method here.
     */
    public boolean flag;

    /**
     * Filled only by the three-argument constructor with kind 4; for any other kind they stay
     * null, and the sheet getters then throw.
     */
    public Object dialog;
    public Object contentView;
    public Object rootView;
    public Object format;

    /**
     * Always stores first and second as target and payload. For kind 4 it also stores them as
     * dialog, contentView and rootView, so the same objects sit under two names.
     */
    public DialogHost(Object first, Object second, byte kind) {
        this.kind = kind;
        this.target = first;
        this.payload = second;
        if (kind == 4) {
            this.dialog = first;
            this.contentView = second;
            this.rootView = second;
        }
    }

    /**
     * This constructor leaves every sheet field null.
     */
    public DialogHost(byte kind, Object target, Object payload, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    // ---- sheet ----

    private View root() {
        return (View) contentView;
    }

    /**
     * Each lookup searches under the content view by id and returns null if the sheet's layout
     * lacks that id.
     */
    public TextView getTitleView() {
        return root().findViewById(R.id.sheet_title);
    }

    public TextView getSubtitleView() {
        return root().findViewById(R.id.sheet_subtitle);
    }

    public TextView getCancelButton() {
        return root().findViewById(R.id.sheet_cancel);
    }

    /**
     * Returns the same view as getCancelButton, typed only as View.
     */
    public View getCloseView() {
        return root().findViewById(R.id.sheet_cancel);
    }

    public Dialog getDialog() {
        return (Dialog) dialog;
    }

    // ---- replies ----

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 1: {
                ResetPasswordActivity a = (ResetPasswordActivity) target;
                if (a.isFinishing() || a.isDestroyed()) {
                    return;
                }
                a.setSubmitting(false);
                TipBar.showTip(a, "密码已重置，请用新密码登录");
                // RESULT_OK tells the screen that started the reset that it succeeded, before this
                // screen closes.
                a.setResult(android.app.Activity.RESULT_OK);
                a.finish();
                return;
            }
            case 2:
                ((HistoryRenderCallback) target).accept(result);
                return;
            case 3: {
                SetPasswordActivity a = (SetPasswordActivity) target;
                // Cleared before the liveness check, so the pending flag never stays set even when
                // the screen is gone.
                a.requestPending = false;
                if (a.isFinishing() || a.isDestroyed()) {
                    return;
                }
                TextView button = (TextView) payload;
                // Restores full opacity before the countdown takes over the button.
                button.setAlpha(1f);
                a.startCountdown(button);
                TipBar.showTip(a, "验证码已发送");
                return;
            }
            case 5: {
                ShopDetailActivity a = (ShopDetailActivity) target;
                ((TextView) payload).setEnabled(true);
                // The shop null check guards the read of followed below.
                if (a.isFinishing() || a.isDestroyed() || a.shop == null) {
                    return;
                }
                // The reply was already written onto the shop; the header re-reads it.
                if (a.productAdapter != null) {
                    a.productAdapter.notifyDataSetChanged();
                }
                // The tip is chosen from the followed flag as it stands after the reply.
                TipBar.showTip(a, a.shop.followed ? "已关注" : "已取消关注");
                return;
            }
            case 8:
                ((ResponseCallback) target).onSuccess(result);
                return;
            case 9: {
                TagPostsActivity a = (TagPostsActivity) target;
                Post post = (Post) payload;
                // Only a RequestState result updates the post. Any other result leaves liked and
                // likeCount unchanged, but the list is still redrawn.
                if (result instanceof RequestState) {
                    RequestState state = (RequestState) result;
                    post.liked = state.enabled;
                    post.likeCount = state.count;
                }
                // Only isFinishing is checked here, not isDestroyed.
                if (!a.isFinishing() && a.adapter != null) {
                    a.adapter.notifyDataSetChanged();
                }
                return;
            }
            case 11: {
                // The like state is already stored on the treehole; the list redraws it.
                Context ctx = (Context) target;
                // Any Context other than a TreeholeListActivity, or one without an adapter, gets
                // no redraw.
                if (ctx instanceof TreeholeListActivity && ((TreeholeListActivity) ctx).adapter != null) {
                    ((TreeholeListActivity) ctx).adapter.notifyDataSetChanged();
                }
                return;
            }
            case 20: {
                MinorModeStatus status = (MinorModeStatus) result;
                // The fresh status is stored in the shared YouthModeManager.state before the
                // listener runs, so a later error reply can fall back to it.
                YouthModeManager.state = status;
                ((MinorModeStatusListener) payload).runIfPermitted(status);
                return;
            }
            case 21:
                ((ResponseCallback) payload).onSuccess(result);
                return;
            default:
                return;
        }
    }

    @Override
    public void onError(String message) {
        switch (kind) {
            case 1: {
                ResetPasswordActivity a = (ResetPasswordActivity) target;
                if (a.isFinishing() || a.isDestroyed()) {
                    return;
                }
                // Leaving the submitting state lets the user try again after the tip.
                a.setSubmitting(false);
                TipBar.showTip(a, message);
                return;
            }
            case 3: {
                SetPasswordActivity a = (SetPasswordActivity) target;
                a.requestPending = false;
                if (a.isFinishing() || a.isDestroyed()) {
                    return;
                }
                TextView button = (TextView) payload;
                button.setAlpha(1f);
                // The button's label is reset so a new code can be requested.
                button.setText("获取验证码");
                TipBar.showTip(a, message);
                return;
            }
            case 5: {
                ShopDetailActivity a = (ShopDetailActivity) target;
                ((TextView) payload).setEnabled(true);
                // Only isFinishing is checked before the tip.
                if (!a.isFinishing()) {
                    TipBar.showTip(a, message);
                }
                return;
            }
            case 8:
                ((ResponseCallback) target).onError(message);
                return;
            // Kinds 9 and 11 only show the message; the item's like state and the list stay as
            // they were.
            case 9:
            case 11: {
                Context ctx = (Context) target;
                TipBar.showTip(ctx, message);
                return;
            }
            case 20:
                // Without a fresh status the last known one (possibly none) decides.
                ((MinorModeStatusListener) payload).runIfPermitted(YouthModeManager.state);
                return;
            case 21:
                ((ResponseCallback) payload).onError(message);
                return;
            default:
                return;
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        switch (kind) {
            // Kinds 8 and 21 pass the ApiException through to the wrapped callback instead of
            // reducing it to a message.
            case 8:
                ((ResponseCallback) target).onFailure(message, error);
                return;
            case 21:
                ((ResponseCallback) payload).onFailure(message, error);
                return;
            default:
                // Every other kind drops the exception and is handled as a plain error.
                onError(message);
        }
    }
}
