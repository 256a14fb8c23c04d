package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.vellenor.vpn.MainActivity;

// Four signal bars of rising height; the first `level` bars use the active color.
public final class SignalBarsView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int level = 0;
    public int activeColor = -13315175;

    public SignalBarsView(MainActivity vpnActivity) {
        super(vpnActivity);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // Four bars and three gaps share the width, with a gap of width/9. For example, width 90
        // gives a gap of 10 and bars of 15.
        float gap = viewWidth / 9.0f;
        float barWidth = (viewWidth - (3 * gap)) / 4.0f;
        float cornerRadius = barWidth / 2.5f;
        for (int i = 0; i < 4; i = i + 1) {
            float ci = i;
            // Height as a fraction of the view: 0.35 for the first bar up to 1.0 for the last.
            float barHeight = 0.65f * ci / 3.0f + 0.35f;
            float barX = (barWidth + gap) * ci;
            // Level 0 leaves every bar inactive; level 4 or more makes all four active.
            int color = i < level ? activeColor : -14011580;
            paint.setColor(color);
            // Bars are anchored at the bottom edge and grow upward.
            canvas.drawRoundRect(barX, viewHeight - (barHeight * viewHeight),
                barX + barWidth, viewHeight, cornerRadius, cornerRadius, paint);
        }
    }
}
