package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The player's progress bar: a track with a round scrubber. The controls shrink the scrubber to
 * scale 0 when they hide and grow it back to 1 through scaleAnimator; while expanded (scrubbing)
 * the scrubber is drawn larger.
 */
public class ExpandableView extends View {
    public final Rect seekBounds = new Rect();
    public final ValueAnimator scaleAnimator = new ValueAnimator();
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint scrubberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float scale = 1.0f;
    public boolean paddingDisabled;
    public boolean expanded;
    public float position;

    public ExpandableView(Context context) {
        this(context, null);
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.trackPaint.setColor(0x33FFFFFF);
        this.scrubberPaint.setColor(0xFFFFFFFF);
        this.scaleAnimator.addUpdateListener(new ValueAnimatorListener(this, (byte) 0));
    }

    /** Expanded while the user scrubs; the scrubber is drawn larger then. */
    public final void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            invalidate(this.seekBounds);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With padding disabled the track runs edge to edge.
        int pad = this.paddingDisabled ? 0 : h / 2;
        this.seekBounds.set(getPaddingLeft() + pad, getPaddingTop(), w - getPaddingRight() - pad, h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = this.seekBounds;
        float centerY = bounds.exactCenterY();
        float trackHalf = Math.max(1.0f, bounds.height() / 8.0f);
        canvas.drawRect(bounds.left, centerY - trackHalf, bounds.right, centerY + trackHalf, this.trackPaint);
        float radius = bounds.height() / (this.expanded ? 2.0f : 3.0f) * this.scale;
        if (radius > 0.0f) {
            float x = bounds.left + bounds.width() * Math.max(0.0f, Math.min(1.0f, this.position));
            canvas.drawCircle(x, centerY, radius, this.scrubberPaint);
        }
    }
}
