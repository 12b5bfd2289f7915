/*
 * Connects the bound fields of a PageTurnerView to views in its layout and releases them again.
 * The constructor looks up each view by id with the required-view helper, cast to the field's
 * type, and unbind nulls the fields.
 */
package es.welvelio.bookbreader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.welvelio.bookbreader.R;

public class PageTurnerView_ViewBinding implements Unbinder {
  private PageTurnerView target;

  @UiThread
  public PageTurnerView_ViewBinding(PageTurnerView target) {
    // Uses the view itself as the root to search for the child views.
    this(target, target);
  }

  @UiThread
  public PageTurnerView_ViewBinding(PageTurnerView target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.page_frame_layout, "field 'relativeLayout'", RelativeLayout.class);
    target.pageView = Utils.findRequiredViewAsType(source, R.id.pageViewLayout, "field 'pageView'", PageView.class);
    target.avanzarPaginaView = Utils.findRequiredViewAsType(source, R.id.avanzarPagina, "field 'avanzarPaginaView'", ImageView.class);
    target.retrocederPaginaView = Utils.findRequiredViewAsType(source, R.id.retrocederPagina, "field 'retrocederPaginaView'", ImageView.class);
    target.positionLayer = Utils.findRequiredViewAsType(source, R.id.positionLayer, "field 'positionLayer'", RelativeLayout.class);
    target.bookBorderView = Utils.findRequiredViewAsType(source, R.id.bookBorder, "field 'bookBorderView'", BookBorderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageTurnerView target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.pageView = null;
    target.avanzarPaginaView = null;
    target.retrocederPaginaView = null;
    target.positionLayer = null;
    target.bookBorderView = null;
  }
}
