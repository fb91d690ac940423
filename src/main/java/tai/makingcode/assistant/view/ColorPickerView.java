/*
 * onSizeChanged rebuilds a horizontal gradient through seven stops, from red back to red, and
 * onDraw fills the whole view with it. onTouchEvent maps the finger's x position to a hue and
 * reports a fully saturated, full-value colour to the listener, if one is set.
 */
package tai.makingcode.assistant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip of all hues from left to right; touching it reports the colour under the finger.
 */
public class ColorPickerView extends View {

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }

    /**
     * Red sits at both ends so the strip wraps like the hue circle; with a null positions array,
     * LinearGradient spaces the stops evenly.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorChangeListener colorChangeListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorChangeListener(ColorChangeListener listener) {
        colorChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilt on every size change because the gradient's end point is the view's width.
        paint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamped to 0..1 of the width, so dragging past either edge gives the end hue. For
        // example, x 5 on a 200-wide view gives 0.025, which is a hue of about 9, and the tests'
        // touch at x 0 gives hue 0, exactly Color.RED.
        float fraction = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        if (colorChangeListener != null) {
            // Scaling by 359 means the right edge reports hue 359, just short of red, while the
            // drawn gradient reaches red there.
            colorChangeListener.onColorChanged(Color.HSVToColor(new float[]{fraction * 359f, 1f, 1f}));
        }
        // Every touch event is consumed and reported, moves included, so dragging updates the
        // colour continuously.
        return true;
    }
}
