/*
 * Base for a map's entry-set view: membership checks go through containsEntry, and subclasses
 * supply removal and entry lookup.
 */
package util.collection

abstract class MapEntrySetBase : AbstractMutableSet<MutableMap.MutableEntry<*, *>>() {
    final override fun contains(element: MutableMap.MutableEntry<*, *>): Boolean {
        return containsEntry(element)
    }

    abstract override fun remove(element: MutableMap.MutableEntry<*, *>): Boolean

    abstract fun containsEntry(entry: MutableMap.MutableEntry<*, *>): Boolean
}
