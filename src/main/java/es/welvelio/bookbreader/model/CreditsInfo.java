package es.welvelio.bookbreader.model;

/**
 * Credit balance stored by CreditsService as JSON. A fresh one holds no credits.
 */
public class CreditsInfo {

    /**
     * Starts at 0; the setter stores any value, negatives included.
     */
    private int credits;

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }
}
