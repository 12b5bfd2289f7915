/*
 * Bottom-sheet dialog with playback buttons and two seek bars, one for speech speed and one for
 * pause length. It holds no playback logic: each button tap and seek-bar change is forwarded to an
 * AudioControllerInterface supplied by the caller. Bar positions are translated into
 * VoiceReadingController enum constants through their progress values. Starting values for both
 * bars come from newInstance and fall back to the controller defaults.
 */
package es.welvelio.bookbreader.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.controller.VoiceReadingController;
import es.welvelio.bookbreader.util.UiUtil;

public class AudioControllerFragment extends BottomSheetDialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    @BindView(R.id.rewing_button)
    ImageView rewindButton;
    @BindView(R.id.play_button)
    ImageView playButton;
    @BindView(R.id.pause_button)
    ImageView pauseButton;
    @BindView(R.id.forward_button)
    ImageView forwardButton;
    @BindView(R.id.stop_button)
    ImageView stopButton;

    @BindView(R.id.locate_button)
    ImageView locateButton;

    @BindView(R.id.speechRate)
    SeekBar speechRate;

    @BindView(R.id.readingPause)
    SeekBar readingPause;

    private VoiceReadingController.SpeechRate currentSpeechRate = VoiceReadingController.SPEECHRATE_DEFAULT;
    private VoiceReadingController.SilenceMs currentReadingPauseMs = VoiceReadingController.SILENCEMS_DEFAULT;

    /**
     * This no-op default lets the sheet run, doing nothing, until a real interface is set.
     */
    private AudioControllerInterface audioControllerInterface = new AudioControllerInterface() {
        @Override
        public void play() {

        }

        @Override
        public void rewind() {

        }

        @Override
        public void forward() {

        }

        @Override
        public void pause() {

        }

        @Override
        public void stop() {

        }

        @Override
        public void locate() {

        }

        @Override
        public void onSpeechRateChange(VoiceReadingController.SpeechRate speechRate) {

        }

        @Override
        public void onReadingPauseChange(VoiceReadingController.SilenceMs silenceMsProgress) {

        }
    };

    public AudioControllerInterface getAudioControllerInterface() {
        return audioControllerInterface;
    }

    public void setAudioControllerInterface(AudioControllerInterface audioControllerInterface) {
        this.audioControllerInterface = audioControllerInterface;
    }

    /**
     * The arguments bundle stays empty, and the interface and starting values are kept only in
     * fields. A null rate or pause keeps the controller default.
     */
    public static AudioControllerFragment newInstance(AudioControllerInterface audioControllerInterface,
                                                      VoiceReadingController.SpeechRate currentSpeechRate,
                                                      VoiceReadingController.SilenceMs currentSilenceMs) {
        Bundle args = new Bundle();
        AudioControllerFragment fragment = new AudioControllerFragment();
        fragment.setArguments(args);
        fragment.setAudioControllerInterface(audioControllerInterface);
        if (currentSilenceMs != null) {
            fragment.currentReadingPauseMs = currentSilenceMs;
        }
        if (currentSpeechRate != null) {
            fragment.currentSpeechRate = currentSpeechRate;
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.audio_controller_fragment, container, false);
        // Fills the annotated view fields, which must be set before the listeners below are
        // attached.
        ButterKnife.bind(this, rootView);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);


        // Max is the constant count minus one, so each step matches one constant: 12 rates give 0
        // to 11, and 5 pauses give 0 to 4.
        speechRate.setMax(VoiceReadingController.SpeechRate.values().length - 1);
        // Setting progress before attaching the listener keeps the initial value from being
        // reported as a change.
        speechRate.setProgress(currentSpeechRate.getSpeechRateProgress());
        speechRate.setOnSeekBarChangeListener(this);


        // Here the listener is attached first, so a starting pause other than progress 0 is passed
        // to onReadingPauseChange while the view is built.
        readingPause.setOnSeekBarChangeListener(this);
        readingPause.setMax(VoiceReadingController.SilenceMs.values().length - 1);
        readingPause.setProgress(currentReadingPauseMs.getSilenceMsProgress());


        UiUtil.setColor(readingPause, true);
        UiUtil.setColor(speechRate, true);
        return rootView;
    }


    @Override
    public void onClick(View view) {
        // Stop and play close the sheet, while pause, forward, rewind and locate leave it open for
        // further taps.
        if (view.getId() == R.id.stop_button) {
            audioControllerInterface.stop();
            dismiss();
        } else if (view.getId() == R.id.play_button) {
            audioControllerInterface.play();
            dismiss();
        } else if (view.getId() == R.id.pause_button) {
            audioControllerInterface.pause();
        } else if (view.getId() == R.id.forward_button) {
            audioControllerInterface.forward();
        } else if (view.getId() == R.id.rewing_button) {
            audioControllerInterface.rewind();
        } else if (view.getId() == R.id.locate_button) {
            audioControllerInterface.locate();
        }

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes are forwarded whether or not the user made them.
        if (seekBar == speechRate) {
            // Looks up the constant whose progress equals the bar position; for example, position
            // 5 gives SPEED_5, with rate 1.15. A position with no match forwards nothing.
            for (VoiceReadingController.SpeechRate sr : VoiceReadingController.SpeechRate.values()) {
                if (sr.getSpeechRateProgress() == progress) {
                    audioControllerInterface.onSpeechRateChange(sr);
                    break;
                }
            }
        } else if (seekBar == readingPause) {
            for (VoiceReadingController.SilenceMs sm : VoiceReadingController.SilenceMs.values()) {
                // For example, position 2 gives NORMAL, with 350 ms of silence.
                if (sm.getSilenceMsProgress() == progress) {
                    audioControllerInterface.onReadingPauseChange(sm);
                    break;
                }
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * These are the callbacks the sheet forwards to; the speed and pause methods receive the
     * constant already resolved from the bar position.
     */
    public interface AudioControllerInterface {
        public void play();

        public void rewind();

        public void forward();

        public void pause();

        public void stop();

        public void locate();

        public void onSpeechRateChange(VoiceReadingController.SpeechRate speechRate);

        public void onReadingPauseChange(VoiceReadingController.SilenceMs silenceMsProgress);

    }
}
