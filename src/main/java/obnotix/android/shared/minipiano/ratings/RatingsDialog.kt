package obnotix.android.shared.minipiano.ratings

/** The rating prompt's dialog; the ratings prompt here never asks for it. */
class RatingsDialog
