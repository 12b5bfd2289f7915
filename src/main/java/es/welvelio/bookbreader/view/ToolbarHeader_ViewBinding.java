/*
 * Assigns ToolbarHeader's five buttons and title label from the view tree by id and clears them on
 * unbind; ButterKnife.bind in ToolbarHeader's onFinishInflate creates it. The one-argument
 * constructor searches within the header itself.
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

public class ToolbarHeader_ViewBinding implements Unbinder {
  private ToolbarHeader target;

  @UiThread
  public ToolbarHeader_ViewBinding(ToolbarHeader target) {
    this(target, target);
  }

  @UiThread
  public ToolbarHeader_ViewBinding(ToolbarHeader target, View source) {
    this.target = target;

    target.btnMenu = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'btnMenu'", ImageView.class);
    target.btnChapters = Utils.findRequiredViewAsType(source, R.id.btn_chapters, "field 'btnChapters'", ImageView.class);
    target.btnConfig = Utils.findRequiredViewAsType(source, R.id.btn_config, "field 'btnConfig'", ImageView.class);
    target.btnBookmark = Utils.findRequiredViewAsType(source, R.id.btn_bookmark, "field 'btnBookmark'", ImageView.class);
    target.speakerButton = Utils.findRequiredViewAsType(source, R.id.btn_speaker, "field 'speakerButton'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.lbl_center, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolbarHeader target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the header's references to its child views.
    target.btnMenu = null;
    target.btnChapters = null;
    target.btnConfig = null;
    target.btnBookmark = null;
    target.speakerButton = null;
    target.title = null;
  }
}
