/*
 * Two navigation events shared by every scanner screen; because the class is sealed, a when over
 * them can be exhaustive without an else branch.
 */
package io.gallero.sdk.ui.utils

/** The navigation events every scanner screen shares. */
sealed class CommonNavigationEvent : Event {
    object Cancel : CommonNavigationEvent()

    /** The licence does not allow the screen's feature: the screen closes with an error. */
    object InvalidLicense : CommonNavigationEvent()
}
