/*
 * Pairs a list of AdAdapter subclasses with a house-ads boolean flag.
 */
package obnotix.android.minipiano.ads.ui.adapters

data class AdAdapterCollection(
    val adapterClasses: List<Class<out AdAdapter>>,
    val enableHouseAds: Boolean
)
