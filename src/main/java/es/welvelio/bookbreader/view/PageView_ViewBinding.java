/*
 * Fills PageView's two StyleableTextView fields from the view tree by id and clears them on
 * unbind; ButterKnife.bind(this) in PageView creates it.
 */
package es.welvelio.bookbreader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.welvelio.bookbreader.R;

public class PageView_ViewBinding implements Unbinder {
  private PageView target;

  @UiThread
  public PageView_ViewBinding(PageView target) {
    this(target, target);
  }

  @UiThread
  public PageView_ViewBinding(PageView target, View source) {
    this.target = target;

    target.readingTextView = Utils.findRequiredViewAsType(source, R.id.readingTextView, "field 'readingTextView'", StyleableTextView.class);
    target.pageNumberView = Utils.findRequiredViewAsType(source, R.id.pageNumberTextView, "field 'pageNumberView'", StyleableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageView target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readingTextView = null;
    target.pageNumberView = null;
  }
}
