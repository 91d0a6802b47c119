/*
 * Turns a generic document tree for the back of a European driver license into typed Kotlin
 * properties. Every lookup runs once, eagerly, while the wrapper is being constructed: the
 * top-level wrapper reads its text fields by type name and its children by document type. The
 * Categories child goes one level deeper and wraps each license class child in a Category
 * subclass. Those subclasses share the three optional fields declared on Category. Raw field-name
 * constants hold the bare names, and the normalized constants prefix them with the dot-separated
 * document-type path.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

// DOCUMENT TYPE:         EuropeanDriverLicenseBack
// NORMALIZED DOC TYPE:   EuropeanDriverLicenseBack

class EuropeanDriverLicenseBack internal constructor(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Bare type names that fieldByTypeName matches against the wrapped document's fields.
     */
    object FieldNames {
        const val RESTRICTIONS = "Restrictions"
        const val COUNTRY = "Country"
    }

    /**
     * Fully qualified names built by joining the document type and the field name with a dot; for
     * example, COUNTRY becomes "EuropeanDriverLicenseBack.Country".
     */
    object NormalizedFieldNames {
        const val RESTRICTIONS = DOCUMENT_TYPE + "." + FieldNames.RESTRICTIONS
        const val COUNTRY = DOCUMENT_TYPE + "." + FieldNames.COUNTRY
    }

    /**
     * Unlike restrictions, the lookup result is not null-checked with ?. here; it goes unchanged
     * into TextFieldWrapperFactory, which receives the same value as both of its arguments.
     */
    val country: TextFieldWrapper = document.fieldByTypeName(FieldNames.COUNTRY).let { it.let { TextFieldWrapperFactory.createTextFieldWrapper(it, it) } }
    /**
     * Nullable because the Restrictions field may be absent, in which case the property is null
     * rather than a wrapper.
     */
    val restrictions: TextFieldWrapper? = document.fieldByTypeName(FieldNames.RESTRICTIONS)?.let { TextFieldWrapper(it) }
    /**
     * The !! throws NullPointerException if no Categories child exists, and because properties are
     * initialized in declaration order, this aborts construction before metadata is read.
     */
    val categories: Categories = document.childByDocumentType(Categories.DOCUMENT_TYPE)!!.let { Categories(it) }
    /**
     * Same rule as categories: a missing Metadata child makes the constructor throw instead of
     * leaving the property null.
     */
    val metadata: Metadata = document.childByDocumentType(Metadata.DOCUMENT_TYPE)!!.let { Metadata(it) }

    /**
     * Reports the document type name this wrapper expects, the same constant exposed in the
     * companion.
     */
    override fun getRequiredDocumentType() = DOCUMENT_TYPE


    /**
     * The normalized type equals the plain type because this is the root of the path that the
     * nested normalized names extend.
     */
    companion object {
        const val DOCUMENT_TYPE = "EuropeanDriverLicenseBack"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /**
     * Open base for every license class inside Categories; it does not override
     * getRequiredDocumentType itself, so each subclass supplies its own type string while
     * inheriting the three field lookups below.
     */
    open class Category(document: GenericDocument) : GenericDocumentWrapper(document) {

        object FieldNames {
            const val VALID_UNTIL = "ValidUntil"
            const val VALID_FROM = "ValidFrom"
            const val RESTRICTIONS = "Restrictions"
        }

        /**
         * DOCUMENT_TYPE here resolves to the enclosing companion's value because Category has no
         * companion of its own, so VALID_UNTIL becomes
         * "EuropeanDriverLicenseBack.Category.ValidUntil". This path uses the literal "Category"
         * segment rather than the concrete class name such as "A".
         */
        object NormalizedFieldNames {
            const val VALID_UNTIL = DOCUMENT_TYPE + ".Category." + FieldNames.VALID_UNTIL
            const val VALID_FROM = DOCUMENT_TYPE + ".Category." + FieldNames.VALID_FROM
            const val RESTRICTIONS = DOCUMENT_TYPE + ".Category." + FieldNames.RESTRICTIONS
        }

        /**
         * All three fields are optional, so each property is null when its field is missing from
         * the category's child document.
         */
        val restrictions: TextFieldWrapper? = document.fieldByTypeName(FieldNames.RESTRICTIONS)?.let { TextFieldWrapper(it) }
        val validFrom: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VALID_FROM)?.let { TextFieldWrapper(it) }
        val validUntil: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VALID_UNTIL)?.let { TextFieldWrapper(it) }

    }

    /**
     * Wraps the Categories child; its properties at the end of the class pull one child per
     * license class, each identified by the short DOCUMENT_TYPE of its wrapper.
     */
    class Categories(document: GenericDocument) : GenericDocumentWrapper(document) {

        override fun getRequiredDocumentType() = DOCUMENT_TYPE

        companion object {
            const val DOCUMENT_TYPE = "Categories"
            /**
             * Extends the root path, giving "EuropeanDriverLicenseBack.Categories".
             */
            const val DOCUMENT_NORMALIZED_TYPE = EuropeanDriverLicenseBack.DOCUMENT_TYPE + "." + DOCUMENT_TYPE
        }

        /**
         * Each nested class below follows one pattern: a short DOCUMENT_TYPE used for the child
         * lookup, and a normalized type that appends it to Categories' path.
         */
        class CategoryA(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "A"
                /**
                 * Evaluates to "EuropeanDriverLicenseBack.Categories.A"; the other category
                 * classes follow the same rule, for example
                 * "EuropeanDriverLicenseBack.Categories.C1E".
                 */
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class CategoryA1(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "A1"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class CategoryA2(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "A2"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        /**
         * Named without the Category prefix, like BE, C1E, CE, D1E and DE, but built the same way
         * as the prefixed classes.
         */
        class AM(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "AM"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class CategoryB(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "B"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class CategoryB1(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "B1"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class BE(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "BE"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class CategoryC(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "C"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class CategoryC1(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "C1"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class C1E(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "C1E"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class CE(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "CE"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class CategoryD(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "D"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class CategoryD1(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "D1"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class D1E(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "D1E"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class DE(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "DE"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class CategoryL(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "L"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        class CategoryT(document: GenericDocument) : Category(document) {
            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "T"
                const val DOCUMENT_NORMALIZED_TYPE = Categories.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }
        }
        /**
         * Inside each wrapper class, DOCUMENT_TYPE refers to that class's own companion, such as
         * "A", not to Categories' constant. A missing child makes !! throw during construction.
         */
        val a: CategoryA = document.childByDocumentType(CategoryA.DOCUMENT_TYPE)!!.let { CategoryA(it) }
        val a1: CategoryA1 = document.childByDocumentType(CategoryA1.DOCUMENT_TYPE)!!.let { CategoryA1(it) }
        val a2: CategoryA2 = document.childByDocumentType(CategoryA2.DOCUMENT_TYPE)!!.let { CategoryA2(it) }
        val am: AM = document.childByDocumentType(AM.DOCUMENT_TYPE)!!.let { AM(it) }
        val b: CategoryB = document.childByDocumentType(CategoryB.DOCUMENT_TYPE)!!.let { CategoryB(it) }
        /**
         * B1 is the only category read with ?., so a document without a B1 child still constructs,
         * leaving b1 null. Every other category here is required.
         */
        val b1: CategoryB1? = document.childByDocumentType(CategoryB1.DOCUMENT_TYPE)?.let { CategoryB1(it) }
        val be: BE = document.childByDocumentType(BE.DOCUMENT_TYPE)!!.let { BE(it) }
        val c: CategoryC = document.childByDocumentType(CategoryC.DOCUMENT_TYPE)!!.let { CategoryC(it) }
        val c1: CategoryC1 = document.childByDocumentType(CategoryC1.DOCUMENT_TYPE)!!.let { CategoryC1(it) }
        val c1E: C1E = document.childByDocumentType(C1E.DOCUMENT_TYPE)!!.let { C1E(it) }
        val ce: CE = document.childByDocumentType(CE.DOCUMENT_TYPE)!!.let { CE(it) }
        val d: CategoryD = document.childByDocumentType(CategoryD.DOCUMENT_TYPE)!!.let { CategoryD(it) }
        val d1: CategoryD1 = document.childByDocumentType(CategoryD1.DOCUMENT_TYPE)!!.let { CategoryD1(it) }
        val d1E: D1E = document.childByDocumentType(D1E.DOCUMENT_TYPE)!!.let { D1E(it) }
        val de: DE = document.childByDocumentType(DE.DOCUMENT_TYPE)!!.let { DE(it) }
        val l: CategoryL = document.childByDocumentType(CategoryL.DOCUMENT_TYPE)!!.let { CategoryL(it) }
        /**
         * The last required lookup; if any earlier !! lookup fails, this and the remaining
         * properties are never initialized because the constructor has already thrown.
         */
        val t: CategoryT = document.childByDocumentType(CategoryT.DOCUMENT_TYPE)!!.let { CategoryT(it) }
    }
}
