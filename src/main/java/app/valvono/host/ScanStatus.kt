package app.valvono.host

/** What the document scanner session is busy with; the review step sets it while a page is processed. */
enum class ScanStatus { Processing }
