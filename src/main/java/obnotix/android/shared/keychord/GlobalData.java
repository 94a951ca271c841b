/*
 * Static access point for KeyChord's stored preferences and for state shared between the
 * dictionary screens. Every getter reads the default SharedPreferences through
 * KeyChordApp.applicationContext, so that context must be set before any call. Flags and tab
 * positions are cached in static fields on first read. The mark and set methods update the cache
 * before writing with apply(), so later reads in the same process see the new value at once. The
 * caches are plain static fields without any locking.
 */
package obnotix.android.shared.keychord;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

import obnotix.android.shared.keychord.inversion.ChordInversion;
import obnotix.android.shared.keychord.inversion.ChordSelection;
import obnotix.android.shared.keychord.labels.ChordLabelBuilder;
import obnotix.android.shared.keychord.modes.ReverseDictionary;
import obnotix.android.shared.minipiano.preferences.PreferenceStore;
import obnotix.apollo.base.Accidental;
import obnotix.apollo.base.Labels;
import obnotix.libraries.libscalar.scales.Scale;

/**
 * Static holder for app preferences. Several values are cached in static fields after the first
 * read, and only the setters and clearShowHint here refresh those caches.
 */
public final class GlobalData {

    /**
     * Starts as an empty string rather than null.
     */
    public static String chordType = "";

    // shared state used across the dictionary screens
    public static Scale scale;
    public static ChordSelection scaleSelection;
    public static ChordInversion inversion;
    public static ChordLabelBuilder labelBuilder;

    // cached preference values, null until first read
    private static Boolean normalInfoShown = null;
    private static Boolean reverseInfoShown = null;
    private static Boolean scaleHelpShown = null;
    private static Boolean staffHelpShown = null;

    /**
     * Boxed so that null can mean the value has not been read yet; showHint works the same way.
     */
    private static Integer instrument = null;
    private static Boolean showHint = null;

