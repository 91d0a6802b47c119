/*
 * Wraps a GenericDocument of type DeDriverLicenseBack and exposes its contents as typed
 * properties, all resolved once in init blocks when the object is built. The top-level wrapper
 * reads an optional Restrictions text field and requires a Categories child document. Categories
 * in turn requires one child per category type, except B1, which may be absent. Every category
 * class extends Category, which reads three optional text fields from its own child, and differs
 * from the others only in the type string it returns. A missing required child fails construction
 * with a NullPointerException from !!, so the whole tree is built eagerly or not at all.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName
import io.gallero.sdk.genericdocument.GenericDocument

class DeDriverLicenseBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Null when fieldByTypeName finds no field with the raw type name "Restrictions" on the
     * top-level document; otherwise it is wrapped in a TextFieldWrapper.
     */
    val restrictions: TextFieldWrapper?

    val categories: Categories


    /**
     * These are the raw type names used for lookups. NormalizedFieldNames below holds the same
     * field prefixed with the document type, and nothing in this file reads it.
     */
    object FieldNames {
        const val RESTRICTIONS: String = "Restrictions"
    }

    object NormalizedFieldNames {
        const val RESTRICTIONS: String = "DeDriverLicenseBack.Restrictions"
    }


    /**
     * Both constants hold the same string. DOCUMENT_TYPE is what getRequiredDocumentType returns.
     */
    companion object {
        const val DOCUMENT_TYPE: String = "DeDriverLicenseBack"
        const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack"
    }

    init {
        restrictions = document.fieldByTypeName(FieldNames.RESTRICTIONS)?.let { doc ->
            TextFieldWrapper(doc)
        }
        // The child is looked up by the bare type "Categories". The !! on the next line turns a
        // missing child into a NullPointerException, so a back side without a Categories child
        // cannot be wrapped.
        val categoriesDoc = document.childByDocumentType(Categories.DOCUMENT_TYPE)
        categories = Categories(categoriesDoc!!)
    }

    /**
     * Each nested wrapper overrides this with its own constant. A Categories or category wrapper
     * therefore reports its own type, not DeDriverLicenseBack.
     */
    override fun getRequiredDocumentType(): String {
        return DOCUMENT_TYPE;
    }

    /**
     * Holds one wrapper per category child document. Every property is non-null except b1, because
     * init uses !! for all other lookups.
     */
    class Categories(document: GenericDocument) : GenericDocumentWrapper(document) {

        val a: A

        val a1: A1

        val a2: A2

        val am: AM

        val b: B

        /**
         * This is the only nullable category. Init wraps B1 with ?.let, so a Categories document
         * without a B1 child still constructs, leaving b1 null.
         */
        val b1: B1?

        val be: BE

        val c: C

        val c1: C1

        val c1E: C1E

        val ce: CE

        val d: D

        val d1: D1

        val d1E: D1E

        val de: DE

        val l: L

        val t: T


        /**
         * DOCUMENT_TYPE is the bare key the parent passes to childByDocumentType.
         * DOCUMENT_NORMALIZED_TYPE adds the parent path, giving "DeDriverLicenseBack.Categories".
         */
        companion object {
            const val DOCUMENT_TYPE: String = "Categories"
            const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories"
        }

        /**
         * Each category class below has this same shape. It inherits restrictions, validFrom and
         * validUntil from Category and supplies only its own type constant, which Categories' init
         * also uses as the lookup key.
         */
        class A(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "A"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.A"
            }

        }

        class A1(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "A1"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.A1"
            }

        }

        class A2(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "A2"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.A2"
            }

        }

        class AM(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "AM"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.AM"
            }

        }

        /**
         * B follows the same pattern, but it is required, unlike B1 below.
         */
        class B(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "B"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.B"
            }

        }

        /**
         * B1 is the one category whose child may be missing; see the ?.let in Categories' init.
         */
        class B1(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "B1"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.B1"
            }

        }

        class BE(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "BE"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.BE"
            }

        }

        class C(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "C"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.C"
            }

        }

        class C1(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "C1"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.C1"
            }

        }

        class C1E(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "C1E"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.C1E"
            }

        }

        class CE(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return  DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "CE"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.CE"
            }

        }

        class D(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "D"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.D"
            }

        }

        class D1(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "D1"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.D1"
            }

        }

        class D1E(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "D1E"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.D1E"
            }

        }

        class DE(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "DE"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.DE"
            }

        }

        class L(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "L"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.L"
            }

        }

        /**
         * T is the last category looked up in init, so a missing T child is only detected after
         * all the other lookups have succeeded.
         */
        class T(document: GenericDocument) : Category(document) {

            override fun getRequiredDocumentType(): String {
                return DOCUMENT_TYPE;
            }

            companion object {
                const val DOCUMENT_TYPE: String = "T"
                const val DOCUMENT_NORMALIZED_TYPE: String = "DeDriverLicenseBack.Categories.T"
            }

        }

        /**
         * Children are looked up by each class's own DOCUMENT_TYPE, in declaration order. The
         * first missing required child throws at its !!, so the lookups after it never run. All
         * properties are val without initializers, so each must be assigned here exactly once.
         */
        init {
            a = A(document.childByDocumentType(A.DOCUMENT_TYPE)!!)
            a1 = A1(document.childByDocumentType(A1.DOCUMENT_TYPE)!!)
            a2 = A2(document.childByDocumentType(A2.DOCUMENT_TYPE)!!)
            am = AM(document.childByDocumentType(AM.DOCUMENT_TYPE)!!)
            b = B(document.childByDocumentType(B.DOCUMENT_TYPE)!!)
            // Unlike its neighbours, B1 is wrapped only when childByDocumentType returns a
            // document. Otherwise b1 stays null and init continues with BE.
            b1 = document.childByDocumentType(B1.DOCUMENT_TYPE)?.let { doc ->
                B1(doc)
            }
            be = BE(document.childByDocumentType(BE.DOCUMENT_TYPE)!!)
            c = C(document.childByDocumentType(C.DOCUMENT_TYPE)!!)
            c1 = C1(document.childByDocumentType(C1.DOCUMENT_TYPE)!!)
            c1E = C1E(document.childByDocumentType(C1E.DOCUMENT_TYPE)!!)
            ce = CE(document.childByDocumentType(CE.DOCUMENT_TYPE)!!)
            d = D(document.childByDocumentType(D.DOCUMENT_TYPE)!!)
            d1 = D1(document.childByDocumentType(D1.DOCUMENT_TYPE)!!)
            d1E = D1E(document.childByDocumentType(D1E.DOCUMENT_TYPE)!!)
            de = DE(document.childByDocumentType(DE.DOCUMENT_TYPE)!!)
            l = L(document.childByDocumentType(L.DOCUMENT_TYPE)!!)
            t = T(document.childByDocumentType(T.DOCUMENT_TYPE)!!)
        }

        /**
         * Reports the bare "Categories" type, matching the key DeDriverLicenseBack used to find
         * this child.
         */
        override fun getRequiredDocumentType(): String {
            return DOCUMENT_TYPE;
        }
    }

    /**
     * This is the shared base for every category wrapper. Its fields are read from the category's
     * own child document, not from Categories or the top-level document.
     */
    open class Category(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * This is separate from the top-level DeDriverLicenseBack.restrictions. It uses the same
         * raw type name, "Restrictions", but is looked up on the category child, so each category
         * carries its own value.
         */
        val restrictions: TextFieldWrapper?

        val validFrom: TextFieldWrapper?

        val validUntil: TextFieldWrapper?


        object FieldNames {
            const val RESTRICTIONS: String = "Restrictions"
            const val VALID_FROM: String = "ValidFrom"
            const val VALID_UNTIL: String = "ValidUntil"
        }

        /**
         * The prefix here is "DeDriverLicenseBack.Category", shared by every category class. It
         * does not follow the per-class paths such as "DeDriverLicenseBack.Categories.A".
         */
        object NormalizedFieldNames {
            const val RESTRICTIONS: String = "DeDriverLicenseBack.Category.Restrictions"
            const val VALID_FROM: String = "DeDriverLicenseBack.Category.ValidFrom"
            const val VALID_UNTIL: String = "DeDriverLicenseBack.Category.ValidUntil"
        }

        /**
         * Each of the three fields is optional and looked up independently. If one is missing,
         * only that property is null, and construction still succeeds.
         */
        init {
            restrictions = document.fieldByTypeName(FieldNames.RESTRICTIONS)?.let { doc ->
                TextFieldWrapper(doc)
            }
            validFrom = document.fieldByTypeName(FieldNames.VALID_FROM)?.let { doc ->
                TextFieldWrapper(doc)
            }
            validUntil = document.fieldByTypeName(FieldNames.VALID_UNTIL)?.let { doc ->
                TextFieldWrapper(doc)
            }
        }

    }
}
