/*
 * Loads the app's settings from a private SharedPreferences file into public fields and writes
 * them back. The file is named after the package name plus ".settings". A single static instance
 * is created when the class is first used. Its constructor reads every key, bumps the launch
 * counter and immediately calls save, so the new count and any missing defaults are stored. Other
 * code reads and changes the public fields directly, then calls save to persist them. The keys
 * read in the constructor and written in save must stay identical, or values will not carry over
 * between runs.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.calderix.sinograms.MainActivity;

public final class PreferencesStore {
    /**
     * Created during class initialization, so MainActivity.instance must already be set the first
     * time anything touches this class; otherwise the prefs initializer below throws a
     * NullPointerException.
     */
    public static final PreferencesStore instance = new PreferencesStore();
    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file; field initializers run
     * before the constructor body, so prefs is ready when loading starts.
     */
    public final SharedPreferences prefs = MainActivity.instance.getSharedPreferences(MainActivity.instance.getPackageName() + ".settings", 0);
    /**
     * The constructor replaces this value: a stored count of 4 becomes 5, and a first run with no
     * stored key gives 0 + 1 = 1.
     */
    public int launchCount = 1;

    /**
     * The constructor overwrites these initial values, so the effective defaults are the second
     * arguments of the get calls there; change both together to keep them consistent.
     */
    public int charactersSelection = 0;
    public int charactersView = 0;
    public int charactersGroup = 1;
    public int charactersOrder = 0;
    public int charactersHSK = 0;
    public boolean charactersLevelHSK1 = true;
    public boolean charactersLevelHSK2 = true;
    public boolean charactersLevelHSK3 = true;
    public boolean charactersLevelHSK4 = true;
    public boolean charactersLevelHSK5 = true;
    public boolean charactersLevelHSK6 = true;
    public boolean charactersLevelHSK7 = true;
    public boolean charactersLevelStandard = true;
    public boolean charactersLevelOther = true;
    public boolean charactersTagsStrokes = true;
    public boolean charactersTagsFrequency = true;
    public boolean charactersTagsStandard = true;
    public boolean charactersTagsHSK = true;
    public int charactersTranscription = 0;
    public int charactersFilter = 0;
    public String charactersFilterText = "";
    public String charactersSearch = "";
    public String charactersFavorites = "";

    public int instructionsSelection = 0;
    public int drawingStrokeCount = 10;

    public String messageEmail = "";

    public int settingsTheme = 0;
    public int settingsLanguage = 0;

    public boolean detailsAutomaticTranslation = true;
    public boolean detailsShowTranslation = false;
    public boolean detailsShowDefinition = false;
    public boolean detailsShowTranslationDefinition = true;

    /**
     * Because the constructor is public, every new instance, not only the shared one, reads,
     * increments and writes the launch count again.
     */
    public PreferencesStore() {

        // Each creation counts as one more app launch
        launchCount = prefs.getInt("appLaunchCount", 0) + 1;
        charactersSelection = prefs.getInt("charactersSelection", 0);
        charactersView = prefs.getInt("charactersView", 0);
        charactersGroup = prefs.getInt("charactersGroup", 1);
        charactersOrder = prefs.getInt("charactersOrder", 0);
        charactersHSK = prefs.getInt("charactersHSK", 0);
        charactersLevelHSK1 = prefs.getBoolean("charactersLevelHSK1", true);
        charactersLevelHSK2 = prefs.getBoolean("charactersLevelHSK2", true);
        charactersLevelHSK3 = prefs.getBoolean("charactersLevelHSK3", true);
        charactersLevelHSK4 = prefs.getBoolean("charactersLevelHSK4", true);
        charactersLevelHSK5 = prefs.getBoolean("charactersLevelHSK5", true);
        charactersLevelHSK6 = prefs.getBoolean("charactersLevelHSK6", true);
        charactersLevelHSK7 = prefs.getBoolean("charactersLevelHSK7", true);
        charactersLevelStandard = prefs.getBoolean("charactersLevelStandard", true);
        charactersLevelOther = prefs.getBoolean("charactersLevelOther", true);
        charactersTagsStrokes = prefs.getBoolean("charactersTagsStrokes", true);
        charactersTagsFrequency = prefs.getBoolean("charactersTagsFrequency", true);
        charactersTagsStandard = prefs.getBoolean("charactersTagsStandard", true);
        charactersTagsHSK = prefs.getBoolean("charactersTagsHSK", true);
        charactersTranscription = prefs.getInt("charactersTranscription", 0);
        charactersFilter = prefs.getInt("charactersFilter", 0);
        // The null checks keep the three string fields non-null even if getString yields null, so
        // callers can use them without checking.
        String filterText = prefs.getString("charactersFilterText", "");
        charactersFilterText = filterText == null ? "" : filterText;
        String search = prefs.getString("charactersSearch", "");
        charactersSearch = search == null ? "" : search;
        String favorites = prefs.getString("charactersFavorites", "");
        charactersFavorites = favorites == null ? "" : favorites;
        instructionsSelection = prefs.getInt("instructionsSelection", 0);
        // Defaults to 10 when no value is stored, matching the field initializer.
        drawingStrokeCount = prefs.getInt("drawingStrokeCount", 10);
        String email = prefs.getString("messageEmail", "");
        messageEmail = email != null ? email : "";
        settingsTheme = prefs.getInt("settingsTheme", 0);
        settingsLanguage = prefs.getInt("settingsLanguage", 0);
        detailsAutomaticTranslation = prefs.getBoolean("detailsAutomaticTranslation", true);
        detailsShowTranslation = prefs.getBoolean("detailsShowTranslation", false);
        detailsShowDefinition = prefs.getBoolean("detailsShowDefinition", false);
        detailsShowTranslationDefinition = prefs.getBoolean("detailsShowTranslationDefinition", true);

        // Saving right after loading writes the incremented launch count and stores a default for
        // every key that was absent, so later reads find all keys present.
        save();
    }

    // Writes every setting back under its property's name
    public final void save() {
        // One editor collects all the puts so they are applied together as a single batch.
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putInt("appLaunchCount", launchCount);
        prefsEditor.putInt("charactersSelection", charactersSelection);
        prefsEditor.putInt("charactersView", charactersView);
        prefsEditor.putInt("charactersGroup", charactersGroup);
        prefsEditor.putInt("charactersOrder", charactersOrder);
        prefsEditor.putInt("charactersHSK", charactersHSK);
        prefsEditor.putBoolean("charactersLevelHSK1", charactersLevelHSK1);
        prefsEditor.putBoolean("charactersLevelHSK2", charactersLevelHSK2);
        prefsEditor.putBoolean("charactersLevelHSK3", charactersLevelHSK3);
        prefsEditor.putBoolean("charactersLevelHSK4", charactersLevelHSK4);
        prefsEditor.putBoolean("charactersLevelHSK5", charactersLevelHSK5);
        prefsEditor.putBoolean("charactersLevelHSK6", charactersLevelHSK6);
        prefsEditor.putBoolean("charactersLevelHSK7", charactersLevelHSK7);
        prefsEditor.putBoolean("charactersLevelStandard", charactersLevelStandard);
        prefsEditor.putBoolean("charactersLevelOther", charactersLevelOther);
        prefsEditor.putBoolean("charactersTagsStrokes", charactersTagsStrokes);
        prefsEditor.putBoolean("charactersTagsFrequency", charactersTagsFrequency);
        prefsEditor.putBoolean("charactersTagsStandard", charactersTagsStandard);
        prefsEditor.putBoolean("charactersTagsHSK", charactersTagsHSK);
        prefsEditor.putInt("charactersTranscription", charactersTranscription);
        prefsEditor.putInt("charactersFilter", charactersFilter);
        prefsEditor.putString("charactersFilterText", charactersFilterText);
        prefsEditor.putString("charactersSearch", charactersSearch);
        prefsEditor.putString("charactersFavorites", charactersFavorites);
        prefsEditor.putInt("instructionsSelection", instructionsSelection);
        prefsEditor.putInt("drawingStrokeCount", drawingStrokeCount);
        prefsEditor.putString("messageEmail", messageEmail);
        prefsEditor.putInt("settingsTheme", settingsTheme);
        prefsEditor.putInt("settingsLanguage", settingsLanguage);
        prefsEditor.putBoolean("detailsAutomaticTranslation", detailsAutomaticTranslation);
        prefsEditor.putBoolean("detailsShowTranslation", detailsShowTranslation);
        prefsEditor.putBoolean("detailsShowDefinition", detailsShowDefinition);
        prefsEditor.putBoolean("detailsShowTranslationDefinition", detailsShowTranslationDefinition);

        // apply updates the in-memory preferences at once and writes to disk in the background,
        // returning without waiting; unlike commit, it reports no success result.
        prefsEditor.apply();
    }
}
