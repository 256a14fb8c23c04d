/*
 * Draws a fading, turning arc. start builds a 300 ms fade and an endless 2400 ms linear spin, each
 * driven by a SpinnerAnimationListener of kind 0 or 1. onDraw paints from alpha, rotation and
 * scale. stop cancels both animators and zeroes alpha so nothing is drawn.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** A turning arc around the connect button while connecting; SpinnerAnimationListener drives it. */
public final class SpinnerView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float alpha;
    public float rotation;
    public float scale;
    public ValueAnimator fade;
    public ValueAnimator spin;

    public SpinnerView(Context context) {
        super(context);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setColor(-14494738);
    }

    public final void start() {
        // A non-null spin marks a running animation, so repeated start calls don't stack
        // animators.
        if (this.spin != null) return;
        this.fade = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.fade.setDuration(300L);
        this.fade.addUpdateListener(new SpinnerAnimationListener(this, (byte) 0));
        this.spin = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.spin.setDuration(2400L);
        this.spin.setRepeatCount(ValueAnimator.INFINITE);
        this.spin.setInterpolator(new LinearInterpolator());
        this.spin.addUpdateListener(new SpinnerAnimationListener(this, (byte) 1));
        this.fade.start();
        this.spin.start();
    }

    public final void stop() {
        if (this.spin != null) {
            this.fade.cancel();
            this.spin.cancel();
            // Clearing spin lets a later start build fresh animators.
            this.spin = null;
        }
        // With alpha at 0, onDraw returns early even though rotation and scale keep their last
        // values.
        this.alpha = 0.0f;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.alpha <= 0.0f) return;
        float w = getWidth(), h = getHeight();
        // Stroke is a thirtieth of the smaller side, and the radius is pulled in by one stroke so
        // the line stays inside the view. For example, 300×300 gives stroke 10 and radius 140.
        float stroke = Math.min(w, h) / 30.0f;
        float r = Math.min(w, h) / 2.0f - stroke;
        this.paint.setStrokeWidth(stroke);
        // Maps alpha 0..1 to paint alpha 0..255. The sweep runs from 30° to 270°, starting from
        // the top offset by rotation.
        this.paint.setAlpha((int) (255 * this.alpha));
        // The arc grows and shrinks with scale while it turns.
        canvas.drawArc(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r, this.rotation - 90.0f, 30.0f + 240.0f * this.scale, false, this.paint);
    }
}
