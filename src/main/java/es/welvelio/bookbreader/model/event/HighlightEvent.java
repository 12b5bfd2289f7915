/*
 * Base for the highlight events: it holds the affected highlight, fixed at construction, and
 * subscribers read it through getHighlight.
 */
package es.welvelio.bookbreader.model.event;

import es.welvelio.bookbreader.model.Highlight;

public abstract class HighlightEvent {

    private final Highlight highlight;

    public HighlightEvent(Highlight highlight){
        this.highlight = highlight;
    }

    public Highlight getHighlight() {
        return highlight;
    }
}
