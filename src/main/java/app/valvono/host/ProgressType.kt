package app.valvono.host

/** The kind of progress the document scanner host shows. */
enum class ProgressType { Saving }
