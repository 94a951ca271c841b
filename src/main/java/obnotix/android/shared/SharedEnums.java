package obnotix.android.shared;

/**
 * Set of enums shared across apps
 */
public final class SharedEnums {

    /** App product. */
    public enum AppProduct {
        /**
         * Constant order fixes ordinal(), so reordering changes any stored or compared ordinals.
         */
        MiniPianoPro,
        MiniPianoLite,
        KeyChord,
        KeyChordLite,
        Fretter,
        FretterLite,
    }

    /** Origin of the about feature */
    public enum AboutOrigin {
        MenuItem, Dialog, About;
    }

    /** Type of promotion */
    public enum PromoType {
        HouseAd,
        OtherAppsLink,
        UpgradeToPaid,
    }
}
