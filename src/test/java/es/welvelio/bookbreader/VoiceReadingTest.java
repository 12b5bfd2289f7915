/*
 * Tests voice reading against Engine, a shadow TextToSpeech that the test steps by hand: speak
 * only queues, start takes the next utterance and fires onStart, and done clears it and fires
 * onDone. The first test adds credits, opens the audio controller from the speaker button and
 * plays. It then steps the engine phrase by phrase, checking the highlight span, page turns, the
 * saved page, the pause between chapters, and that stop leaves voice mode and restores book effect
 * and background. The second test plays with no credits, accepts the dialog, and raises credits
 * from 0 to 30 by calling the rewarded-ad listener itself. Engine.get always reads the shadow of
 * the last TextToSpeech made.
 */
package es.welvelio.bookbreader;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.LinkedList;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import es.welvelio.bookbreader.fragment.AudioControllerFragment;
import es.welvelio.bookbreader.model.PhraseInfo;
import es.welvelio.bookbreader.service.ConfigService;
import es.welvelio.bookbreader.service.credits.CreditsService;
import es.welvelio.bookbreader.service.pagination.PaginationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Voice reading from the reader's speaker button.
 */
@Config(shadows = VoiceReadingTest.Engine.class)
public class VoiceReadingTest extends AppTest {

    /**
     * Robolectric's TextToSpeech as a speech engine behaves: it queues what it is given, speaks the
     * queue in order when the test says so (onStart, then onDone, with the utterance's id) and is
     * speaking from an utterance's start until it is stopped or its queue runs out.
     */
    @Implements(TextToSpeech.class)
    public static class Engine extends ShadowTextToSpeech {
        /**
         * Each entry is {text, utteranceId}, holding what speak was given and start has not yet
         * taken.
         */
        final LinkedList<String[]> queue = new LinkedList<>();
        /**
         * The utterance being spoken between start and done or stop; it is null otherwise.
         */
        String[] current;

        @Implementation
        @Override
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            // QUEUE_FLUSH drops everything pending before the new text is added, while any other
            // mode appends. current is left as it is in both cases.
            if (queueMode == TextToSpeech.QUEUE_FLUSH) {
                queue.clear();
            }
            queue.add(new String[]{text.toString(), utteranceId});
            return TextToSpeech.SUCCESS;
        }

        @Implementation
        protected boolean isSpeaking() {
            return current != null || !queue.isEmpty();
        }

        @Implementation
        @Override
        protected int stop() {
            // Clears the pending queue and current together, so isSpeaking turns false at once.
            queue.clear();
            current = null;
            return TextToSpeech.SUCCESS;
        }

        String start() {
            // removeFirst throws on an empty queue, so the tests call start only while something
            // is queued.
            current = queue.removeFirst();
            getUtteranceProgressListener().onStart(current[1]);
            return current[0];
        }

        void done() {
            // The id is kept before current is cleared, so while onDone runs, isSpeaking depends
            // only on what is still queued.
            String id = current[1];
            current = null;
            getUtteranceProgressListener().onDone(id);
        }

