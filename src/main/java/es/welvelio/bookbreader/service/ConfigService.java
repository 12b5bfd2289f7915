/*
 * Keeps one reader configuration for the process. It is loaded lazily from the default shared
 * preferences, stored as JSON under a fixed key, and cached in memory. getConfig fills the cache
 * on first use and falls back to a default ReaderConfig when nothing is stored. saveConfig
 * replaces the cache and writes it back synchronously. buildEvent and the last-page helpers all
 * read and write through this same cache.
 */
package es.welvelio.bookbreader.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import es.welvelio.bookbreader.model.ReaderConfig;
import es.welvelio.bookbreader.model.event.ReaderConfigChangeEvent;

public class ConfigService {

    private static ConfigService configService;

    public static String SHARED_PREFERENCES_READERCONFIG = "ReaderConfig";

    public static ConfigService getInstance(Context context) {
        if (configService == null) {
            configService = new ConfigService(context);
        }
        return configService;
    }

    /**
     * In-memory cache. It stays null until getConfig first loads it or saveConfig sets it, so read
     * it through getConfig and not directly.
     */
    ReaderConfig readerConfig;

    private Context context;

    private ConfigService(Context context) {
        // Only the application context is kept, so the static singleton never holds on to the
        // caller's activity.
        this.context = context.getApplicationContext();
    }

    public ReaderConfig getConfig() {
        if (readerConfig == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String readerConfigString = preferences.getString(SHARED_PREFERENCES_READERCONFIG, null);
            if (readerConfigString != null) {
                readerConfig = new Gson().fromJson(readerConfigString, ReaderConfig.class);
            }else{
                readerConfig = new ReaderConfig();
            }
        }
        return readerConfig;
    }

    public void saveConfig(ReaderConfig readerConfig) {
        // The cache is updated before the write, so a later getConfig returns this object without
        // reading preferences again.
        this.readerConfig = readerConfig;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SHARED_PREFERENCES_READERCONFIG, new Gson().toJson(readerConfig));
        // commit writes synchronously and returns only after the preferences are on disk.
        editor.commit();
    }

    public ReaderConfigChangeEvent buildEvent() {
        // The old side is the cached instance itself, as getConfig returns it. The new side is a
        // separate ReaderConfig built from that instance, which the caller can change before
        // comparing.
        ReaderConfig oldConfig = getInstance(context).getConfig();
        ReaderConfig newConfig = new ReaderConfig(oldConfig);
        return new ReaderConfigChangeEvent(oldConfig, newConfig);
    }

    public  void saveLastPagePosition(int pageNumber){
        // Writes only when the page actually changed, so turning to the page already saved causes
        // no commit. Calling getConfig first ensures readerConfig is loaded before setLastPage
        // runs on it.
        if(getConfig().getLastPage() != pageNumber){
            readerConfig.setLastPage(pageNumber);
            saveConfig(readerConfig);
        }
    }

    public int getLastPagePosition(){
        return getConfig().getLastPage();
    }
}
