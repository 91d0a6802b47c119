package app.valvono.host

/** A page rotation under way on the review screen (null while none is). */
enum class ReviewRotation { Default }
