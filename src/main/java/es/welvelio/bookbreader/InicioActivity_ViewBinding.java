/*
 * Binds InicioActivity's cover image, button panel and two buttons to views looked up by id under
 * a root view. The one-argument constructor uses the window's decor view as that root. unbind
 * clears the four fields and may be called only once.
 */
package es.welvelio.bookbreader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InicioActivity_ViewBinding implements Unbinder {
  private InicioActivity target;

  @UiThread
  public InicioActivity_ViewBinding(InicioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InicioActivity_ViewBinding(InicioActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is absent or has the wrong
    // type.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.coverImg, "field 'coverView'", ImageView.class);
    target.mControlsView = Utils.findRequiredView(source, R.id.buttons, "field 'mControlsView'");
    target.comenzarButton = Utils.findRequiredViewAsType(source, R.id.comenzarButton, "field 'comenzarButton'", Button.class);
    target.infoButton = Utils.findRequiredViewAsType(source, R.id.infoButton, "field 'infoButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InicioActivity target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverView = null;
    target.mControlsView = null;
    target.comenzarButton = null;
    target.infoButton = null;
  }
}
