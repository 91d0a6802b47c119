/*
 * Holds the two introduction composable lambdas as fields of one internal object.
 */
package app.intro

internal object ComposableSingletons {
    val introductionContent = IntroductionItemContent
    val dialogContent = IntroductionDialogContent
}
