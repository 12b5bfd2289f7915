/*
 * Records a credit count from before and after an update, so receivers can tell whether credits
 * dropped or ran out.
 */
package es.welvelio.bookbreader.model.event;

public class UpdatedCreditsEvent {

    private final int oldCredits;
    private final int newCredits;

    public UpdatedCreditsEvent(int oldCredits, int newCredits) {
        this.oldCredits = oldCredits;
        this.newCredits = newCredits;
    }

    public int getOldCredits() {
        return oldCredits;
    }

    public int getNewCredits() {
        return newCredits;
    }

    public boolean isLessCredits(){
        return newCredits < oldCredits;
    }
    /**
     * Only the new value is checked, so staying at zero, for example 0 to 0, also counts as empty.
     */
    public boolean isEmptyCredits(){
        return newCredits == 0;
    }
}
