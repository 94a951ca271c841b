package obnotix.android.shared.minipiano.helper

import android.content.Context
import android.content.ContextWrapper

/** Carries a context built for the forced locale into the activity. */
class LocaleContextWrapper(base: Context) : ContextWrapper(base)
