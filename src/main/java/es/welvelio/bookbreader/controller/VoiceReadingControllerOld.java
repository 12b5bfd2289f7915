/*
 * Synthesizes a whole text to a temporary file in the cache directory and plays it with
 * MediaPlayer, reporting playback progress once per second. play() starts synthesis, and the
 * engine's onDone callback loads that file into the player, starts it and launches the progress
 * task. Completion or stop() resets the player and deletes the file. The language is fixed to
 * Spanish (Spain).
 */
package es.welvelio.bookbreader.controller;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class VoiceReadingControllerOld implements TextToSpeech.OnInitListener {

    private final TextToSpeech textToSpeech;
    private final MediaPlayer player;
    private final Context context;
    private final VoiceReadingControllerListener listener;
    private final Handler handler;
    private final Runnable handlerTask;
    /**
     * Holds the file of the clip being synthesized or played, and is replaced on every play().
     */
    private File tmpFile;

    public VoiceReadingControllerOld(Context context, VoiceReadingControllerListener voiceReadingControllerListener) {
        this.textToSpeech = new TextToSpeech(context, this);
        this.player = new MediaPlayer();
        this.context = context;
        this.listener = voiceReadingControllerListener;
        this.handler = new Handler();
        // A clip that plays to its end is reset and its file deleted, as stop() does while it plays,
        // so the next play can set a new data source.
        this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
                tmpFile.delete();
            }
        });
        this.handlerTask = new Runnable() {
            @Override
            public void run() {
                if (player != null && player.isPlaying()) {
                    // This is the fraction played, from 0 to 1; for example, 5000 ms into a 20000
                    // ms clip reports 0.25.
                    float p = ((float) player.getCurrentPosition()) / (player.getDuration());
                    listener.onReadingProgress(p);
                    // The task re-posts itself only while the player is playing, so the loop ends
                    // on its own when playback stops.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {
                try {
                    // prepare() runs synchronously, so the clip is ready when start() is called.
                    player.setDataSource(tmpFile.getAbsolutePath());
                    player.prepare();
                    player.start();
                    handler.post(handlerTask);
                } catch (IOException e) {
                    Log.d("h", "h", e);
                }
            }

            @Override
            public void onError(String utteranceId) {

            }
        });

    }

    public void play(String texto) {
        // Any clip still playing is discarded before the new text is synthesized.
        stop();

        try {
            tmpFile = File.createTempFile(getClass().
                    getName(), "tmp", context.getCacheDir());
            HashMap<String, String> params = new HashMap<String, String>();
            // An utterance id is needed for the engine to report onDone, and onDone is what starts
            // playback.
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                    "stringId");

            textToSpeech.synthesizeToFile(texto, params,
                    tmpFile.getAbsolutePath());

        } catch (IOException e) {
            Log.d("h", "h", e);
        }
    }

    public void stop() {
        if (player.isPlaying()) {
            // A clip that ended on its own was already reset and deleted on completion.
            player.reset();
            tmpFile.delete();
        }
    }


    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.ERROR) {
            textToSpeech.setLanguage(new Locale("es","ES"));
        }
    }

    public void onDestroy() {
        // The steps run in this order: the engine is shut down, the player is cleared, pending
        // progress updates are removed, and the player is then released for good.
        textToSpeech.shutdown();
        stop();
        handler.removeCallbacks(handlerTask);
        player.release();
    }

    public boolean isSpeaking() {
        return player.isPlaying();
    }

    public static interface VoiceReadingControllerListener {
        void onReadingProgress(float progress);


    }
}
