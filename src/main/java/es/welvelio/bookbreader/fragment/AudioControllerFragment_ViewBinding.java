/*
 * Assigns the fragment's annotated view fields from a root view and clears them again. The
 * constructor looks up each view by id and casts it to the declared type, and unbind() sets every
 * field back to null.
 */
package es.welvelio.bookbreader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.welvelio.bookbreader.R;

public class AudioControllerFragment_ViewBinding implements Unbinder {
  private AudioControllerFragment target;

  @UiThread
  public AudioControllerFragment_ViewBinding(AudioControllerFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a view missing from the layout, or of another type, makes
    // construction fail.
    target.rewindButton = Utils.findRequiredViewAsType(source, R.id.rewing_button, "field 'rewindButton'", ImageView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'playButton'", ImageView.class);
    target.pauseButton = Utils.findRequiredViewAsType(source, R.id.pause_button, "field 'pauseButton'", ImageView.class);
    target.forwardButton = Utils.findRequiredViewAsType(source, R.id.forward_button, "field 'forwardButton'", ImageView.class);
    target.stopButton = Utils.findRequiredViewAsType(source, R.id.stop_button, "field 'stopButton'", ImageView.class);
    target.locateButton = Utils.findRequiredViewAsType(source, R.id.locate_button, "field 'locateButton'", ImageView.class);
    target.speechRate = Utils.findRequiredViewAsType(source, R.id.speechRate, "field 'speechRate'", SeekBar.class);
    target.readingPause = Utils.findRequiredViewAsType(source, R.id.readingPause, "field 'readingPause'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioControllerFragment target = this.target;
    // Unbinding works only once: target is cleared first, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rewindButton = null;
    target.playButton = null;
    target.pauseButton = null;
    target.forwardButton = null;
    target.stopButton = null;
    target.locateButton = null;
    target.speechRate = null;
    target.readingPause = null;
  }
}
