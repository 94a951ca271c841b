package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

/** How a list of recordings is ordered. */
public enum SortOrder {
    /** By the date the recording was saved. */
    Newest
}
