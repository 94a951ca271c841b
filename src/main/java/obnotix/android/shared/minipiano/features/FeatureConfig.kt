package obnotix.android.shared.minipiano.features

/** The app's feature flags; this build switches none. */
class FeatureConfig
