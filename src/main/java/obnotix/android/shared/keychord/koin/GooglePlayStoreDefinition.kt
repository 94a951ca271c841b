/*
 * Koin definition that supplies a fixed InstallSource labelled Google Play and ignores both scope
 * and parameters.
 */
package obnotix.android.shared.keychord.koin

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import obnotix.android.shared.tools.analytics.buffer.InstallSource

internal val GooglePlayStoreDefinition = { _: Scope, _: ParametersHolder ->
     InstallSource("Google Play")
}
