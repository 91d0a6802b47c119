package ui.acknowledgement

/** What the acknowledgement screen asks its view model to do (AcknowledgementViewModel.sendAction). */
enum class ScannerAction { Accept, Reject }
