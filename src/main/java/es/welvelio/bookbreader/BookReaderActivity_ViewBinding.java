/*
 * Fills the six view fields of a BookReaderActivity from its layout and empties them again on
 * unbind. The constructor resolves each id under the given root and throws at the first view that
 * is absent or has another type. The fields bound before that point stay set. unbind leaves the
 * activity with no view references and refuses a second call.
 */
package es.welvelio.bookbreader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.welvelio.bookbreader.view.PageTurnerView;
import es.welvelio.bookbreader.view.ToolbarHeader;

/**
 * Binding class for BookReaderActivity; every field is required.
 */
public class BookReaderActivity_ViewBinding implements Unbinder {
  private BookReaderActivity target;

  @UiThread
  public BookReaderActivity_ViewBinding(BookReaderActivity target) {
    // Uses the window's decor view as the search root, so it works only once the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookReaderActivity_ViewBinding(BookReaderActivity target, View source) {
    this.target = target;

    // Each lookup checks the found view against the given class, so a layout change to another
    // view type fails here, not at first use.
    target.pageTurnerView = Utils.findRequiredViewAsType(source, R.id.pageturnerview_layout, "field 'pageTurnerView'", PageTurnerView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_header, "field 'toolbar'", ToolbarHeader.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", RelativeLayout.class);
    // The progress overlay is bound as a RelativeLayout, so the layout's view with this id must be
    // one.
    target.paginationProgress = Utils.findRequiredViewAsType(source, R.id.paginationProgress, "field 'paginationProgress'", RelativeLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookReaderActivity target = this.target;
    // this.target is cleared before the fields, so a repeat call throws here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageTurnerView = null;
    target.drawer = null;
    target.toolbar = null;
    target.bannerLayout = null;
    target.paginationProgress = null;
    target.navigationView = null;
  }
}
