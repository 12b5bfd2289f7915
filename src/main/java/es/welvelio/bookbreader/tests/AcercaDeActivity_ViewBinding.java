/*
 * Looks up the view with id linearlayout under a root view, the window's decor view unless one is
 * given, and stores it in the activity's linearLayout field after the superclass binding runs;
 * unbind nulls that field before the superclass unbinds.
 */
package es.welvelio.bookbreader.tests;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import es.welvelio.bookbreader.AbstractWebViewBaseActivity_ViewBinding;
import es.welvelio.bookbreader.R;

public class AcercaDeActivity_ViewBinding extends AbstractWebViewBaseActivity_ViewBinding {
  private AcercaDeActivity target;

  @UiThread
  public AcercaDeActivity_ViewBinding(AcercaDeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcercaDeActivity_ViewBinding(AcercaDeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AcercaDeActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;

    super.unbind();
  }
}
