/*
 * Keeps the user's credit balance as one JSON-serialized CreditsInfo in the app's default
 * SharedPreferences, and posts an UpdatedCreditsEvent on the default EventBus after each change.
 * Callers get the shared instance through getInstance, read the balance through getCredits or
 * checkCredits, and change it through addCredits or removeCredits. Both change methods go through
 * sumCredits, which reads, adjusts, saves and then notifies. Reading time passed to
 * registerReadingMiliseconds is summed in memory and turns into a one-credit charge once it passes
 * a minute.
 */
package es.welvelio.bookbreader.service.credits;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import es.welvelio.bookbreader.model.CreditsInfo;
import es.welvelio.bookbreader.model.event.UpdatedCreditsEvent;

import org.greenrobot.eventbus.EventBus;

public class CreditsService {

    /**
     * Default shared preferences of the Context given on first creation; the balance is stored
     * there under CREDITINFO_PREFERENCES.
     */
    final SharedPreferences preferences;
    private static CreditsService creditService;

    public final static String CREDITINFO_PREFERENCES = "CreditInfo";

    /**
     * Creates the instance on first use; only the first Context matters, and later calls return
     * the same object whatever Context they pass.
     */
    public static CreditsService getInstance(Context context) {
        if (creditService == null) {
            creditService = new CreditsService(context);
        }
        return creditService;
    }

    private CreditsService(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public CreditsInfo getCreditsInfo() {
        Gson gson = new Gson();
        // Gson returns null for a null string, which is the case when nothing has been saved yet,
        // so a fresh CreditsInfo is returned; it is not written back until a change is saved.
        CreditsInfo creditsInfo = gson.fromJson(
                this.preferences.getString(CREDITINFO_PREFERENCES, null),
                CreditsInfo.class);
        if (creditsInfo == null) {
            creditsInfo = new CreditsInfo();
        }
        return creditsInfo;
    }

    /**
     * Read, modify and write run under this instance's lock so two concurrent adds cannot both
     * read the same old balance. The event carries the balance before and after the change, e.g.
     * old 5 with credits -1 gives new 4.
     */
    private synchronized void sumCredits(int credits) {
        CreditsInfo creditsInfo = this.getCreditsInfo();
        int oldCredits = creditsInfo.getCredits();
        creditsInfo.setCredits(oldCredits + credits);
        this.saveCreditsInfo(creditsInfo);
        // Notify
        EventBus.getDefault().post(new UpdatedCreditsEvent(oldCredits, creditsInfo.getCredits()));
    }

    private synchronized void saveCreditsInfo(CreditsInfo creditsInfo) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CREDITINFO_PREFERENCES, new Gson().toJson(creditsInfo));
        // commit writes synchronously, so the stored value is already updated when sumCredits
        // posts its event.
        editor.commit();

    }

    public int getCredits() {
        final CreditsInfo creditsInfo = this.getCreditsInfo();
        return creditsInfo.getCredits();
    }

    public boolean checkCredits() {
        // Strictly positive: a balance of 0 or below gives false.
        return this.getCredits() > 0;
    }

    public void addCredits(int credits) {
        this.sumCredits(credits);
    }

    public void removeCredits(int credits) {
        // No lower bound is applied, so removing 3 from a balance of 1 stores -2.
        this.sumCredits(-credits);
    }

    /**
     * Reading time since the last charge, held in memory only, so it starts at 0 for each new
     * instance.
     */
    long miliseconds = 0;
    public void registerReadingMiliseconds(long miliseconds) {
        this.miliseconds += miliseconds;
        // The threshold is strict and the remainder is dropped: 30000 twice gives 60000 and
        // charges nothing, while a third call reaches 90000, charges one credit and resets to 0,
        // not to 30000.
        if (this.miliseconds > 60000) {
            this.miliseconds = 0;
            this.removeCredits(1);
        }
    }
}
