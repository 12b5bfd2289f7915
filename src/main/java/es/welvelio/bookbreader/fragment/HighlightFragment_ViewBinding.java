/*
 * Connects HighlightFragment's view fields to the views of its inflated layout and clears them
 * again. ButterKnife.bind in onCreateView runs the constructor, which looks up each id in the
 * given root view and fails if a view is missing or has another type. unbind sets the fields back
 * to null and may run only once.
 */
package es.welvelio.bookbreader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.welvelio.bookbreader.R;

public class HighlightFragment_ViewBinding implements Unbinder {
  private HighlightFragment target;

  @UiThread
  public HighlightFragment_ViewBinding(HighlightFragment target, View source) {
    this.target = target;

    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.bnt_close_header_fragment, "field 'buttonClose'", ImageButton.class);
    target.headerFragment = Utils.findRequiredViewAsType(source, R.id.tv_header_fragment, "field 'headerFragment'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_highlight_list, "field 'recyclerView'", RecyclerView.class);
    target.noHighlightsTV = Utils.findRequiredViewAsType(source, R.id.no_highlights, "field 'noHighlightsTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighlightFragment target = this.target;
    // A null target means unbind has already run, so a second call throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonClose = null;
    target.headerFragment = null;
    target.recyclerView = null;
    target.noHighlightsTV = null;
  }
}
