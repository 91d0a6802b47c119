package io.gallero.sdk.ui

/**
 * Marks the view that draws detected polygons over a camera preview, so that the camera views
 * can find it among their children or siblings and fit it to the shown frame.
 */
interface BasePolygonView
