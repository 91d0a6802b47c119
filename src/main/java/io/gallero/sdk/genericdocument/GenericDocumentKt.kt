/*
 * Finds a document's direct children by type name and its fields by type name.
 */
@file:JvmName("GenericDocumentKt")

package io.gallero.sdk.genericdocument

fun GenericDocument.childByDocumentType(name: String) =
    children.find { it.type.name == name }

fun GenericDocument.childrenByDocumentType(name: String) =
    children.filter { it.type.name == name }

/**
 * Only if no field's own type name matches does it fall back to the common type's name. It returns
 * the first match, or null.
 */
fun GenericDocument.fieldByTypeName(name: String) =
    fields.find { it.type.name == name }
        ?: fields.find { it.type.commonType?.name == name }

fun GenericDocument.fieldsByTypeName(name: String) =
    fields.filter { it.type.name == name }
