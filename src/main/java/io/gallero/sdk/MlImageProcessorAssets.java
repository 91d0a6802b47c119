/*
 * An empty package-private class whose only member is a public no-argument constructor.
 */
package io.gallero.sdk;

class MlImageProcessorAssets {

    public MlImageProcessorAssets() {
    }
}
