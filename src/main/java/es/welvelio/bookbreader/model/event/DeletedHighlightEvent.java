/*
 * Posted on the event bus once a highlight has been deleted and unregistered from its pages.
 */
package es.welvelio.bookbreader.model.event;

import es.welvelio.bookbreader.model.Highlight;

public class DeletedHighlightEvent extends HighlightEvent{
    public DeletedHighlightEvent(Highlight highlight) {
        super(highlight);
    }
}
