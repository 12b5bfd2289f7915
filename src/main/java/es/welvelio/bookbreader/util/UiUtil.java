/*
 * Static helpers for styling and orienting views. Fonts are loaded from assets through getFont,
 * which keeps each Typeface under its asset path in a shared table of soft references, so a
 * typeface is reused until the garbage collector clears it; the setCustomFont overloads turn
 * attribute values and numeric font ids into that path. Color helpers pick day or night-mode color
 * resources from a boolean, and the orientation helpers pin or release an activity's requested
 * orientation.
 */
package es.welvelio.bookbreader.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.model.Constants;

public class UiUtil {

    /**
     * Keyed by asset path. Soft references let memory pressure drop cached typefaces, after which
     * getFont loads them again; every access in getFont holds the table's lock.
     */
    private static final Hashtable<String, SoftReference<Typeface>> fontCache = new Hashtable<String, SoftReference<Typeface>>();


    /**
     * Reads the font name from the styled attribute at fontAttributeIndex and applies it; a
     * missing attribute yields null, which the string overload ignores. The TypedArray is recycled
     * only after the font is applied, because it must not be read once recycled.
     */
    public static void setCustomFont(View view,
                                     Context ctx, AttributeSet attrs, int[] styleable, int fontAttributeIndex) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, styleable);
        String customFont = ta.getString(fontAttributeIndex);
        setCustomFont(view, ctx, customFont);
        ta.recycle();
    }

    public static boolean setCustomFont(View view, Context ctx, int fontId) {
        String asset = null;

        // Only the four FONT_ ids map to an asset. Any other id leaves asset null, so the call
        // returns false and changes nothing.
        switch (fontId) {
            case Constants.FONT_ANDADA:
                asset = "font/andada_regular.otf";
                break;
            case Constants.FONT_LATO:
                asset = "font/lato_regular.ttf";
                break;
            case Constants.FONT_LORA:
                asset = "font/lora_regular.ttf";
                break;
            case Constants.FONT_RALEWAY:
                asset = "font/raleway_regular.ttf";
                break;
            default:
                break;
        }
        return setCustomFont(view, ctx, asset);
    }

    /**
     * Returns true only when a non-empty path was loaded and applied. Any exception while loading
     * or applying is caught and logged, and the result then stays false.
     */
    public static boolean setCustomFont(View view, Context ctx, String asset) {
        boolean loaded = false;
        if (!TextUtils.isEmpty(asset)) {
            try {
                Typeface tf = getFont(ctx, asset);
                if (view instanceof TextView) {
                    ((TextView) view).setTypeface(tf);
                } else {
                    ((Button) view).setTypeface(tf);
                }
                loaded = true;
            } catch (Exception e) {
                Log.e("AppUtil", "Could not get typface  " + asset);
            }
        }
        return loaded;
    }

    /**
     * Returns the cached typeface while its soft reference still holds one; otherwise creates it
     * from assets and stores a fresh reference, replacing a cleared one. Because the whole lookup
     * runs under the table's lock, two threads asking for the same name load it only once.
     */
    public static Typeface getFont(Context context, String name) {
        synchronized (fontCache) {
            Typeface tf;
            if (fontCache.get(name) != null) {
                SoftReference<Typeface> ref = fontCache.get(name);
                if (ref.get() != null) {
                    return ref.get();
                }
            }
            tf = Typeface.createFromAsset(context.getAssets(), name);
            fontCache.put(name, new SoftReference<Typeface>(tf));
            return tf;
        }
    }

    public static void setBackgroundColor(View view, boolean nightMode) {
        if (nightMode) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.app_color_background_nightmode));
        } else {

            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.app_color_background));
        }
    }

    public static void setTextColor(TextView view, boolean nightMode) {
        if (nightMode) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.app_color_readerfont_nightmode));
        } else {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.app_color_readerfont));
        }

    }

    /**
     * Returns a resource id, not a resolved color; resolve it with ContextCompat.getColor or pass
     * it to setColorToImage.
     */
    @ColorRes
    public static int getTextColor(boolean nightMode) {
        if (nightMode) {
            return R.color.app_color_readerfont_nightmode;
        } else {
            return R.color.app_color_readerfont;
        }
    }

    @ColorRes
    public static int getBackgroundColor(boolean nightMode) {
        if (nightMode) {
            return R.color.app_color_background_nightmode;
        } else {
            return R.color.app_color_background;
        }
    }

    /**
     * Tints the thumb with the enabled color and the progress drawable with the component
     * background color, each in its night variant when nightMode is set.
     */
    public static void setColor(SeekBar seekBar, boolean nightMode) {
        setColorToImage(seekBar.getContext(),
                nightMode ? R.color.app_color_enabled_nightmode : R.color.app_color_enabled,
                seekBar.getThumb());

        setColorToImage(seekBar.getContext(),
                nightMode ? R.color.app_color_component_background_nighmode : R.color.app_color_component_background,
                seekBar.getProgressDrawable());
    }

    public static void setLabelColor(TextView view, boolean nightMode) {
        setLabelColorEnabled(view, nightMode, true);
    }

    /**
     * Chooses among four colors, enabled or disabled, each in a day and a night variant. For
     * example, nightMode true and enabled false gives app_color_disabled_nightmode.
     */
    public static void setLabelColorEnabled(TextView view, boolean nightMode, boolean enabled) {
        if (nightMode) {
            view.setTextColor(ContextCompat.getColor(
                    view.getContext(),
                    enabled ? R.color.app_color_enabled_nightmode : R.color.app_color_disabled_nightmode));
        } else {
            view.setTextColor(ContextCompat.getColor(
                    view.getContext(),
                    enabled ? R.color.app_color_enabled : R.color.app_color_disabled));
        }

    }

    /**
     * Walks down the chain of wrapped contexts until one is an Activity; returns null when the
     * chain reaches a context that is not a ContextWrapper without meeting an Activity.
     */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Tests the event's X and Y, truncated to ints, against the view's visible rectangle in global
     * coordinates.
     */
    public static boolean isInsideView(MotionEvent e, View view) {
        Rect rectf = new Rect();
        view.getGlobalVisibleRect(rectf);
        return rectf.contains((int) e.getX(), (int) e.getY());
    }

    public static void lockOrientationLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void lockOrientationPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Pins the orientation the screen has now. Rotation 0 or 90 requests plain portrait or
     * landscape from the configuration, 180 or 270 the reverse variants; for example, a landscape
     * configuration at ROTATION_270 requests reverse landscape. A configuration that is neither
     * portrait nor landscape requests nothing.
     */
    public static void lockOrientation(Activity activity) {
        int currentOrientation = activity.getResources().getConfiguration().orientation;

        int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // ROTATION_0 corresponds to the device's default orientation
        // ROTATION_180 means the default orientation but upside down
        int SCREEN_ORIENTATION_REVERSE_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE; // SDK9+ !!!
        int SCREEN_ORIENTATION_REVERSE_PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT; // SDK9+ !!!
        // On Froyo and older the reverse constants are replaced by the plain ones, so rotation 180
        // or 270 locks to normal portrait or landscape there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            SCREEN_ORIENTATION_REVERSE_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            SCREEN_ORIENTATION_REVERSE_PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:
                if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;

            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
                if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
        }
    }

    /**
     * SCREEN_ORIENTATION_USER hands orientation back to the user's rotation preference, undoing
     * any of the locks above.
     */
    public static void unlockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * SRC_ATOP keeps the drawable's own alpha and paints the color over its visible parts; the
     * filter is set on the drawable object passed in.
     */
    public static void setColorToImage(Context context, int colorResId, Drawable image){
        image.setColorFilter(ContextCompat.getColor(context, colorResId), PorterDuff.Mode.SRC_ATOP);
    }
}
