package fennonex

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.di.AppComponent
import di.FennoNexComponent
import di.DaggerAppComponent
import di.DaggerFennoNexComponent
import factory.CheckScannerFactory
import injection.ViewModelFactoryHolder
import io.gallero.common.Result
import io.gallero.sdk.DefaultSdk
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexUiResult
import io.gallero.sdk.ui_v2.check.configuration.LocalCheckNativeConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.check.scanner.FennoNexViewInternal
import app.check.scanner.FennoNexViewModel

fun FennoNexView(
    modifier: Modifier,
    configuration: FennoNexScreenConfiguration,
    enabled: Boolean,
    onResult: (FennoNexUiResult) -> Unit,
    onFailure: (Result.Failure) -> Unit,
    composer: Composer,
    changed: Int,
    changed1: Int
) {
    var modifier = modifier
    var enabled = enabled
    var onResult = onResult
    var onFailure = onFailure
    val composer: Composer = composer.startRestartGroup(-160794750)
    // Record for each parameter whether it is defaulted, unchanged or changed.
    val flags: Int
    // Bit 1 of changed1 marks modifier as omitted; the value is then treated as static (6), and
    // composer.changed is not called.
    if ((changed1 and 1) != 0) {
        flags = changed or 6
    } else if ((changed and 6) == 0) {
        // When the caller gave no change info (bits 0), ask the composer: 4 means changed, 2 means
        // same.
        flags = (if (composer.changed(modifier)) 4 else 2) or changed
    } else {
        flags = changed
    }
    val flags2: Int
    if ((changed1 and 2) != 0) {
        flags2 = flags or 48
    } else if ((changed and 48) == 0) {
        flags2 = (if (composer.changed(configuration)) 32 else 16) or flags
    } else {
        flags2 = flags
    }
    val flags3: Int
    if ((changed1 and 4) != 0) {
        flags3 = flags2 or 384
    } else if ((changed and 384) == 0) {
        flags3 = (if (composer.changed(enabled)) 256 else 128) or flags2
    } else {
        flags3 = flags2
    }
    val flags4: Int
    if ((changed1 and 8) != 0) {
        flags4 = flags3 or 3072
    } else if ((changed and 3072) == 0) {
        // Lambdas are compared by instance, not equality, so a new lambda each time counts as
        // changed.
        flags4 = (if (composer.changedInstance(onResult)) 2048 else 1024) or flags3
    } else {
        flags4 = flags3
    }
    val flags5: Int
    if ((changed1 and 16) != 0) {
        flags5 = flags4 or 24576
    } else if ((changed and 24576) == 0) {
        flags5 = (if (composer.changedInstance(onFailure)) 16384 else 8192) or flags4
    } else {
        flags5 = flags4
    }
    // Each parameter uses two bits; 9362 means every one reported unchanged, so with all five
    // unchanged and the composer skipping, the body is skipped.
    if ((flags5 and 9363) != 9362 || !composer.skipping) {
        // Apply the default values of omitted parameters.
        if ((changed1 and 1) != 0) {
            modifier = Modifier
        }
        if ((changed1 and 4) != 0) {
            enabled = true
        }
        if ((changed1 and 8) != 0) {
            composer.startReplaceGroup(1849434622)
            // Defaults for callbacks are remembered, so the empty lambda stays the same instance
            // across recompositions and does not look changed.
            var rememberedOnResult: Any? = composer.rememberedValue()
            if (rememberedOnResult === Composer.Empty) {
                rememberedOnResult = { _: FennoNexUiResult -> }
                composer.updateRememberedValue(rememberedOnResult)
            }
            onResult = rememberedOnResult as (FennoNexUiResult) -> Unit
            composer.endReplaceGroup()
        }
        if ((changed1 and 16) != 0) {
            composer.startReplaceGroup(1849434622)
            var rememberedOnFailure: Any? = composer.rememberedValue()
            if (rememberedOnFailure === Composer.Empty) {
                rememberedOnFailure = { _: Result.Failure -> }
                composer.updateRememberedValue(rememberedOnFailure)
            }
            onFailure = rememberedOnFailure as (Result.Failure) -> Unit
            composer.endReplaceGroup()
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -160794750,
                flags5,
                -1,
                "io.gallero.sdk.ui_v2.check.FennoNexView (FennoNexView.kt:29)"
            )
        }
        val context: Context = composer.consume(LocalContext)
        composer.startReplaceGroup(1849434622)
        // Remembered so recomposition reuses one app component instead of building a new
        // dependency graph each time.
        var rememberedAppComponent: Any? = composer.rememberedValue()
        val empty: Any = Composer.Empty
        if (rememberedAppComponent === empty) {
            val componentBuilder: DaggerAppComponent.Builder = DaggerAppComponent.builder()
            val applicationContext: Context = context.applicationContext
            // The application context is used, not the composable's context, because the
            // remembered component can outlive a single activity.
            rememberedAppComponent = componentBuilder.sdkComponent(DefaultSdk(applicationContext).sdkComponent()).build()
            composer.updateRememberedValue(rememberedAppComponent)
        }
        val appComponent: AppComponent = rememberedAppComponent as AppComponent
        composer.endReplaceGroup()
        composer.startReplaceGroup(1849434622)
        var rememberedDependencies: Any? = composer.rememberedValue()
        if (rememberedDependencies === empty) {
            rememberedDependencies = ViewModelFactoryHolder()
            composer.updateRememberedValue(rememberedDependencies)
        }
        val componentDependencies: ViewModelFactoryHolder = rememberedDependencies as ViewModelFactoryHolder
        composer.endReplaceGroup()
        val checkNativeConfiguration = composer.consume(LocalCheckNativeConfiguration)
        composer.startReplaceGroup(1849434622)
        var rememberedComponent: Any? = composer.rememberedValue()
        // The component is built once and remembered, so a later change to configuration or the
        // native configuration does not reach the factory.
        if (rememberedComponent === empty) {
            val component: FennoNexComponent = DaggerFennoNexComponent.builder().appComponent(appComponent).fennoNexFactory(
                CheckScannerFactory(
                    configuration,
                    checkNativeConfiguration
                )
            ).build()
            rememberedComponent = component
            // Injection fills the holder that injectViewModel reads its factory from, so it must
            // run before injectViewModel.
            component.inject(componentDependencies)
            composer.updateRememberedValue(rememberedComponent)
        }
        composer.endReplaceGroup()
        val viewModel: FennoNexViewModel =
            injectViewModel(componentDependencies, composer, ViewModelFactoryHolder.`$stable`)
        composer.startReplaceGroup(-1633490746)
        // Mask 7168 holds the onResult bits; 2048 means onResult changed, so the effect block is
        // rebuilt along with a changed view model.
        val resultEffectInvalid: Boolean =
            ((flags5 and 7168) == 2048) or composer.changedInstance(viewModel)
        var rememberedResultEffect: Any? = composer.rememberedValue()
        if (resultEffectInvalid || rememberedResultEffect === empty) {
            val resultCallback = onResult
            val resultEffect: suspend CoroutineScope.() -> Unit = {
                viewModel.scanResults.onEach(ScanResultCollector(resultCallback)::invokeTyped).launchIn(this)
            }
            rememberedResultEffect = resultEffect
            composer.updateRememberedValue(rememberedResultEffect)
        }
        composer.endReplaceGroup()
        // Keyed on Unit, the effect starts once per entry into composition; a rebuilt block alone
        // does not restart it, so collection keeps the first onResult.
        LaunchedEffect(
            Unit,
            rememberedResultEffect as suspend CoroutineScope.() -> Unit,
            composer,
            6
        )
        composer.startReplaceGroup(-1633490746)
        val failureEffectInvalid: Boolean =
            ((flags5 and 57344) == 16384) or composer.changedInstance(viewModel)
        var rememberedFailureEffect: Any? = composer.rememberedValue()
        if (failureEffectInvalid || rememberedFailureEffect === empty) {
            val failureCallback = onFailure
            val failureEffect: suspend CoroutineScope.() -> Unit = {
                viewModel.failures.onEach(FailureCollector(failureCallback)::invokeTyped).launchIn(this)
            }
            rememberedFailureEffect = failureEffect
            composer.updateRememberedValue(rememberedFailureEffect)
        }
        composer.endReplaceGroup()
        // Same as the result effect: keyed on Unit, it keeps collecting with the onFailure
        // captured when it first started.
        LaunchedEffect(
            Unit,
            rememberedFailureEffect as suspend CoroutineScope.() -> Unit,
            composer,
            6
        )
        // Pass on the change bits of modifier, enabled and onFailure.
        FennoNexViewInternal.FennoNexContent(
            modifier,
            enabled,
            onFailure,
            viewModel,
            composer,
            (flags5 and 14) or ((flags5 shr 3) and 112) or ((flags5 shr 6) and 896) or (FennoNexViewModel.`$stable` shl 9),
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        composer.skipToGroupEnd()
    }
    // Null when nothing read in this scope can change, so no restart lambda needs registering.
    val recomposeScope: ScopeUpdateScope? = composer.endRestartGroup()
    if (recomposeScope != null) {
        val restartModifier = modifier
        val restartEnabled = enabled
        val restartOnResult = onResult
        val restartOnFailure = onFailure
        // The restart reuses the parameter values after defaults were applied, with the same
        // changed1 bits.
        recomposeScope.updateScope { nextComposer, force ->
            recomposeFennoNexView(
                restartModifier,
                configuration,
                restartEnabled,
                restartOnResult,
                restartOnFailure,
                changed,
                changed1,
                nextComposer,
                force
            )
        }
    }
}

