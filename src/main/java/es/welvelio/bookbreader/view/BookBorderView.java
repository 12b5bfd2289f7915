package es.welvelio.bookbreader.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * BookBorderView draws paper-like borders in order to make the user feel like they really
 * are reading from a book.
 */
public class BookBorderView extends View {

    /**
     * Minimum separation between lines.
     */
    public static final int DEFAULT_MIN_SEPARATION = 4;

    /**
     * Starts at the minimum so a divisor of zero never occurs in calculateLines.
     */
    private int separation = DEFAULT_MIN_SEPARATION;
    /**
     * Zero until calculateLines runs, so onDraw draws no vertical lines and both triangles
     * collapse to zero height.
     */
    private int lines = 0;
    @SuppressWarnings("unused")
    private float offsetPercentaje = 0F;
    private Paint paint;

    public BookBorderView(Context c) {
        super(c);
        paint = new Paint();
        paint.setColor(Color.BLACK);
    }

    public BookBorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.BLACK);
    }

    public BookBorderView(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.BLACK);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public BookBorderView(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        paint = new Paint();
        paint.setColor(Color.BLACK);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height, width;
        height = getHeight();
        width = getWidth();
        // Line x sits x*separation in from the left and top and ends x*separation/2 above the
        // bottom; with separation 4, line 3 runs from (12,12) to (12,height-6).
        for(int x = 0; x < lines; x++) {//Clockwise, the edge of the paper goes like this
            canvas.drawLine(separation * x,
                    separation * x,
                    separation * x,
                    height - separation * x / 2, paint);
        }
        //draw the triangle with the upper corner
        Point p1, p2, p3;
        p1 = new Point(0, 0);
        p2 = new Point(width, 0);
        // The top triangle's right side is as tall as all lines together, so it meets the stepped
        // tops of the lines.
        p3 = new Point(width, lines * separation);
        drawTriangle(canvas, p1, p2, p3);
        //draw the triangle below
        p1 = new Point(0, height);
        p2 = new Point(width, height);
        // The bottom triangle rises only half as far, matching the half step used for the line
        // ends.
        p3 = new Point(width, height - lines * separation/2);
        drawTriangle(canvas, p1, p2, p3);
    }

    /**
     * Fills p1-p2-p3 with a fresh default Paint, so setLineColor does not change the triangles.
     */
    private void drawTriangle(Canvas canvas, Point p1, Point p2, Point p3) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.close();

        canvas.drawPath(path, new Paint());
    }

    public void setStripedWidth(int stripedWidth) {
        calculateLines(stripedWidth);
        invalidate();
    }

    public void calculateLines(int stripedWidth) {
        // Integer division truncates; width 100, stripedWidth 20, separation 4 gives 20 lines.
        // Before layout getWidth() is 0, so the result is negative and no lines are drawn.
        this.lines = (getWidth() - stripedWidth) / this.separation;
    }

    public int getLines() {
        return lines;
    }

    /**
     * Sets the Line color given a ColorInt
     */
    public void setLineColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Sets the separation between lines, minimum separation is 4.
     * @param separation distance between lines
     */
    public void setSeparation(int separation) {
        // Values below the minimum are raised to it, so separation is always at least 4. lines is
        // not recalculated here.
        if(DEFAULT_MIN_SEPARATION > separation) separation = DEFAULT_MIN_SEPARATION;
        this.separation = separation;
        invalidate();
    }
}
