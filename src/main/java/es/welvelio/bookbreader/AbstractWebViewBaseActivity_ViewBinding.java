/*
 * Connects the drawer, navigation panel and web view of an AbstractWebViewBaseActivity to the
 * matching views in its layout, and clears them again later. The constructor looks up each view by
 * id and throws if a view is missing or has another type. unbind must be called once, and a second
 * call throws.
 */
package es.welvelio.bookbreader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binding class for AbstractWebViewBaseActivity and its subclasses; every field is required.
 */
public class AbstractWebViewBaseActivity_ViewBinding implements Unbinder {
  private AbstractWebViewBaseActivity target;

  @UiThread
  public AbstractWebViewBaseActivity_ViewBinding(AbstractWebViewBaseActivity target) {
    // With no explicit root, the lookups search the whole window, so the activity must already
    // have its content view set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbstractWebViewBaseActivity_ViewBinding(AbstractWebViewBaseActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    // The string argument only names the field in the exception message when a lookup fails.
    target.webViewContent = Utils.findRequiredViewAsType(source, R.id.webViewContent, "field 'webViewContent'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractWebViewBaseActivity target = this.target;
    // A null target means unbind already ran, so a second call is refused rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.navigationView = null;
    target.webViewContent = null;
  }
}
