/*
 * Posted when saving a highlight hits an existing row and that row is updated instead.
 */
package es.welvelio.bookbreader.model.event;

import es.welvelio.bookbreader.model.Highlight;

public class UpdatedHighlightEvent extends HighlightEvent{
    public UpdatedHighlightEvent(Highlight highlight) {
        super(highlight);
    }
}
