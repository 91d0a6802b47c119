package app.valvono.host

/** Emitted by the document scanner host when the document's pages changed. */
object PageChangedEvent