        static Engine get() {
            // Works because the Config annotation registers Engine as TextToSpeech's shadow, so
            // the extracted shadow is of this class.
            return Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        }
    }

    private static AudioControllerFragment openController(BookReaderActivity reader) {
        reader.findViewById(R.id.btn_speaker).performClick();
        Host.idle();
        // Searches the fragment manager for the added AudioControllerFragment and fails the test
        // if none is found.
        for (Fragment fragment : reader.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AudioControllerFragment && fragment.isAdded()) {
                return (AudioControllerFragment) fragment;
            }
        }
        throw new AssertionError("no audio controller");
    }

    @Test
    public void readsFromThePagesFirstPhraseMarksItTurnsPagesAndStops() throws Exception {
        BookReaderActivity reader = Host.startReader().get();
        // Five credits let play speak instead of offering the rewarded ad, which is the second
        // test's case.
        CreditsService.getInstance(reader).addCredits(5);
        PaginationService pagination = PaginationService.getInstance(reader);
        AudioControllerFragment controller = openController(reader);
        assertTrue(reader.isVoiceReadingMode());
        assertFalse(reader.pageTurnerView.isBookEffectMode());
        // While voice mode is on, turning book effect on has no effect; it comes back only after
        // stop.
        reader.pageTurnerView.setBookEffectMode(true);
        assertFalse(reader.pageTurnerView.isBookEffectMode());
        int voiceColour = ContextCompat.getColor(reader, R.color.blue_background_fragment);
        assertEquals(voiceColour, ((ColorDrawable) reader.findViewById(R.id.pageViewLayout).getBackground()).getColor());

        controller.getView().findViewById(R.id.play_button).performClick();
        Host.idle();
        Engine engine = Engine.get();
        // The first utterance is page 0's first phrase. That phrase is the only coloured span,
        // covering exactly its start and end offsets.
        PhraseInfo first = pagination.getFirstPhraseForPage(0);
        assertEquals(first.getText().toString(), engine.start());
        TextView text = reader.findViewById(R.id.readingTextView);
        Spanned shown = (Spanned) text.getText();
        ForegroundColorSpan[] marks = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(first.getStart(), shown.getSpanStart(marks[0]));
        assertEquals(first.getEnd(), shown.getSpanEnd(marks[0]));
        engine.done();
        // Once the first phrase is done, the following phrase is already waiting at the head of
        // the queue.
        assertEquals(pagination.getNextPhraseInfo(first).getText().toString(), engine.queue.getFirst()[0]);

        // Reading crosses the end of the first page: the page turns while that phrase is read.
        int endOfPage = pagination.getPage(0).getEndPosition();
        PhraseInfo phrase = first;
        // Each pass takes the next phrase and asserts page 0 before it is spoken. The loop stops
        // after reading the phrase that runs past endOfPage, and only then is page 1 shown.
        while (phrase.getEnd() <= endOfPage) {
            phrase = pagination.getNextPhraseInfo(phrase);
            assertEquals(0, reader.pageTurnerView.getCurrentPage());
            assertEquals(phrase.getText().toString(), engine.start());
            Host.idleFor(100);
            engine.done();
        }
        assertEquals(1, reader.pageTurnerView.getCurrentPage());
        // The page turned to during reading is saved as the last position, 1.
        assertEquals(1, ConfigService.getInstance(reader).getLastPagePosition());

        // The chapter's text ends: after a pause the next page is read from its first phrase.
        while (!engine.queue.isEmpty()) {
            engine.start();
            engine.done();
        }
        // 1600 ms of looper time covers the pause, after which page 2's first phrase is queued.
        Host.idleFor(1600);
        assertEquals(2, reader.pageTurnerView.getCurrentPage());
        assertEquals(pagination.getFirstPhraseForPage(2).getText().toString(), engine.queue.getFirst()[0]);

        // This chapter's text ends too. In voice mode a tap opens the controller; stop, during the
        // pause before the next page, leaves voice mode, and nothing more is turned or read.
        while (!engine.queue.isEmpty()) {
            engine.start();
            engine.done();
        }
        Host.tap(text);
        openController(reader).getView().findViewById(R.id.stop_button).performClick();
        // Records the page at stop. 1600 ms later it is unchanged, the queue is empty, book effect
        // is back on and the background returns to the app colour.
        int stoppedAt = reader.pageTurnerView.getCurrentPage();
        Host.idleFor(1600);
        assertFalse(reader.isVoiceReadingMode());
        assertEquals(stoppedAt, reader.pageTurnerView.getCurrentPage());
        assertTrue(engine.queue.isEmpty());
        assertTrue(reader.pageTurnerView.isBookEffectMode());
        assertEquals(ContextCompat.getColor(reader, R.color.app_color_background),
                ((ColorDrawable) reader.findViewById(R.id.pageViewLayout).getBackground()).getColor());
    }

    @Test
    public void withoutCreditsPlayOffersTheRewardedAd() throws Exception {
        BookReaderActivity reader = Host.startReader().get();
        // With no credits, play queues no speech and shows a dialog instead.
        openController(reader).getView().findViewById(R.id.play_button).performClick();
        Host.idle();
        assertTrue(Engine.get().queue.isEmpty());
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        // Accepting the dialog adds no credits by itself; they arrive only with the reward.
        assertEquals(0, CreditsService.getInstance(reader).getCredits());

        // No ad loads here; the reward is delivered by this test's own call, as the ad service would.
        Field listener = RewardedVideoAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((RewardedVideoAdListener) listener.get(MobileAds.getRewardedVideoAdInstance(reader))).onRewarded(new RewardItem() {
        });
        assertEquals(30, CreditsService.getInstance(reader).getCredits());
    }
}
