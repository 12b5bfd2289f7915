package es.welvelio.bookbreader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import es.welvelio.bookbreader.service.ConfigService;
import es.welvelio.bookbreader.service.DatabaseService;
import es.welvelio.bookbreader.service.HighlightService;
import es.welvelio.bookbreader.service.credits.CreditsService;
import es.welvelio.bookbreader.service.epubreader.EpubReaderService;
import es.welvelio.bookbreader.service.pagination.PaginationService;

/**
 * Robolectric gives every test a fresh application, as a fresh install; the app's singletons and
 * the default EventBus live in static fields, so they are dropped before each test too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshInstall() throws Exception {
        dropSingletons();
    }

    /**
     * Also what a new start of the app's process does: the stored data stay, the objects in memory
     * go.
     */
    public static void dropSingletons() throws Exception {
        // The names must match the classes' static fields; after a rename, getDeclaredField throws
        // NoSuchFieldException and every test fails.
        clear(ConfigService.class, "configService");
        clear(CreditsService.class, "creditService");
        clear(DatabaseService.class, "service");
        clear(HighlightService.class, "service");
        clear(PaginationService.class, "instance");
        clear(EpubReaderService.class, "service");
        // EventBus.getDefault() then builds a new default bus, so subscribers from an earlier test
        // are gone.
        clear(EventBus.class, "defaultInstance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null receiver is allowed because these fields are static.
        field.set(null, null);
    }
}
