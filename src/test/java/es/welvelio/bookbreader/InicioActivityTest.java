package es.welvelio.bookbreader;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import es.welvelio.bookbreader.service.pagination.PaginationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InicioActivityTest extends AppTest {

    @Test
    public void startShowsTheCoverAndOpensTheReaderOnTheFirstPage() throws Exception {
        InicioActivity inicio = Host.launchInicio();
        ImageView cover = inicio.findViewById(R.id.coverImg);
        assertTrue(cover.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) cover.getDrawable()).getBitmap());

        inicio.findViewById(R.id.comenzarButton).performClick();
        Host.idleFor(3000);
        Intent intent = shadowOf(inicio).getNextStartedActivity();
        assertEquals(BookReaderActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<BookReaderActivity> reader = Robolectric.buildActivity(BookReaderActivity.class, intent).setup();
        Host.waitForPagination(reader.get());
        assertTrue(PaginationService.getInstance(reader.get()).getTotalPages() > 1);
        TextView page = reader.get().findViewById(R.id.readingTextView);
        assertTrue(page.getText().toString().startsWith("Capítulo 1. La bahía\nAl final de la carretera"));
        reader.pause().stop().destroy();
    }
}
