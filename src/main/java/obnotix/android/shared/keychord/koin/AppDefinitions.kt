/*
 * Supplies factory lambdas in Koin's (scope, parameters) definition shape for three app objects.
 * Only the mini-piano config reads the scope, taking the Context to pass whether the build is
 * debuggable.
 */
package obnotix.android.shared.keychord.koin

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import obnotix.android.shared.minipiano.config.MiniPianoConfig
import obnotix.android.shared.minipiano.features.FeatureConfig
import obnotix.android.shared.minipiano.ratings.RatingsDialog
import obnotix.android.shared.tools.analytics.AnalyticsInitializer

internal val featureConfigDefinition = { _: Scope, _: ParametersHolder -> FeatureConfig() }

/** Debuggable builds get the debug set-up. */
internal val miniPianoConfigDefinition = { scope: Scope, _: ParametersHolder ->
    MiniPianoConfig(AnalyticsInitializer.isDebuggable(scope.get<Context>()))
}

internal val ratingsDialogDefinition = { _: Scope, _: ParametersHolder -> RatingsDialog() }
