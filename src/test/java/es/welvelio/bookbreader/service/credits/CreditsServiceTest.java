/*
 * Follows reading time through CreditsService: zero credits at start, two added, and charges as
 * milliseconds accumulate. The trace: 60000 ms keeps 2, 60001 gives 1, 120001 keeps 1, and 120002
 * gives 0, at which point checkCredits is false and a dialog shows.
 */
package es.welvelio.bookbreader.service.credits;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import es.welvelio.bookbreader.AppTest;
import es.welvelio.bookbreader.BookReaderActivity;
import es.welvelio.bookbreader.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CreditsServiceTest extends AppTest {

    @Test
    public void everyMinuteReadCostsOneCreditAndAnEmptiedBalanceOpensTheDialog() throws Exception {
        BookReaderActivity reader = Host.startReader().get();
        CreditsService credits = CreditsService.getInstance(reader);
        // A fresh balance is zero, so checkCredits returns false.
        assertFalse(credits.checkCredits());
        credits.addCredits(2);
        // Adding credits opens no dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());

        credits.registerReadingMiliseconds(30000);
        credits.registerReadingMiliseconds(30000);
        assertEquals(2, credits.getCredits());
        // Exactly 60000 ms costs nothing, but one more millisecond costs a credit.
        credits.registerReadingMiliseconds(1);
        assertEquals(1, credits.getCredits());
        // A further full minute after that charge still costs nothing.
        credits.registerReadingMiliseconds(60000);
        assertEquals(1, credits.getCredits());
        assertNull(ShadowAlertDialog.getLatestDialog());

        // This millisecond empties the balance, and an empty balance shows the dialog.
        credits.registerReadingMiliseconds(1);
        assertEquals(0, credits.getCredits());
        assertFalse(credits.checkCredits());
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }
}
