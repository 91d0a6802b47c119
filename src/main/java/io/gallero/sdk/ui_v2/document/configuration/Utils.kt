package io.gallero.sdk.ui_v2.document.configuration

// Maps every String field of the localization to its value, keyed by field name.
internal fun DocumentScannerTextLocalization.mappedStrings(): Map<String, String> {
  val setMap: MutableMap<String, String> = mutableMapOf()
  // Only fields declared directly on this class are seen, not inherited ones; non-String fields
  // are skipped.
  DocumentScannerTextLocalization::class.java.declaredFields.forEach {
    it.isAccessible = true
    if (it.type == String::class.java) {
      // A String field holding null makes this cast throw.
      setMap[it.name] = it.get(this) as String
    }
    // Accessibility is reset after each read so the Field objects are left as found.
    it.isAccessible = false
  }

  return setMap
}

// Maps every String field of the localization to its value, keyed by field name.
internal fun CroppingTextLocalization.mappedStrings(): Map<String, String> {
  val setMap: MutableMap<String, String> = mutableMapOf()
  // Same reflection walk as for DocumentScannerTextLocalization, limited to this class's own
  // String fields.
  CroppingTextLocalization::class.java.declaredFields.forEach {
    it.isAccessible = true
    if (it.type == String::class.java) {
      setMap[it.name] = it.get(this) as String
    }
    it.isAccessible = false
  }

  return setMap
}
