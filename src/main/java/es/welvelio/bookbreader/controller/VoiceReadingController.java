/*
 * Reads book text aloud phrase by phrase with Android text-to-speech, keeping one phrase queued
 * ahead so speech continues without gaps. When the engine starts a phrase, the progress listener
 * makes the queued phrase current, fetches the following one from the pagination service and
 * queues it. When a phrase ends, the listener records the time taken for the speed average and the
 * credits service, then reports either the next step or the end of reading. Each phrase is queued
 * after a configurable pause, and only while credits allow.
 */
package es.welvelio.bookbreader.controller;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import es.welvelio.bookbreader.model.PhraseInfo;
import es.welvelio.bookbreader.service.credits.CreditsService;
import es.welvelio.bookbreader.service.pagination.PaginationService;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class VoiceReadingController implements TextToSpeech.OnInitListener {


    public static final SpeechRate SPEECHRATE_DEFAULT = SpeechRate.SPEED_5;
    public static final SilenceMs SILENCEMS_DEFAULT = SilenceMs.NORMAL;


    private final String language;


    private int lastIndexPhrase = 0;


    /**
     * currentPhrase is the phrase being spoken; nextPhrase is the last one passed to queuePhrase,
     * which becomes current once the engine starts it. A null nextPhrase when a phrase ends means
     * there is nothing more to read.
     */
    private PhraseInfo currentPhrase;
    private PhraseInfo nextPhrase;
    private SilenceMs silenceMs = SILENCEMS_DEFAULT;
    private SpeechRate speechRate = SPEECHRATE_DEFAULT;

    TextToSpeech textToSpeech;
    private final CreditsService creditsService;
    final VoiceReadingControllerListener listener;
    private final Context context;
    private final PaginationService paginationService;

    public VoiceReadingController(Context context, String language, VoiceReadingControllerListener voiceReadingControllerListener) {
        this.context = context;
        this.paginationService = PaginationService.getInstance(context);
        this.creditsService = CreditsService.getInstance(context);
        this.language = language;
        this.listener = voiceReadingControllerListener;
        textToSpeech = new TextToSpeech(context, this);

        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {

            Date onStartDate;
            Date onStopDate;

            @Override
            public void onStart(String utteranceId) {
                // Only callbacks carrying an utterance id are handled; the silence queued before
                // each phrase is given none.
                if (utteranceId != null) {
                    onStartDate = new Date();
                    // The field nextPhrase still holds the phrase that has just started, so it is
                    // promoted here before queuePhrase overwrites it.
                    currentPhrase = nextPhrase;
                    // This local shadows the field. Queuing the following phrase now lets the
                    // engine move straight on after this one, and a null result sets the field to
                    // null so that onDone reports the end.
                    final PhraseInfo nextPhrase = paginationService.getNextPhraseInfo(currentPhrase);
                    queuePhrase(nextPhrase);
                    listener.onStartReadingPhrase(currentPhrase, nextPhrase, getCurrentRate());
                }

            }

            @Override
            public void onDone(String utteranceId) {
                if (utteranceId != null) {
                    onStopDate = new Date();
                    updateRateSpeed(onStartDate, onStopDate, currentPhrase);
                    if (nextPhrase == null) {
                        currentPhrase = null;
                        listener.onFinishReading();
                    } else {
                        listener.onStopReadingPhrase(currentPhrase, nextPhrase);
                    }
                }
            }

            @Override
            public void onError(String utteranceId) {

            }


        });
        reset();
    }

    public boolean isSpeaking() {
        return textToSpeech.isSpeaking();
    }

    private float[] lastRates;
    private int sampleCounter;

    private static final int MAX_SAMPLES = 10;

    // Stores the milliseconds per character of the last phrases in a circular buffer
    private void updateRateSpeed(Date onStartDate, Date onStopDate, PhraseInfo phraseInfo) {
        // Any Throwable is caught and ignored, and steps already done, such as the counter
        // increment and the credits registration, stay in effect.
        try {
            // The counter is raised before it is used, so the first sample lands in slot 1, the
            // tenth in slot 0 and the eleventh overwrites slot 1. For example, 3000 ms for a
            // 60-character phrase stores 50 ms per character.
            sampleCounter++;
            final long miliseconds = Math.abs(onStartDate.getTime() - onStopDate.getTime());
            creditsService.registerReadingMiliseconds(miliseconds);
            final int length = phraseInfo.getText().length();
            float rate = (float) miliseconds / length;
            int index = sampleCounter % MAX_SAMPLES;
            lastRates[index] = rate;
        } catch (Throwable e) {

        }

    }

    // Average of the stored non-zero samples, 0 while there are none
    public float getCurrentRate() {
        // For example, slots holding 40 and 60 with the rest at 0 give (40 + 60) / 2 = 50 ms per
        // character.
        float sum = 0;
        float div = 0;
        try {
            for (int i = 0; i < lastRates.length; i++) {
                if (lastRates[i] > 0) {
                    sum += lastRates[i];
                    div++;
                }
            }
        } catch (Throwable e) {

        }
        return div > 0 ? sum / div : 0;
    }


    @Override
    public void onInit(int status) {
        // The language is set only after a successful engine start-up; on ERROR it is left unset.
        if (status != TextToSpeech.ERROR) {
            textToSpeech.setLanguage(new Locale(language));
        }
    }


    public void pause() {
        // stop() discards the phrase being spoken and everything queued after it, including the
        // pre-queued next phrase.
        textToSpeech.stop();

    }

    public void onDestroy() {
        textToSpeech.shutdown();
    }

    public void resume() {


        // Speaks the current phrase again from its start; queuePhrase also makes it nextPhrase, so
        // onStart promotes it back to current.
        if (currentPhrase != null && !textToSpeech.isSpeaking()) {
            queuePhrase(currentPhrase);
        }
    }

    /**
     * The constructor calls this to create the rate buffer and start with no phrases.
     */
    public void reset() {
        pause();
        currentPhrase = null;
        nextPhrase = null;
        sampleCounter = 0;
        lastRates = new float[MAX_SAMPLES];
    }


    public void queuePhrase(PhraseInfo phraseInfo) {
        nextPhrase = phraseInfo;

        if (phraseInfo != null) {

            // Credits are checked for each phrase queued. Without them the listener is told and
            // nothing is queued, while nextPhrase still holds the phrase.
            if (creditsService.checkCredits()) {
                HashMap<String, String> params = new HashMap<String, String>();
                // The phrase number is the utterance id, which makes it non-null so the progress
                // callbacks handle this phrase.
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "" + phraseInfo.getPhraseNumber());
                // The configured pause is queued ahead of the phrase so it is heard between
                // consecutive phrases; VERY_SHORT queues 0 ms.
                textToSpeech.playSilence(silenceMs.getSilenceMs(), TextToSpeech.QUEUE_ADD, null);
                textToSpeech.speak(phraseInfo.getText().toString(), TextToSpeech.QUEUE_ADD, params);

            } else {
                listener.onNotEnoughtCredits();
            }
        }
    }

    public PhraseInfo getCurrentPhrase() {
        return currentPhrase;
    }

    public void setCurrentPhrase(PhraseInfo currentPhrase) {
        this.currentPhrase = currentPhrase;
    }

    public PhraseInfo getNextPhrase() {
        return nextPhrase;
    }

    public void setNextPhrase(PhraseInfo nextPhrase) {
        this.nextPhrase = nextPhrase;
    }


    public void setPitch(float pitch) {
        textToSpeech.setPitch(pitch);
    }

    public void setSpeechRate(SpeechRate speechRate) {
        this.speechRate = speechRate;
        textToSpeech.setSpeechRate(speechRate.getSpeechRate());

        // Restarting the current phrase makes the new rate apply at once instead of from the next
        // phrase.
        if (isSpeaking()) {
            pause();
            queuePhrase(currentPhrase);
        }

    }


    public void setSilenceMs(SilenceMs silenceMs) {
        this.silenceMs = silenceMs;
    }

    public interface VoiceReadingControllerListener {

        public void onStartReadingPhrase(PhraseInfo currentPhrase, PhraseInfo nextPhrase, float averagePhraseReadingTime);
        public void onStopReadingPhrase(PhraseInfo currentPhrase, PhraseInfo nextPhrase);
        void onNotEnoughtCredits();

        void onFinishReading();
    }

    /**
     * These are rate multipliers for the engine, with 1.0 (SPEED_4) as its normal speed. Progress
     * values run 0 to 11 in declaration order, and the seek bar depends on that.
     */
    public enum SpeechRate {

        SPEED_0(0, 0.6f),
        SPEED_1(1, 0.7f),
        SPEED_2(2, 0.8f),
        SPEED_3(3, 0.9f),
        SPEED_4(4, 1.0f),
        SPEED_5(5, 1.15f),
        SPEED_6(6, 1.3f),
        SPEED_7(7, 1.45f),
        SPEED_8(8, 1.6f),
        SPEED_9(9, 1.75f),
        SPEED_10(10, 1.9f),
        SPEED_11(11, 2.05f);


        private final int speechRateProgress;
        private final float speechRate;

        SpeechRate(int speechRateProgress, float speechRate) {
            this.speechRateProgress = speechRateProgress;
            this.speechRate = speechRate;
        }


        public float getSpeechRate() {
            return speechRate;
        }

        public int getSpeechRateProgress() {
            return speechRateProgress;
        }
    }

    public SpeechRate getCurrentSpeechRate() {
        return speechRate;
    }

    public SilenceMs getCurrentSilenceMs() {
        return silenceMs;
    }

    /**
     * Milliseconds of silence queued before each phrase, with progress values 0 to 4 in
     * declaration order.
     */
    public enum SilenceMs {
        VERY_SHORT(0, 0),
        SHORT(1, 200),
        NORMAL(2, 350),
        LONG(3, 600),
        VERY_LONG(4, 900);


        private final int silenceMsProgress;
        private final int silenceMs;

        SilenceMs(int silenceMsProgress, int silenceMs) {
            this.silenceMsProgress = silenceMsProgress;
            this.silenceMs = silenceMs;
        }


        public int getSilenceMs() {
            return silenceMs;
        }


        public int getSilenceMsProgress() {
            return silenceMsProgress;
        }

    }


}