fun recomposeFennoNexView(
    modifier: Modifier,
    configuration: FennoNexScreenConfiguration,
    enabled: Boolean,
    onResult: (FennoNexUiResult) -> Unit,
    onFailure: (Result.Failure) -> Unit,
    changed: Int,
    changed1: Int,
    composer: Composer,
    force: Int
) {
    FennoNexView(
        modifier,
        configuration,
        enabled,
        onResult,
        onFailure,
        composer,
        updateChangedFlags(changed or 1),
        changed1
    )
}

fun injectViewModel(owner: ViewModelFactoryHolder, composer: Composer, changed: Int): FennoNexViewModel {
    composer.startReplaceGroup(1959590354)
    if (isTraceInProgress()) {
        traceEventStart(
            1959590354,
            changed,
            -1,
            "io.gallero.sdk.ui_v2.check.injectViewModel (FennoNexView.kt:70)"
        )
    }
    val factory: ViewModelProvider.Factory = owner.viewModelFactory()
    composer.startReplaceableGroup(1729797275)
    // Fails fast when no owner is in scope, because the view model needs a store to be kept in.
    val viewModelStoreOwner: ViewModelStoreOwner = LocalViewModelStoreOwner.getCurrent(composer, 6)
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val creationExtras: CreationExtras
    // Owners with default extras pass them on, for example a saved state handle; others get an
    // empty set.
    if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        creationExtras = viewModelStoreOwner.defaultViewModelCreationExtras
    } else {
        creationExtras = CreationExtras.Empty
    }
    // A null key with the class gives one view model per owner, so recomposition returns the same
    // instance.
    val createdViewModel: ViewModel = viewModel(
        FennoNexViewModel::class,
        viewModelStoreOwner,
        null as String?,
        factory,
        creationExtras,
        composer,
        0,
        0
    )
    composer.endReplaceableGroup()
    val viewModel: FennoNexViewModel = createdViewModel as FennoNexViewModel
    if (isTraceInProgress()) {
        traceEventEnd()
    }
    composer.endReplaceGroup()
    return viewModel
}
