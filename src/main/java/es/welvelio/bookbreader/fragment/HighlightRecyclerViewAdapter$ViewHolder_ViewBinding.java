/*
 * Fills the four view fields of a highlight row's ViewHolder from the row layout, and empties them
 * again on unbind. The ViewHolder constructor triggers it through ButterKnife.bind, so the fields
 * are set before the adapter first binds data to the row.
 */
package es.welvelio.bookbreader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.view.HighlightTinyView;

public class HighlightRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HighlightRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public HighlightRecyclerViewAdapter$ViewHolder_ViewBinding(HighlightRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the row layout or the view has a different
    // type, using the quoted field description in the message.
    target.highlightTinyView = Utils.findRequiredViewAsType(source, R.id.highlightTinyViewLayout, "field 'highlightTinyView'", HighlightTinyView.class);
    target.noteView = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'noteView'", TextView.class);
    target.buttonEditView = Utils.findRequiredViewAsType(source, R.id.iv_edit_note, "field 'buttonEditView'", ImageView.class);
    target.buttonDeleteView = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'buttonDeleteView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighlightRecyclerViewAdapter.ViewHolder target = this.target;
    // The target is cleared right after this check, so a repeated unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.highlightTinyView = null;
    target.noteView = null;
    target.buttonEditView = null;
    target.buttonDeleteView = null;
  }
}
