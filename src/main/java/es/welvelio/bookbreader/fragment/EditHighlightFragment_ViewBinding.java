/*
 * Finds and stores EditHighlightFragment's two bound views by id, throwing if either is missing or
 * of another type, and nulls them on unbind. A second unbind throws.
 */
package es.welvelio.bookbreader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.view.HighlightTinyView;

public class EditHighlightFragment_ViewBinding implements Unbinder {
  private EditHighlightFragment target;

  @UiThread
  public EditHighlightFragment_ViewBinding(EditHighlightFragment target, View source) {
    this.target = target;

    target.highlightTinyView = Utils.findRequiredViewAsType(source, R.id.highlightTinyViewLayout, "field 'highlightTinyView'", HighlightTinyView.class);
    target.noteEditText = Utils.findRequiredViewAsType(source, R.id.note_edittext, "field 'noteEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditHighlightFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The own reference is cleared first, so a later unbind call hits the exception above.
    this.target = null;

    target.highlightTinyView = null;
    target.noteEditText = null;
  }
}
