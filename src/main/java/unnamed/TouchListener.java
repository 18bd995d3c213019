package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvoto.quanzi.ui.BannerStrip;
import com.galvoto.quanzi.ui.CreateLoudspeakerActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;

/**
 * Touch handling picked by kind. With a target: 0 a banner strip pauses its auto-scroll while
 * touched, 1 the voice screen records while its button is held, 2 a dropdown field opens or
 * closes its list on release, 4 the comment box asks a signed-out user to sign in. Without a
 * target the touched view shrinks a little while pressed.
 */
public final class TouchListener implements View.OnTouchListener {

    /** Request code of the microphone permission, as CreateLoudspeakerActivity expects it. */
    public static final int PERM_RECORD = 39696;

    public final Object target;
    public final byte kind;

    public TouchListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    public TouchListener(byte kind) {
        this(null, kind);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (target == null) {
            if (action == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(AnimationUtil.PRESS_SCALE).scaleY(AnimationUtil.PRESS_SCALE).setDuration(80L).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(120L).start();
            }
            return false;
        }
        switch (kind) {
            case 0: {
                BannerStrip strip = (BannerStrip) target;
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    strip.stopAutoScroll();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    strip.startAutoScroll();
                }
                return false;
            }
            case 1:
                return onRecordTouch((CreateLoudspeakerActivity) target, v, action);
            case 2:
                if (action == MotionEvent.ACTION_UP) {
                    ((ExposedDropdownEndIconDelegate) target).toggleDropdownPopup();
                }
                return false;
            default: {
                if (action != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Signed-out users are sent to sign in instead of getting the keyboard.
                return !((PostDetailActivity) target).requireLogin();
            }
        }
    }

    /** Hold to record, release to finish; the first press asks for the microphone if needed. */
    private static boolean onRecordTouch(CreateLoudspeakerActivity a, View v, int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            if (ContextCompat.checkSelfPermission(a, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.RECORD_AUDIO}, PERM_RECORD);
                return true;
            }
            a.stopPlayback();
            if (a.recorder.recording) {
                return true;
            }
            if (!a.recorder.start(a)) {
                TipBar.showTip(a, "录音启动失败，稍后再试");
                return true;
            }
            a.startTime = System.currentTimeMillis();
            a.recordButton.setText("松开\n结束");
            a.hintText.setText("正在录音，松开结束");
            AnimationUtil.performHaptic(v);
            a.cancelTimeout();
            // Updates the timer every 100 ms and stops the take at 15 s.
            a.stopTask = new ActionRunnable(a, (byte) 5);
            a.handler.post(a.stopTask);
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (a.recorder.recording) {
                a.finishRecording();
            }
            return true;
        }
        return true;
    }
}
