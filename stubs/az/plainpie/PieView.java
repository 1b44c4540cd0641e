/*
 * Stand-in for the PlainPie library's pie view, which is not served: it draws its percentage as a
 * filled slice of a circle, with the number in the middle.
 */
package az.plainpie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percentage;
    private float shown = 1f;

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPercentage(float percentage) {
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    /** The share of the slice drawn so far, from 0 to 1 (see PieAngleAnimation). */
    public void setShown(float shown) {
        this.shown = shown;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        oval.set(0, 0, size, size);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.rgb(46, 125, 50));
        canvas.drawArc(oval, -90, 360 * percentage / 100 * shown, true, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size / 4);
        canvas.drawText(Math.round(percentage) + "%", size / 2, size / 2 + size / 12, paint);
    }
}
