package es.welvelio.bookbreader.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens a book cover: the view turns around its left edge, as a cover turns on the spine, until it
 * stands edge-on and can no longer be seen.
 */
public class FlipBookAnimation extends Animation {

    public static final int DURATION = 600;
    private static final float END_DEGREES = -90f;

    private final View view;
    private final Camera camera = new Camera();

    public FlipBookAnimation(View view) {
        this.view = view;
        setDuration(DURATION);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float centerY = view.getHeight() / 2f;
        Matrix matrix = t.getMatrix();
        // save and restore keep the shared camera from piling up rotations from frame to frame.
        camera.save();
        // At interpolatedTime 0.5 the view is turned -45 degrees; at 1 it is -90, edge-on.
        camera.rotateY(END_DEGREES * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // The turn pivots on the left edge at mid height.
        matrix.preTranslate(0, -centerY);
        matrix.postTranslate(0, centerY);
    }
}
