package obnotix.android.shared.minipiano.ratings

/** The rating prompt's dialog; the prompt stand-in never asks for it. */
class RatingsDialog
