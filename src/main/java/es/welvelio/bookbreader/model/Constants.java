package es.welvelio.bookbreader.model;

import android.graphics.Color;

public class Constants {
    public static final String CONFIG_IS_NIGHTMODE = "is_night_mode";
    public static final String CONFIG_READMODE = "read_mode";
    public static final String CONFIG_FONT_SIZE = "font_size";
    public static final String CONFIG_FONT = "font";
    public static final String CONFIG_IS_TTS = "is_tts";
    public static final String CONFIG_IS_THEMECOLOR = "theme_color";

    public static final int FONT_ANDADA = 1;
    public static final int FONT_LATO = 2;
    public static final int FONT_LORA = 3;
    public static final int FONT_RALEWAY = 4;

    public static int SIZEFONT_1 = 16;
    public static int SIZEFONT_2 = 18;
    public static int SIZEFONT_3 = 20;
    public static int SIZEFONT_4 = 22;
    public static int SIZEFONT_5 = 24;

    // Color Label Day Mode and Color Font Night Mode
    public static final String COLORLABEL_NIGHTMODE_OFF_STRING = "#97A3A3";
    public static final String COLORFONT_NIGHTMODE_ON_STRING = "#767676";

    /**
     * Color.parseColor runs when the class loads and throws on a malformed string, so a bad
     * literal here fails the first use of any constant.
     */
    public static final int COLORFONT_NIGHTMODE_ON = Color.parseColor(COLORFONT_NIGHTMODE_ON_STRING);
    // ColorBackgroundNightModeOn
    public static final String COLORBACKGROUND2_NIGHTMODE_ON_STRING = "#222222";
    public static final String COLORBACKGROUND_NIGHTMODE_ON_STRING = "#131313";
    public static final int COLORBACKGROUND_NIGHTMODE_ON = Color.parseColor(COLORBACKGROUND_NIGHTMODE_ON_STRING);
    public static final int COLORBACKGROUND2_NIGHTMODE_ON = Color.parseColor(COLORBACKGROUND2_NIGHTMODE_ON_STRING);
    // Color Label Night and Day Mode
    public static final int COLORLABEL_NIGHTMODE_ON = Constants.COLORFONT_NIGHTMODE_ON;
    public static final int COLORLABEL_NIGHTMODE_OFF = Color.parseColor(COLORLABEL_NIGHTMODE_OFF_STRING);
    // Color Font and Background Day Mode
    public static final String COLORFONT_NIGHTMODE_OFF_STRING = "#000000";
    public static final String COLORBACKGROUND_NIGHTMODE_OFF_STRING = "#F9F8F7";
    public static final int COLORFONT_NIGHTMODE_OFF = Color.parseColor(COLORFONT_NIGHTMODE_OFF_STRING);
    public static final int COLORBACKGROUND_NIGHTMODE_OFF = Color.parseColor(COLORBACKGROUND_NIGHTMODE_OFF_STRING);

    /**
     * Paired with the night-mode flag: one value applies with night mode on, the other with it
     * off.
     */
    public static final float BRIGHTNESSBACK_NIGHTMODE_ON = -70;
    public static final float BRIGHTNESSBACK_NIGHTMODE_OFF = 170;

    public static final String DATABASENAME = "bookbreader";

    /**
     * A phrase is a run of non-terminator characters followed by one or more terminators, so text
     * after the last terminator is never matched. Inside a character class '|' is a literal, not
     * an alternation, and the escaped '-' is a terminator, not a range.
     */
    public static String PATTERN_PHRASE = "[^.|;|\\-|:|\\n|\\r]*[.|;|\\-|:|\\n|\\r]+";
}
