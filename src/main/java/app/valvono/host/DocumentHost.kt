package app.valvono.host

/**
 * Supertype of the camera step's app.camera.components.DocumentScanActions. No line reads a member of it, so it
 * holds none.
 */
interface DocumentHost
