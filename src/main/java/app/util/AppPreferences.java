/*
 * Stores the app's settings and flags in one private SharedPreferences file, with a typed getter
 * and setter for each key. Factory creates a single instance lazily and keeps it in a static
 * field. Every setter uses the one Editor made in the constructor, writes one key and saves at
 * once. Getters return fixed defaults for keys that were never written. RemoteConfigUtils reads
 * and writes the rate position, weekly purchase flag and item limit here.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences {
    /**
     * These strings are the names stored on disk, and so are the literal keys used inside some
     * methods; renaming any of them makes existing installs read the getter's default instead of
     * their saved value.
     */
    public static final String KEY_RATED = "rated_app_key";
    public static final String KEY_TIME_SHOWED_RATE = "time_showed_rate";
    public static final String KEY_ENABLE_RECYCLE_BIN = "enable_recycle_bin";
    public static final String KEY_SHOW_RATE_POSITION = "show_rate_position";
    public static final String KEY_SHOW_WEEKLY_PURCHASE = "show_weekly_purchase";
    public static final String KEY_LIMIT_ITEM_COUNT = "limit_item_count";
    public static final String KEY_USE_ENGLISH_ONLY = "use_english_only";
    public static final String KEY_SHOW_LANGUAGE_PICKER = "show_language_picker";
    public static final String KEY_FIRST_TIME_INTRO = "first_time_intro";
    /**
     * Null until the first getOrCreate call, then reused for the life of the process.
     */
    public static AppPreferences instance;
    public static final Factory FACTORY = new Factory();
    public final SharedPreferences sharedPreferences;
    public final SharedPreferences.Editor editor;

    public static final class Factory {
        public Factory() {
        }

        /**
         * Only the first call's context opens the file; later calls return the same object
         * whatever context they pass.
         */
        public final AppPreferences getOrCreate(Context context) {
            if (AppPreferences.instance == null) {
                AppPreferences.instance = new AppPreferences(context);
            }
            return AppPreferences.instance;
        }
    }

    public AppPreferences(Context context) {
        this.sharedPreferences = context.getSharedPreferences("data_app", Context.MODE_PRIVATE);
        // One Editor is shared by all setters; each setter puts a single value and saves it
        // straight away, so no edit is left waiting for another call.
        this.editor = this.sharedPreferences.edit();
    }

    public final int getLanguageIndex() {
        return this.sharedPreferences.getInt("languageindex", 0);
    }

    public final int getLimitItemCount() {
        // Falls back to RemoteConfigUtils.DEFAULT_ITEM_LIMIT, 100, until setLimitItemCount stores
        // a value.
        return this.sharedPreferences.getInt(KEY_LIMIT_ITEM_COUNT, RemoteConfigUtils.DEFAULT_ITEM_LIMIT);
    }

    public final String getLanguage() {
        return this.sharedPreferences.getString("language", "en");
    }

    public final long getShowRatePosition() {
        // Defaults to POSITION_PREVIEW, 0, so before anything is stored the rate prompt belongs to
        // the preview screens.
        return this.sharedPreferences.getLong(KEY_SHOW_RATE_POSITION, RemoteConfigUtils.POSITION_PREVIEW);
    }

    public final long getTimeShowedRate() {
        return this.sharedPreferences.getLong(KEY_TIME_SHOWED_RATE, 0L);
    }

    public final boolean isFirstRunApp() {
        // Both first-run flags read true until their setters store false.
        return this.sharedPreferences.getBoolean("first_run_app", true);
    }

    public final boolean isFirstRunAppLanguage() {
        return this.sharedPreferences.getBoolean("first_run_app_language", true);
    }

    public final boolean isFirstTimeIntro() {
        return this.sharedPreferences.getBoolean(KEY_FIRST_TIME_INTRO, false);
    }

    public final boolean isRated() {
        return this.sharedPreferences.getBoolean(KEY_RATED, false);
    }

    public final boolean isRecycleBinEnabled() {
        // The recycle bin and weekly purchase flags default to enabled; the rated, intro, language
        // picker and English-only flags default to false.
        return this.sharedPreferences.getBoolean(KEY_ENABLE_RECYCLE_BIN, true);
    }

    public final boolean isShowLanguagePicker() {
        return this.sharedPreferences.getBoolean(KEY_SHOW_LANGUAGE_PICKER, false);
    }

    public final boolean isShowWeeklyPurchase() {
        return this.sharedPreferences.getBoolean(KEY_SHOW_WEEKLY_PURCHASE, true);
    }

    public final boolean isUseEnglishOnly() {
        return this.sharedPreferences.getBoolean(KEY_USE_ENGLISH_ONLY, false);
    }

    public final void setEnableRecycleBin(boolean enabled) {
        // commit() writes to disk synchronously on the calling thread, while the apply() setters
        // update memory at once and write to disk in the background; either way the next getter
        // sees the new value.
        this.editor.putBoolean(KEY_ENABLE_RECYCLE_BIN, enabled).commit();
    }

    public final void setFirstRunApp(boolean firstRun) {
        this.editor.putBoolean("first_run_app", firstRun).commit();
    }

    public final void setFirstRunAppLanguage(boolean firstRun) {
        this.editor.putBoolean("first_run_app_language", firstRun).commit();
    }

    public final void setFirstTimeIntro(boolean firstTime) {
        this.editor.putBoolean(KEY_FIRST_TIME_INTRO, firstTime).apply();
    }

    public final void setLanguage(String language) {
        this.editor.putString("language", language).commit();
    }

    public final void setLanguageIndex(int index) {
        this.editor.putInt("languageindex", index).commit();
    }

    public final void setLimitItemCount(int count) {
        this.editor.putInt(KEY_LIMIT_ITEM_COUNT, count).apply();
    }

    public final void setRatedApp(boolean rated) {
        this.editor.putBoolean(KEY_RATED, rated).commit();
    }

    public final void setShowLanguagePicker(boolean show) {
        this.editor.putBoolean(KEY_SHOW_LANGUAGE_PICKER, show).apply();
    }

    public final void setShowRatePosition(long position) {
        this.editor.putLong(KEY_SHOW_RATE_POSITION, position).apply();
    }

    public final void setShowWeeklyPurchase(boolean show) {
        this.editor.putBoolean(KEY_SHOW_WEEKLY_PURCHASE, show).apply();
    }

    public final void setTimeShowedRate(long time) {
        this.editor.putLong(KEY_TIME_SHOWED_RATE, time).commit();
    }

    public final void setUseEnglishOnly(boolean englishOnly) {
        this.editor.putBoolean(KEY_USE_ENGLISH_ONLY, englishOnly).apply();
    }
}
