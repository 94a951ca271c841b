/*
 * Lists every scale as a row of category, name and formula, which ScalarLibrary.init reads in
 * order.
 */
package obnotix.libraries.libscalar.catalog;

/**
 * The scales of the library: category, name and formula. The first Basic scale is the default.
 */
final class ScaleCatalog {

    /**
     * The first field of each row must be a ScalarLibrary.Category constant name, and formulas
     * mark accidentals with ♭ and ♯ only. Within a category, row order becomes the order of
     * getScales, and findScale returns the first name that matches. Major and Ionian, and Natural
     * Minor and Aeolian, share formulas under different names and categories, so both of each pair
     * appear in the flat list.
     */
    static final String[][] SCALES = {
        {"Basic", "Major", "1,2,3,4,5,6,7"},
        {"Basic", "Natural Minor", "1,2,♭3,4,5,♭6,♭7"},
        {"Basic", "Harmonic Minor", "1,2,♭3,4,5,♭6,7"},
        {"Basic", "Melodic Minor", "1,2,♭3,4,5,6,7"},
        {"Basic", "Major Pentatonic", "1,2,3,5,6"},
        {"Basic", "Minor Pentatonic", "1,♭3,4,5,♭7"},
        {"Basic", "Chromatic", "1,♭2,2,♭3,3,4,♭5,5,♭6,6,♭7,7"},
        {"Basic", "Whole Tone", "1,2,3,♯4,♯5,♭7"},
        {"Basic", "Diminished", "1,2,♭3,4,♭5,♭6,♭♭7,7"},
        {"Modes", "Ionian", "1,2,3,4,5,6,7"},
        {"Modes", "Dorian", "1,2,♭3,4,5,6,♭7"},
        {"Modes", "Phrygian", "1,♭2,♭3,4,5,♭6,♭7"},
        {"Modes", "Lydian", "1,2,3,♯4,5,6,7"},
        {"Modes", "Mixolydian", "1,2,3,4,5,6,♭7"},
        {"Modes", "Aeolian", "1,2,♭3,4,5,♭6,♭7"},
        {"Modes", "Locrian", "1,♭2,♭3,4,♭5,♭6,♭7"},
        {"Ethnic", "Hungarian Minor", "1,2,♭3,♯4,5,♭6,7"},
        {"Ethnic", "Phrygian Dominant", "1,♭2,3,4,5,♭6,♭7"},
        {"Ethnic", "Double Harmonic", "1,♭2,3,4,5,♭6,7"},
        {"Ethnic", "Persian", "1,♭2,3,4,♭5,♭6,7"},
        {"Ethnic", "Hirajoshi", "1,2,♭3,5,♭6"},
        {"Ethnic", "In Sen", "1,♭2,4,5,♭7"},
        {"Ethnic", "Egyptian", "1,2,4,5,♭7"},
        {"Genre", "Blues", "1,♭3,4,♭5,5,♭7"},
        {"Genre", "Major Blues", "1,2,♭3,3,5,6"},
        {"Genre", "Bebop Dominant", "1,2,3,4,5,6,♭7,7"},
        {"Genre", "Bebop Major", "1,2,3,4,5,♯5,6,7"},
        {"Genre", "Lydian Dominant", "1,2,3,♯4,5,6,♭7"},
        {"Genre", "Altered", "1,♭2,♭3,♭4,♭5,♭6,♭7"},
    };
}
