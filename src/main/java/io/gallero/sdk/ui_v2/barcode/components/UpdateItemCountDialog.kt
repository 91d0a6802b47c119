/*
 * Renders a dialog for typing an item count by hand: optional title and info text, a numeric text
 * field, a divider line, then cancel and update buttons. The field text and an error flag are held
 * in remembered state. Each edit re-checks the text against inputRegex and the range
 * 0..data.maxCount and updates the flag, which enables or disables the update button. Both the
 * update button and the keyboard Done action check the text again before passing the parsed Int to
 * onUpdateClick. A preview renders the dialog with default configuration on a black background.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.button.GalleroButton
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.ManualCountEditDialog
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import kotlinx.coroutines.delay
import app.ui.common.styledTextValue
import ui.theme.LocalGalleroTheme
import ui.theme.withShadow

// One to six digits without a leading zero.
private val inputRegex = "^[1-9][0-9]{0,5}$".toRegex()

/**
 * Takes styling and visibility from dialog and the starting count and upper bound from data. It
 * reports either a cancel or a validated count through the two callbacks, and keeps no state
 * outside its own composition.
 */
@Composable
fun UpdateItemCountDialog(
    dialog: ManualCountEditDialog,
    data: ManualEditDialogData,
    onCancelClick: () -> Unit,
    onUpdateClick: (Int) -> Unit,
) {
    // Seeded from data.count. remember has no key, so if a different data arrives while the dialog
    // stays composed, the typed text is kept.
    val textField =
        remember { mutableStateOf(TextFieldValue(data.count.toString())) }

    // Starts false and changes only through edits or the clear button, so the seeded count is not
    // checked until the user edits it.
    val textFieldHasError = remember {
        mutableStateOf(false)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // Read once and used both for the text field borders and for the 1dp separator below the
        // field.
        val dividerColor = dialog.dividerColor.colorOrPalette()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title is limited to one line and the info to two lines; each adds its 6dp gap
            // only when it is visible.
            if (dialog.title.visible) {
                Text(
                    text = dialog.title.styledTextValue(),
                    color = dialog.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.body2.withShadow(dialog.title)
                )
                Spacer(modifier = Modifier.height(6.dp))
            }
            if (dialog.info.visible) {
                Text(
                    text = dialog.info.styledTextValue(),
                    color = dialog.info.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LocalGalleroTheme.current.typography.body1.withShadow(dialog.info)
                )
                Spacer(modifier = Modifier.height(6.dp))
            }

            // Remembered, so the same instance survives recomposition; as the LaunchedEffect key
            // it keeps that effect from running again.
            val focusRequester = remember { FocusRequester() }
            val keyboard = LocalSoftwareKeyboardController.current

            // Focus the field and open the keyboard once the dialog is shown.
            LaunchedEffect(focusRequester) {
                focusRequester.requestFocus()
                delay(100)
                // The keyboard controller can be null, and then the keyboard is not opened.
                keyboard?.show()
            }

            // onValueChange always stores the new text, valid or not, and sets the error flag when
            // the text fails the regex or lies outside 0..maxCount. With maxCount 9: "0" fails the
            // regex, "" fails the regex, "12" passes the regex but 12 is outside the range, and
            // "5" is valid. Because the regex allows at most six digits, toInt cannot overflow.
            OutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .focusRequester(focusRequester)
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            // Selecting the whole text on focus means the first keystroke replaces
                            // it; with "7" selected, typing "5" gives "5".
                            textField.value = textField.value.copy(
                                selection = TextRange(0, textField.value.text.length)
                            )
                        }
                    },
                value = textField.value,
                onValueChange = { value ->
                    textFieldHasError.value =
                        value.text.matches(inputRegex).not() ||
                                (value.text.isBlank().not() &&
                                        value.text.toInt() !in 0..data.maxCount)
                    textField.value = value
                },
                trailingIcon = {
                    if (textField.value.text.isNotEmpty() && dialog.clearTextButton.visible) {
                        // Shown only when there is text and the configuration makes the clear
                        // button visible; filling the field height gives it a full-height tap
                        // area.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .clickable() {
                                    // Empty text fails the regex, so the flag is set to the same
                                    // result an edit would produce, and this disables the update
                                    // button.
                                    textFieldHasError.value = true
                                    textField.value = TextFieldValue("")
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            // contentDescription is null, so accessibility services get no label
                            // for this icon.
                            Icon(
                                imageVector = Icons.Rounded.Clear,
                                contentDescription = null,
                                tint = dialog.clearTextButton.color.colorOrPalette(),
                            )
                        }
                    }
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number, imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = {
                    if (textField.value.text.matches(inputRegex)
                        && textField.value.text.isBlank().not()
                        && textField.value.text.toInt() in 0..data.maxCount
                    ) {
                        // Runs only when the text is valid; otherwise Done does nothing and the
                        // dialog stays open with the text unchanged.
                        onUpdateClick(textField.value.text.toInt())
                    }
                }),
                isError = textFieldHasError.value,
                singleLine = true,
                maxLines = 1,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = dialog.title.color.colorOrPalette(),
                    focusedBorderColor = dividerColor,
                    unfocusedBorderColor = dividerColor.copy(alpha = dividerColor.alpha * 0.9f)
                ),
            )
        }

        // A full-width 1dp line in the divider colour separates the input area from the buttons.
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(color = dividerColor)
        )

        Column(
            modifier = Modifier
                .padding(16.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Cancel calls onCancelClick straight away, with no validation and no change to
                // the text state.
                GalleroButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    config = dialog.cancelButton,
                    onClick = onCancelClick
                )

                // An 8dp gap sits between the two buttons, which split the row equally through
                // weight 1f.
                Spacer(modifier = Modifier.width(8.dp))

                // enabled only reflects the error flag, which can be false for the unedited seeded
                // text, so onClick repeats the full check before calling onUpdateClick.
                GalleroButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    config = dialog.updateButton,
                    enabled = !(textFieldHasError.value),
                    onClick = {
                        if (textField.value.text.matches(inputRegex)
                            && textField.value.text.isBlank().not()
                            && textField.value.text.toInt() in 0..data.maxCount
                        ) {
                            onUpdateClick(textField.value.text.toInt())
                        }
                    },
                )
            }
        }
    }
}


/**
 * Preview only; it renders the dialog with no-op callbacks so the layout can be inspected.
 */
@Preview
@Composable
fun UpdateItemCountDialogPreview() {
    // Uses the manual count dialog configuration from a default MultipleScanningMode.
    val manualCountMode = MultipleScanningMode().manualCountEditDialog
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center
    ) {
        // Clips to 8dp rounded corners and fills with the configured sheet colour, which gives the
        // dialog a background to draw on.
        Box(
            modifier = Modifier
                .padding(16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(
                    color = manualCountMode.sheetColor.colorOrPalette(),
                )
        ) {

            // Sample ManualEditDialogData and empty callbacks, so taps in the preview have no
            // effect.
            UpdateItemCountDialog(
                dialog = manualCountMode,
                data = ManualEditDialogData("", 7, 9),
                onCancelClick = {},
                onUpdateClick = { _ -> },
            )
        }
    }

}
