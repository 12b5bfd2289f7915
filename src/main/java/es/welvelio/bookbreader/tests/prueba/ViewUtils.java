package es.welvelio.bookbreader.tests.prueba;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * View helpers for the popup trial.
 */
public class ViewUtils {

    /**
     * Runs the runnable once, after the view's next layout pass.
     */
    public static void onGlobalLayout(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before running, so the runnable runs once even if it causes another
                // layout.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
