/*
 * Paints the soft shadow of a rounded rectangle piece by piece, with radial gradients for corners
 * and linear gradients for straight edges. All gradients fade through three colors that
 * setShadowColor derives from one base color at alphas 0x44, 0x14 and 0. The gradient color and
 * position arrays are static, so every instance shares them and each draw call overwrites them
 * just before building its shader.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {

    private static final int START_COLOR_ALPHA = 0x44;
    private static final int MID_COLOR_ALPHA = 0x14;
    private final Path path = new Path();
    private final Paint cornerPaint;
    private final Paint edgePaint;
    private Paint pathPaint = new Paint();
    private final Paint paint = new Paint ();

    private int startColor;
    private int midColor;
    private int endColor;
    
    /**
     * Index 0 stays 0; indices 1 and 2 are rewritten by each drawCorner call from the corner size.
     */
    private static final float[] radialPositions = new float[] { 0.0f, 0.0f, 0.5f, 1.0f };
    private static final int[] radialColors = new int[4];

    private static final float[] linearPositions = new float[] { 0.0f, 0.5f, 1.0f };
    private static final int[] linearColors = new int[3];
    
    public ShadowPainter() {
    	this (0xff000000);
    }
    
    public ShadowPainter (int shadowColor) {
    	setShadowColor (shadowColor);
        pathPaint.setColor(0);
        // edgePaint is copied from this paint, so it also dithers and fills.
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        edgePaint = new Paint(cornerPaint);
    }

    /**
     * A negative sweep means an inner corner, which reverses the gradient and skips the clipping.
     * Both oval and, in drawEdge, bounds are modified in place.
     */
    public void drawCorner(Canvas canvas, Matrix matrix, RectF oval, int cornerSize, float start, float sweep) {
        boolean inside = sweep < 0;
        Path shadowPath = path;
        if (inside) {
            radialColors[0] = 0;
            radialColors[1] = endColor;
            radialColors[2] = midColor;
            radialColors[3] = startColor;
        } else {
            // Outer corner: the wedge of the original oval is traced first, then the oval is grown
            // by cornerSize on every side so the gradient covers a ring outside the shape.
            shadowPath.rewind();
            shadowPath.moveTo(oval.centerX(), oval.centerY());
            shadowPath.arcTo(oval, start, sweep);
            shadowPath.close();
            oval.inset(-cornerSize, -cornerSize);
            radialColors[0] = 0;
            radialColors[1] = startColor;
            radialColors[2] = midColor;
            radialColors[3] = endColor;
        }

        float radius = oval.width() / 2.0f;
        // RadialGradient needs a positive radius, so a degenerate oval draws nothing.
        if (radius <= 0.0f) {
            return;
        }
        // Example: grown width 20 and cornerSize 5 give radius 10, so the positions are {0, 0.5,
        // 0.75, 1}; transparent up to the ring, startColor at its inner edge, midColor halfway and
        // endColor at the rim.
        float radiusPercent = 1 - cornerSize / radius;
        radialPositions[1] = radiusPercent;
        radialPositions[2] = radiusPercent + ((1 - radiusPercent) / 2);
        RadialGradient shader = new RadialGradient(oval.centerX(), oval.centerY(), radius, radialColors, radialPositions, Shader.TileMode.CLAMP);
        cornerPaint.setShader(shader);
        canvas.save();
        canvas.concat(matrix);
        // Stretches the circular gradient vertically so it follows an oval that is not round.
        canvas.scale(1.0f, oval.height() / oval.width());

        if (!inside) {
            // Clipping out the wedge keeps the gradient from painting over the shape itself.
            canvas.clipPath(shadowPath, Region.Op.DIFFERENCE);
            canvas.drawPath(shadowPath, pathPaint);
        }

        canvas.drawArc(oval, start, sweep, true, cornerPaint);

        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix matrix, RectF bounds, int shadow) {
        // Net effect: top moves up by shadow and bottom stays put; for top 10, bottom 10 and
        // shadow 4 the rect becomes top 6, bottom 10, fading from transparent at the top to
        // startColor at the bottom.
        bounds.bottom += (float) shadow;
        bounds.offset(0.0f, (float) (-shadow));
        linearColors[0] = endColor;
        linearColors[1] = midColor;
        linearColors[2] = startColor;
        LinearGradient shader = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, linearColors, linearPositions, Shader.TileMode.CLAMP);
        edgePaint.setShader(shader);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, edgePaint);
        canvas.restore();
    }

    public Paint getPaint() {
        return paint;
    }
    
    public void setShadowColor (int color) {
    	// For black this gives 0x44000000, 0x14000000 and 0x00000000; the plain paint takes the
    	// strongest color.
    	startColor = ColorUtils.setAlphaComponent (color, START_COLOR_ALPHA);
    	midColor = ColorUtils.setAlphaComponent (color, MID_COLOR_ALPHA);
    	endColor = ColorUtils.setAlphaComponent (color, 0);
    	paint.setColor (startColor);
    }
}
