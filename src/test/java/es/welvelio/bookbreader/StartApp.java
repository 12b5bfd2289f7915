package es.welvelio.bookbreader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host, Robolectric: launches InicioActivity as the launcher does, grants
 * INTERNET as a device does, taps "Comenzar", lets the cover animation end, follows the intent to
 * BookReaderActivity, waits for the pagination and saves a picture of each screen to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Run as a test so the Robolectric runner hosts the app; it asserts nothing and only leaves
     * the pictures.
     */
    @Test
    public void start() throws Exception {
        InicioActivity inicio = Host.launchInicio();
        // Shows the button bar, so the picture includes it.
        Host.tap(inicio.findViewById(R.id.coverImg));
        save(inicio, "inicio.png");
        inicio.findViewById(R.id.comenzarButton).performClick();
        Host.idleFor(3000);

        Intent next = shadowOf(inicio).getNextStartedActivity();
        ActivityController<BookReaderActivity> reader = Robolectric.buildActivity(BookReaderActivity.class, next).setup();
        Host.waitForPagination(reader.get());
        save(reader.get(), "reader.png");
        reader.pause().stop().destroy();
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must be laid out: a zero width or height makes createBitmap throw. NATIVE
        // graphics mode makes draw() put real pixels in the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory the tests run in.
        File dir = new File("target/screens");
        // The result is not checked; mkdirs() also returns false when the directory already
        // exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
