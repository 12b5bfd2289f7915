package es.welvelio.bookbreader.view;

import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.model.PageInfo;

/**
 * Callbacks for highlight selection, creation and deletion, each passed the page info the
 * highlight belongs to.
 */
public interface HighlightActionListener {

    /**
     * Event triggered when a highlight is selected
     * @param highlight the highlight
     * @param pageInfo the page-info associated
     */
    void onSelectHighlight(Highlight highlight, PageInfo pageInfo);

    /**
     * Event triggered when a new highlight
     * @param highlight the new highlight created
     * @param pageInfo the pageInfo associated with it
     */
    void onNewHighlight(Highlight highlight, PageInfo pageInfo);

    /**
     * Event triggered when a new highlight is deleted
     * @param highlight the highlight deleted
     * @param pageInfo the pageInfo associated with it
     */
    void onDeleteHighlight(Highlight highlight, PageInfo pageInfo);
}
