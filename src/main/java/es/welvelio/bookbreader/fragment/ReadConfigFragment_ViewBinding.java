/*
 * Connects the ten widget fields of ReadConfigFragment to the views with matching ids in the
 * inflated layout, and clears them again. ButterKnife.bind in onCreateView ends up in this
 * constructor. The constructor fails if any id is missing or has an unexpected view type. unbind
 * sets every field back to null and may be called only once.
 */
package es.welvelio.bookbreader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.view.StyleableTextView;

public class ReadConfigFragment_ViewBinding implements Unbinder {
    /**
     * This field is set to null by unbind, which is how a second unbind is detected.
     */
    private ReadConfigFragment target;

    @UiThread
    public ReadConfigFragment_ViewBinding(ReadConfigFragment target, View source) {
        this.target = target;

        // The quoted field name goes into the exception thrown when the view is absent or of a
        // different type.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.labelCurlMode = Utils.findRequiredViewAsType(source, R.id.labelCurlMode, "field 'labelCurlMode'", TextView.class);
        target.bookEffectMode = Utils.findRequiredViewAsType(source, R.id.bookEffectMode, "field 'bookEffectMode'", Switch.class);
        target.dayButton = Utils.findRequiredViewAsType(source, R.id.day_button, "field 'dayButton'", ImageButton.class);
        target.nightButton = Utils.findRequiredViewAsType(source, R.id.night_button, "field 'nightButton'", ImageButton.class);
        target.andadaTextView = Utils.findRequiredViewAsType(source, R.id.btn_font_andada, "field 'andadaTextView'", StyleableTextView.class);
        target.loraTextView = Utils.findRequiredViewAsType(source, R.id.btn_font_lora, "field 'loraTextView'", StyleableTextView.class);
        target.latoTextView = Utils.findRequiredViewAsType(source, R.id.btn_font_lato, "field 'latoTextView'", StyleableTextView.class);
        target.ralewayTextView = Utils.findRequiredViewAsType(source, R.id.btn_font_raleway, "field 'ralewayTextView'", StyleableTextView.class);
        target.fontsizeSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_font_size, "field 'fontsizeSeekbar'", SeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadConfigFragment target = this.target;
        // A second unbind throws instead of doing nothing quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the fragment's references to the view tree, so the
        // views can be freed after the sheet's view is destroyed.
        target.container = null;
        target.labelCurlMode = null;
        target.bookEffectMode = null;
        target.dayButton = null;
        target.nightButton = null;
        target.andadaTextView = null;
        target.loraTextView = null;
        target.latoTextView = null;
        target.ralewayTextView = null;
        target.fontsizeSeekbar = null;
    }
}
