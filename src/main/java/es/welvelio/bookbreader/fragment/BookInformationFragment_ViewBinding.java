/*
 * Fills each bound view field of BookInformationFragment by looking up its id in the inflated
 * layout, and nulls those fields again on unbind. Every lookup is required: findRequiredViewAsType
 * throws if the id is missing or the view has a different type, using the quoted field name in its
 * message.
 */
package es.welvelio.bookbreader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.welvelio.bookbreader.R;

public class BookInformationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private BookInformationFragment target;

  @UiThread
  public BookInformationFragment_ViewBinding(BookInformationFragment target, View source) {
    this.target = target;

    target.headerFragment = Utils.findRequiredViewAsType(source, R.id.tv_header_fragment, "field 'headerFragment'", TextView.class);
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.bnt_close_header_fragment, "field 'buttonClose'", ImageButton.class);
    target.pageNumberEditText = Utils.findRequiredViewAsType(source, R.id.pageNumberEditText, "field 'pageNumberEditText'", EditText.class);
    target.goButton = Utils.findRequiredViewAsType(source, R.id.goButton, "field 'goButton'", ImageView.class);
    target.bookpageSeekBar = Utils.findRequiredViewAsType(source, R.id.bookpageSeekBar, "field 'bookpageSeekBar'", SeekBar.class);
    target.endPageTextView = Utils.findRequiredViewAsType(source, R.id.end_page, "field 'endPageTextView'", TextView.class);
    target.chapterTitleTextView = Utils.findRequiredViewAsType(source, R.id.chapterTitleTextView, "field 'chapterTitleTextView'", TextView.class);
    target.chaptersRecyclerVier = Utils.findRequiredViewAsType(source, R.id.chaptersRecyclerVier, "field 'chaptersRecyclerVier'", RecyclerView.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.coverImg, "field 'coverImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookInformationFragment target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this object no longer points at the fragment.
    this.target = null;

    // Each field set in the constructor is reset, so the fragment stops referencing the old views.
    target.headerFragment = null;
    target.buttonClose = null;
    target.pageNumberEditText = null;
    target.goButton = null;
    target.bookpageSeekBar = null;
    target.endPageTextView = null;
    target.chapterTitleTextView = null;
    target.chaptersRecyclerVier = null;
    target.coverImage = null;
  }
}
