/*
 * Shows a bottom sheet where the reader sets the page-curl switch, day or night colors, one of
 * four fonts and a five-step font size. When the view is created, the code loads the stored
 * ReaderConfig from ConfigService and pushes each value into the widgets before it registers their
 * listeners. After that, every user change goes through a change* method. Each of these builds a
 * new ReaderConfig from the current one, alters one field and hands it to applyChanges.
 * applyChanges wraps the old and new config in a ReaderConfigChangeEvent and passes it to the
 * listener chosen in onAttach. All color helpers read the shared nightMode field, so it must be
 * set before they run.
 */
package es.welvelio.bookbreader.fragment;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.model.Constants;
import es.welvelio.bookbreader.model.ReaderConfig;
import es.welvelio.bookbreader.model.event.ReaderConfigChangeEvent;
import es.welvelio.bookbreader.service.ConfigService;
import es.welvelio.bookbreader.util.UiUtil;
import es.welvelio.bookbreader.view.StyleableTextView;

public class ReadConfigFragment extends BottomSheetDialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Receives each change made in the sheet, together with the config before the change. A parent
     * fragment or the host activity implements it.
     */
    public interface ReadConfigFragmentListener {

        void onReaderConfigChangeEvent(ReaderConfigChangeEvent readerConfigCloseEvent);

    }

    /**
     * Length in milliseconds of the background fade in changeNightMode.
     */
    private static final int FADE_DAY_NIGHT_MODE = 800;

    @BindView(R.id.container)
    RelativeLayout container;

    @BindView(R.id.labelCurlMode)
    TextView labelCurlMode;

    @BindView(R.id.bookEffectMode)
    Switch bookEffectMode;


    @BindView(R.id.day_button)
    ImageButton dayButton;

    @BindView(R.id.night_button)
    ImageButton nightButton;

    @BindView(R.id.btn_font_andada)
    StyleableTextView andadaTextView;

    @BindView(R.id.btn_font_lora)
    StyleableTextView loraTextView;

    @BindView(R.id.btn_font_lato)
    StyleableTextView latoTextView;

    @BindView(R.id.btn_font_raleway)
    StyleableTextView ralewayTextView;

    @BindView(R.id.seekbar_font_size)
    SeekBar fontsizeSeekbar;

    private ReadConfigFragmentListener listener;

    /**
     * Config the sheet currently reflects. applyChanges replaces it with a new instance on each
     * change, so the previous value can still go into the event.
     */
    private ReaderConfig readerConfig;
    /**
     * Mode the widgets are painted for. applyFontLabelsColor, applyColorsSwitchCurlMode and
     * setFontSize read it to pick colors.
     */
    private boolean nightMode = false;

    public ReadConfigFragment() {
        // A no-op listener is set from construction so that applyChanges always has a listener to
        // call, even before onAttach.
        this.listener = buildDefaultListener();
    }

    private static ReadConfigFragmentListener buildDefaultListener() {
        return new ReadConfigFragmentListener() {
            @Override
            public void onReaderConfigChangeEvent(ReaderConfigChangeEvent readerConfigCloseEvent) {
                // Do nothing
            }
        };
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_readconfig, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored config is read once here; after that, only applyChanges updates the
        // readerConfig field.
        ConfigService configService = ConfigService.getInstance(getContext());
        readerConfig = configService.getConfig();
        // Apply config
        // Curl mode
        setBookEffectMode(readerConfig.isBookEffectMode());
        // The listener is attached only after setChecked above, so showing the stored value does
        // not call changeBookEffectMode or send an event.
        bookEffectMode.setOnCheckedChangeListener(this);
        // Night mode
        setNightMode(readerConfig.isNightMode(), true);
        dayButton.setOnClickListener(this);
        nightButton.setOnClickListener(this);
        // Font
        setFont(readerConfig.getFont());
        andadaTextView.setCustomFont(Constants.FONT_ANDADA);
        andadaTextView.setOnClickListener(this);
        loraTextView.setOnClickListener(this);
        loraTextView.setCustomFont(Constants.FONT_LORA);
        latoTextView.setOnClickListener(this);
        latoTextView.setCustomFont(Constants.FONT_LATO);
        ralewayTextView.setOnClickListener(this);
        ralewayTextView.setCustomFont(Constants.FONT_RALEWAY);
        // Font size
        setFontSize(readerConfig.getFontSize());
        fontsizeSeekbar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Catch all calls, if someone implements the listener
        Fragment parent = getParentFragment();
        // A listener on the parent fragment wins over the activity. If neither implements the
        // interface, the no-op listener is used.
        if (parent != null && parent instanceof ReadConfigFragmentListener) {
            this.listener = (ReadConfigFragmentListener) parent;
        } else if (context instanceof ReadConfigFragmentListener) {
            this.listener = (ReadConfigFragmentListener) context;
        } else {
            this.listener = buildDefaultListener();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Each font label and day/night button shares this single handler, which dispatches on the
        // view id.
        if (v.getId() == R.id.btn_font_andada) {
            changeFont(Constants.FONT_ANDADA);
        } else if (v.getId() == R.id.btn_font_raleway) {
            changeFont(Constants.FONT_RALEWAY);
        } else if (v.getId() == R.id.btn_font_lato) {
            changeFont(Constants.FONT_LATO);
        } else if (v.getId() == R.id.btn_font_lora) {
            changeFont(Constants.FONT_LORA);
        } else if (v.getId() == R.id.night_button) {
            changeNightMode(true);
        } else if (v.getId() == R.id.day_button) {
            changeNightMode(false);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // On Android, setProgress called from setFontSize reports fromUser as false, so loading
        // the stored size sends no event; only drags do.
        if (fromUser) {
            // Progress 0 to 4 maps to SIZEFONT_1 to SIZEFONT_5. For example, dragging to 2 sends
            // SIZEFONT_3.
            int fontsize = 0;
            if (progress == 0) {
                fontsize = Constants.SIZEFONT_1;
            } else if (progress == 1) {
                fontsize = Constants.SIZEFONT_2;
            } else if (progress == 2) {
                fontsize = Constants.SIZEFONT_3;
            } else if (progress == 3) {
                fontsize = Constants.SIZEFONT_4;
            } else if (progress == 4) {
                fontsize = Constants.SIZEFONT_5;
            }
            changeFontSize(fontsize);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch already holds isChecked when this runs, which changeBookEffectMode relies on
        // for the thumb color.
        changeBookEffectMode(isChecked);
    }

    private void setBookEffectMode(boolean curlMode) {
        bookEffectMode.setChecked(curlMode);
        applyColorsSwitchCurlMode();
    }

    /**
     * Apply colors to the switch
     */
    private void applyColorsSwitchCurlMode() {
        // Track
        UiUtil.setColorToImage(getActivity(), nightMode ? R.color.app_color_component_background_nighmode : R.color.app_color_component_background, bookEffectMode.getTrackDrawable());
        // Thumb
        if (bookEffectMode.isChecked()) {
            // A checked thumb gets the enabled color and an unchecked one the disabled color, each
            // with a night variant; the track color depends only on nightMode.
            UiUtil.setColorToImage(getActivity(), nightMode ? R.color.app_color_enabled_nightmode : R.color.app_color_enabled, bookEffectMode.getThumbDrawable());
        } else {
            UiUtil.setColorToImage(getActivity(), nightMode ? R.color.app_color_disabled_nightmode : R.color.app_color_disabled, bookEffectMode.getThumbDrawable());
        }
    }

    /**
     * Repaints the day/night buttons, font labels, switch and curl label for the given mode. The
     * container background is painted only when withBackground is true, because changeNightMode
     * animates it instead.
     */
    private void setNightMode(boolean nightMode, boolean withBackground) {
        // Must be assigned first, because applyFontLabelsColor and applyColorsSwitchCurlMode below
        // read this field.
        this.nightMode = nightMode;
        // Colors
        dayButton.setSelected(!nightMode);
        UiUtil.setColorToImage(getActivity(), nightMode ? R.color.app_color_disabled_nightmode : R.color.app_color_enabled, dayButton.getDrawable());
        nightButton.setSelected(nightMode);
        UiUtil.setColorToImage(getActivity(), nightMode ? R.color.app_color_enabled_nightmode : R.color.app_color_disabled, nightButton.getDrawable());
        applyFontLabelsColor();
        applyColorsSwitchCurlMode();
        // Color texts
        UiUtil.setLabelColor(labelCurlMode, nightMode);
        // Background colors
        if (withBackground) {
            UiUtil.setBackgroundColor(container, nightMode);
        }
    }

    /**
     * A font id other than the four FONT_ constants selects no label.
     */
    private void setFont(int font) {
        andadaTextView.setSelected(font == Constants.FONT_ANDADA);
        loraTextView.setSelected(font == Constants.FONT_LORA);
        latoTextView.setSelected(font == Constants.FONT_LATO);
        ralewayTextView.setSelected(font == Constants.FONT_RALEWAY);
        // Colors are applied after the selection because each label's color depends on its
        // isSelected state.
        applyFontLabelsColor();
    }

    private void applyFontLabelsColor() {
        UiUtil.setLabelColorEnabled(andadaTextView, nightMode, andadaTextView.isSelected());
        UiUtil.setLabelColorEnabled(loraTextView, nightMode, loraTextView.isSelected());
        UiUtil.setLabelColorEnabled(latoTextView, nightMode, latoTextView.isSelected());
        UiUtil.setLabelColorEnabled(ralewayTextView, nightMode, ralewayTextView.isSelected());
    }

    private void setFontSize(int fontSize) {
        // Inverse of the mapping in onProgressChanged; for example, SIZEFONT_4 gives progress 3. A
        // size matching none of the constants leaves the bar at 0.
        int progress = 0;
        if (fontSize == Constants.SIZEFONT_1) {
            progress = 0;
        } else if (fontSize == Constants.SIZEFONT_2) {
            progress = 1;
        } else if (fontSize == Constants.SIZEFONT_3) {
            progress = 2;
        } else if (fontSize == Constants.SIZEFONT_4) {
            progress = 3;
        } else if (fontSize == Constants.SIZEFONT_5) {
            progress = 4;
        }
        fontsizeSeekbar.setProgress(progress);
        // The seek bar is tinted for the nightMode in effect at this moment; setNightMode does not
        // retint it.
        UiUtil.setColor(fontsizeSeekbar, nightMode);
    }

    /**
     * Only the thumb color and the config change here, since the user has already flipped the
     * switch itself.
     */
    private void changeBookEffectMode(boolean bookEffectMode) {
        // Color
        applyColorsSwitchCurlMode();
        // Config
        ReaderConfig newConfig = new ReaderConfig(readerConfig);
        newConfig.setBookEffectMode(bookEffectMode);
        applyChanges(newConfig);
    }

    /**
     * Change night mode with animation
     *
     * @param nightMode New night mode
     */
    private void changeNightMode(final boolean nightMode) {
        // Tapping the button of the mode already active starts no animation and sends no event.
        if (this.nightMode != nightMode) {
            int day = getResources().getColor(R.color.app_color_background);
            int night = getResources().getColor(R.color.app_color_background_nightmode);
            ArgbEvaluator evaluator = new ArgbEvaluator();
            // The fade runs from the current background to the target one: day to night when
            // nightMode is true, and night to day otherwise.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(evaluator, nightMode ? day : night, nightMode ? night : day);
            colorAnimation.setDuration(FADE_DAY_NIGHT_MODE); // milliseconds
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int value = (int) animator.getAnimatedValue();
                    container.setBackgroundColor(value);
                }
            });
            colorAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Buttons, labels and switch change colors at once; only the container
                    // background fades.
                    setNightMode(nightMode, false);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The final background is set exactly and only then is the event sent, so
                    // listeners hear of the change after the whole fade.
                    UiUtil.setBackgroundColor(container, nightMode);
                    // Apply changes to night mode
                    ReaderConfig newConfig = new ReaderConfig(readerConfig);
                    newConfig.setNightMode(nightMode);
                    applyChanges(newConfig);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // Empty
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    // Empty
                }
            });
            colorAnimation.setDuration(FADE_DAY_NIGHT_MODE);
            colorAnimation.start();
        }
    }

    /**
     * Change font
     *
     * @param font New font
     */
    private void changeFont(int font) {
        // The chosen label is marked selected and recolored before the event goes out.
        setFont(font);
        // Apply changes to font
        ReaderConfig newConfig = new ReaderConfig(readerConfig);
        newConfig.setFont(font);
        applyChanges(newConfig);
    }

    /**
     * Change font size
     *
     * @param fontSize New font size
     */
    private void changeFontSize(int fontSize) {
        // Apply changes to font size
        ReaderConfig newConfig = new ReaderConfig(readerConfig);
        // No widget update is needed here, because the seek bar already shows the position the
        // user dragged to.
        newConfig.setFontSize(fontSize);
        applyChanges(newConfig);
    }

    /**
     * Build and apply changes
     *
     * @param readerConfig New config
     */
    private void applyChanges(ReaderConfig readerConfig) {
        // The old value is wrapped in its own instance before the field is replaced. Because the
        // listener runs after the field update, a callback that triggers another change starts
        // from the new config.
        ReaderConfig readerConfigOld = new ReaderConfig(this.readerConfig);
        ReaderConfigChangeEvent event = new ReaderConfigChangeEvent(readerConfigOld, readerConfig);
        this.readerConfig = readerConfig;
        listener.onReaderConfigChangeEvent(event);
    }

}
