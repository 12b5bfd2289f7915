/*
 * Tests two text-to-speech controllers by playing the engine's side by hand. For
 * VoiceReadingController, two phrases are placed in a chapter and the utterance callbacks are
 * fired with timed sleeps between them, then getCurrentRate is compared with the average
 * milliseconds per character. For VoiceReadingControllerOld, the shadow engine is told to finish
 * synthesis, and the test follows the clip from its file to playback and progress. It then checks
 * that the file is deleted at the clip's end and on stop, and that the engine is shut down on
 * destroy.
 */
package es.welvelio.bookbreader.controller;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import es.welvelio.bookbreader.AppTest;
import es.welvelio.bookbreader.Host;
import es.welvelio.bookbreader.model.ChapterInfo;
import es.welvelio.bookbreader.model.PhraseInfo;
import es.welvelio.bookbreader.service.credits.CreditsService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VoiceReadingControllerTest extends AppTest {

    /**
     * Takes the listener that the controller registered on its TextToSpeech from Robolectric's
     * shadow, so the test can call onStart and onDone as an engine would.
     */
    private static UtteranceProgressListener engine(TextToSpeech tts) {
        return ((ShadowTextToSpeech) Shadow.extract(tts)).getUtteranceProgressListener();
    }

    /**
     * The phrase's end is its start plus the text length, and it is added to the chapter's offset
     * map under its start. For example, "Diez letra." at 0 spans 0 to 11, and "Veinte letras
     * juntas." at 11 spans 11 to 32.
     */
    private static PhraseInfo phrase(ChapterInfo chapter, int number, int start, String text) {
        PhraseInfo phrase = new PhraseInfo();
        phrase.setPhraseNumber(number);
        phrase.setChapterInfo(chapter);
        phrase.setText(text);
        phrase.setStart(start);
        phrase.setEnd(start + text.length());
        chapter.addPhraseByOffset(start, phrase);
        return phrase;
    }

    @Test
    public void theRateIsTheAverageOfTheMillisecondsPerCharacterOfThePhrasesRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Five credits are added to the shared CreditsService before any phrase is queued.
        CreditsService.getInstance(context).addCredits(5);
        // The listener does nothing; the rate is read from the controller afterwards, not from
        // onStartReadingPhrase.
        VoiceReadingController controller = new VoiceReadingController(context, "es", new VoiceReadingController.VoiceReadingControllerListener() {
            public void onStartReadingPhrase(PhraseInfo current, PhraseInfo next, float rate) { }
            public void onStopReadingPhrase(PhraseInfo current, PhraseInfo next) { }
            public void onNotEnoughtCredits() { }
            public void onFinishReading() { }
        });
        ChapterInfo chapter = new ChapterInfo();
        PhraseInfo first = phrase(chapter, 0, 0, "Diez letra.");
        phrase(chapter, 1, 11, "Veinte letras juntas.");
        // Only the first phrase is queued. The callbacks below use the phrase numbers 0 and 1 as
        // utterance ids.
        controller.queuePhrase(first);
        UtteranceProgressListener engine = engine(controller.textToSpeech);
        long[] sleeps = {200, 400};
        // The real sleeps make the utterances last at least 200 ms and 400 ms of wall time.
        for (int i = 0; i < 2; i++) {
            engine.onStart("" + i);
            Thread.sleep(sleeps[i]);
            engine.onDone("" + i);
        }
        // The lower bound is (200/11 + 400/21) / 2, about (18.18 + 19.05) / 2 = 18.61 ms per
        // character. The upper bound adds 150/11, about 13.64, so the limit is about 32.25 and
        // leaves room for sleeps that overrun.
        float least = (200f / 11 + 400f / 21) / 2;
        float rate = controller.getCurrentRate();
        assertTrue("" + rate, rate >= least && rate < least + 150f / 11);
    }

    @Test
    public void theOldControllerSynthesizesToAFileAndPlaysItWithProgress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<Float> progress = new ArrayList<>();
        VoiceReadingControllerOld old = new VoiceReadingControllerOld(context, new VoiceReadingControllerOld.VoiceReadingControllerListener() {
            public void onReadingProgress(float p) {
                progress.add(p);
            }
        });
        // The old controller's constructor created this engine, so it is the last TextToSpeech
        // instance.
        ShadowTextToSpeech engine = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The engine completes the synthesis, as a device's does.
        engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        old.play("Hola. Esto es una prueba.");
        Host.idle();
        File file = engine.getLastSynthesizeToFile();
        // The shadow writes the requested text into the target file, which is read back here as
        // UTF-8.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("Hola. Esto es una prueba."));
        assertTrue(old.isSpeaking());
        // Exactly one progress report has arrived by the time playback starts.
        assertEquals(1, progress.size());

        // The clip plays to its end: its file goes, and the next text plays.
        Host.idleFor(5000);
        assertFalse(old.isSpeaking());
        assertFalse(file.exists());
        old.play("Otra vez.");
        Host.idle();
        assertTrue(old.isSpeaking());
        file = engine.getLastSynthesizeToFile();
        // Stopping in mid-clip also deletes that clip's file.
        old.stop();
        assertFalse(old.isSpeaking());
        assertFalse(file.exists());

        old.onDestroy();
        assertTrue(engine.isShutdown());
    }
}
