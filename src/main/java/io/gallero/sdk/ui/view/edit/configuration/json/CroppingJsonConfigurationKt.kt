package io.gallero.sdk.ui.view.edit.configuration.json

// Lists the parameters that are set (non-null) in this configuration.
fun CroppingJsonConfiguration.getIterator() =
        listOfNotNull(
                version.ifSet { CroppingParameter.Version },
                screen.ifSet { CroppingParameter.Screen },
                cancelButtonTitle.ifSet { CroppingParameter.CancelButtonTitle },
                hintTitle.ifSet { CroppingParameter.HintTitle },
                hintTitleColor.ifSet { CroppingParameter.HintTitleColor },
                backgroundColor.ifSet { CroppingParameter.BackgroundColor },
                rotateButtonTitle.ifSet { CroppingParameter.RotateButtonTitle },
                resetButtonTitle.ifSet { CroppingParameter.ResetButtonTitle },
                detectButtonTitle.ifSet { CroppingParameter.DetectButtonTitle },
                doneButtonTitle.ifSet { CroppingParameter.DoneButtonTitle },
                rotateButtonHidden.ifSet { CroppingParameter.RotateButtonHidden },
                detectResetButtonHidden.ifSet { CroppingParameter.DetectResetButtonHidden },
                orientationLockMode.ifSet { CroppingParameter.OrientationLockMode },
                polygonColor.ifSet { CroppingParameter.PolygonColor },
                anchorPointsColor.ifSet { CroppingParameter.AnchorPointsColor },
                polygonColorMagnetic.ifSet { CroppingParameter.PolygonColorMagnetic },
                polygonLineWidth.ifSet { CroppingParameter.PolygonLineWidth },
                topBarBackgroundColor.ifSet { CroppingParameter.TopBarBackgroundColor },
                topBarButtonsActiveColor.ifSet { CroppingParameter.TopBarButtonsActiveColor },
                bottomBarBackgroundColor.ifSet { CroppingParameter.BottomBarBackgroundColor },
                bottomBarButtonsColor.ifSet { CroppingParameter.BottomBarButtonsColor },
                useButtonsAllCaps.ifSet { CroppingParameter.UseButtonsAllCaps },
                swapTopBottomButtons.ifSet { CroppingParameter.SwapTopBottomButtons },
                accessibilityConfiguration.ifSet { CroppingParameter.AccessibilityConfiguration }
        )

// Lists the accessibility parameters that are set (non-null) in this configuration.
fun  JsonCroppingAccessibilityConfiguration.getIterator() =
        listOfNotNull(
                cancelButtonAccessibilityLabel.ifSet { CroppingAccessibilityConfigurationParameter.CancelButtonAccessibilityLabel },
                cancelButtonAccessibilityHint.ifSet { CroppingAccessibilityConfigurationParameter.CancelButtonAccessibilityHint },
                doneButtonAccessibilityLabel.ifSet { CroppingAccessibilityConfigurationParameter.DoneButtonAccessibilityLabel },
                doneButtonAccessibilityHint.ifSet { CroppingAccessibilityConfigurationParameter.DoneButtonAccessibilityHint },
                detectButtonAccessibilityLabel.ifSet { CroppingAccessibilityConfigurationParameter.DetectButtonAccessibilityLabel },
                detectButtonAccessibilityHint.ifSet { CroppingAccessibilityConfigurationParameter.DetectButtonAccessibilityHint },
                resetButtonAccessibilityLabel.ifSet { CroppingAccessibilityConfigurationParameter.ResetButtonAccessibilityLabel },
                resetButtonAccessibilityHint.ifSet { CroppingAccessibilityConfigurationParameter.ResetButtonAccessibilityHint },
                rotateButtonAccessibilityLabel.ifSet { CroppingAccessibilityConfigurationParameter.RotateButtonAccessibilityLabel },
                rotateButtonAccessibilityHint.ifSet { CroppingAccessibilityConfigurationParameter.RotateButtonAccessibilityHint }
        )

// The block's value when this field is set (non-null), else null, so listOfNotNull drops the entry.
private inline fun <R> Any?.ifSet(value: () -> R): R? = if (this != null) value() else null
