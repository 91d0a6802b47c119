package app.ui.common

import v3.i_2

class ImageFetcherFactoryHolder {
    /**
     * Must be assigned before first read, or access throws UninitializedPropertyAccessException.
     */
    lateinit var imageFetcherFactory: i_2.a_2
}
