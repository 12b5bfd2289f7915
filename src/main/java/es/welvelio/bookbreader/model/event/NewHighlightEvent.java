/*
 * Posted once a highlight has been inserted for the first time and registered on its pages.
 */
package es.welvelio.bookbreader.model.event;

import es.welvelio.bookbreader.model.Highlight;

public class NewHighlightEvent extends HighlightEvent{
    public NewHighlightEvent(Highlight highlight) {
        super(highlight);
    }
}
