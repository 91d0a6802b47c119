/*
 * Supplies the file paths of the images a mock camera uses.
 */
package camera.preview

/** The images the mock camera shows: the preview frames and the taken picture. */
interface ResourceProvider {
    val frameImagePath: String
    val capturedImagePath: String?
}
