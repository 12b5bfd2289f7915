/*
 * Looks up three child views by id inside a source view, casts each to its expected type and
 * stores it in the matching field of a HighlightTinyView; unbind later clears those fields so the
 * binding no longer holds the views.
 */
package es.welvelio.bookbreader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.welvelio.bookbreader.R;

public class HighlightTinyView_ViewBinding implements Unbinder {
  private HighlightTinyView target;

  @UiThread
  public HighlightTinyView_ViewBinding(HighlightTinyView target) {
    // The one-argument form searches the target itself for the children, as when a view binds its
    // own inflated layout.
    this(target, target);
  }

  @UiThread
  public HighlightTinyView_ViewBinding(HighlightTinyView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.icon_highlight, "field 'imageView'", ImageView.class);
    target.dateTitle = Utils.findRequiredViewAsType(source, R.id.tv_highlight_date, "field 'dateTitle'", TextView.class);
    target.underlinedTextView = Utils.findRequiredViewAsType(source, R.id.utv_highlight_content, "field 'underlinedTextView'", UnderlinedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighlightTinyView target = this.target;
    // Unbinding works once; because target is set to null here, a second unbind throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.dateTitle = null;
    target.underlinedTextView = null;
  }
}