    /**
     * Read once and then kept for the life of the process. 1001 is returned when "key_imn" was
     * never stored.
     */
    public static int getInstrument() {
        if(instrument == null) {
            // Without a stored key_imn the default comes from PreferenceStore.DEFAULT_INSTRUMENT,
            // and that default is cached just like a stored value.
            instrument = PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext).getInt("key_imn", PreferenceStore.DEFAULT_INSTRUMENT);
        }
        return instrument;
    }

    public final static class PitchMode {
        protected PitchMode(){}

        public static final int ComponentInterval = 2;
        public static final int PitchClass = 1;

        /**
         * values() yields {1, 2}, PitchClass first, although ComponentInterval is declared first.
         */
        private static final int[] allValues = {
                PitchClass, ComponentInterval
        };

        /**
         * Returns a copy so callers cannot alter the shared array.
         */
        public static int[] values() {
            return allValues.clone();
        }
    }

    /**
     * Mutable, and it starts as PitchClass (1).
     */
    public static int defaultPitchMode = PitchMode.PitchClass;

    /**
     * Not cached, so it is read on every call. A missing key counts as "Selection". Any value
     * other than the three exact, case-sensitive strings maps to Never.
     */
    public static int getReverseMode() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext);
        // The key comes from a string resource and is looked up on every call.
        final String rmKey = KeyChordApp.applicationContext.getString(R.string.s);
        final String reverse = sp.getString(rmKey, "Selection");
        // Example: a stored "always" matches none of the three branches and returns Never.
        int returnVal = ReverseDictionary.ReverseMode.Never;
        if(reverse.equals("No")) {
            returnVal = ReverseDictionary.ReverseMode.Never;
        } else if(reverse.equals("Selection")) {
            returnVal =  ReverseDictionary.ReverseMode.Selection;
        } else if (reverse.equals("Always")) {
            returnVal = ReverseDictionary.ReverseMode.Always;
        }else {
            returnVal = ReverseDictionary.ReverseMode.Never;
        }
        return returnVal;
    }

    /**
     * The stored value is lower-cased before the comparison, so "Sharp" also gives SHARP. A
     * missing key gives SHARP, and any other value gives FLAT.
     */
    public static Accidental getAccidental() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext);
        // Example: stored "Flat" and "natural" both lower-case to something other than sharp and
        // give FLAT.
        String preference=sp.getString(KeyChordApp.applicationContext.getString(R.string.p), "sharp").toLowerCase();
        Accidental result=Accidental.FLAT;
        if(preference.equals("sharp")){
            result=Accidental.SHARP;
        }
        return result;
    }

    /**
     * Cached after the first read, with true as the default. Call clearShowHint so the next call
     * rereads storage.
     */
    public static boolean isShowHint() {
        if(showHint == null) {
            showHint = PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext).getBoolean(KeyChordApp.applicationContext.getString(R.string.o), true);

        }
        return showHint;
    }

    /**
     * Only the hint flag has a reset here; the other cached flags have none.
     */
    public static void clearShowHint() {
        showHint = null;
    }

    /**
     * valueOf throws IllegalArgumentException if the stored string is not the exact name of a
     * NameStyle constant. A missing key gives NONE.
     */
    public static Labels.NameStyle getLabelStyle() {
        // Example: a stored "NONE" gives NONE, while a stored "none" makes valueOf throw.
        return Labels.NameStyle.valueOf(PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext).getString(KeyChordApp.applicationContext.getString(R.string.r), Labels.NameStyle.NONE.name()));
    }

    /**
     * Per-page cache of tab positions. In storage each one is kept under "last_used_tab_" +
     * pageKey.
     */
    private static HashMap<String, Integer> lastUsedTabs = new HashMap<>();


    /**
     * An unknown page gets 0, and that default is cached too, so storage is read at most once per
     * page key.
     */
    public static int getLastUsedTab(String pageKey) {
        // Example: the first call for page key chords reads last_used_tab_chords, say 2, caches it
        // and returns 2; later calls take the 2 from the map.
        if(lastUsedTabs.containsKey(pageKey)) {
            Integer tabPosition = lastUsedTabs.get(pageKey);
            // A null can only appear if null was put for the key; setLastUsedTab stores an int, so
            // a value put there is never null.
            return (tabPosition == null) ? 0 : tabPosition;
        } else {
            int position = PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext).getInt("last_used_tab_" + pageKey, 0);
            lastUsedTabs.put(pageKey, position);
            return position;
        }
    }

    /**
     * The cache is updated first, so a following get sees the new position even while apply() is
     * still writing asynchronously.
     */
    public static void setLastUsedTab(String pageKey, int position) {
        lastUsedTabs.put(pageKey, position);
        PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext).edit()
                .putInt("last_used_tab_" + pageKey, position)
                .apply();
    }

    /**
     * Each is/mark pair caches its flag with false as the default. Marking sets both the cache and
     * storage to true, and nothing here turns a flag back to false.
     */
    public static boolean isNormalInfoShown() {
        if(normalInfoShown == null) {
            normalInfoShown = PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext).getBoolean("key_normal_info_message_shown", false);
        }
        return normalInfoShown;
    }

    public static void markNormalInfoShown() {
        normalInfoShown = true;
        PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext).edit().putBoolean("key_normal_info_message_shown", true).apply();
    }

    public static boolean isReverseInfoShown() {
        if(reverseInfoShown == null) {
            reverseInfoShown = PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext).getBoolean("key_reverse_info_message_shown", false);
        }
        return reverseInfoShown;
    }

    public static void markReverseInfoShown() {
        reverseInfoShown = true;
        PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext).edit().putBoolean("key_reverse_info_message_shown", true).apply();
    }

    public static boolean isScaleHelpShown() {
        if(scaleHelpShown == null) {
            scaleHelpShown = PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext).getBoolean("key_scale_help_message_shown", false);
        }
        return scaleHelpShown;
    }

    public static void markScaleHelpShown() {
        scaleHelpShown = true;
        PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext).edit().putBoolean("key_scale_help_message_shown", true).apply();
    }

    public static boolean isStaffHelpShown() {
        if(staffHelpShown == null) {
            staffHelpShown = PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext).getBoolean("key_staff_help_message_shown", false);
        }
        return staffHelpShown;
    }

    public static void markStaffHelpShown() {
        staffHelpShown = true;
        PreferenceManager.getDefaultSharedPreferences(KeyChordApp.applicationContext).edit().putBoolean("key_staff_help_message_shown", true).apply();
    }
}
