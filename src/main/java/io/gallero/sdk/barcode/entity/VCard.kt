/*
 * Presents a GenericDocument as typed vCard entries, and declares the "VCard" type through
 * getRequiredDocumentType. Every entry class extends Entry, which reads its own child document's
 * fields: one required RawValue text field, plus any number of TypeModifier and Value fields. The
 * VCard init block looks up each entry kind by its DOCUMENT_TYPE string. Kinds held singly come
 * from childByDocumentType and are null when absent; repeated kinds come from
 * childrenByDocumentType and become a list, which is empty when nothing matches. All lookups run
 * once, at construction, into read-only properties, and only a missing Version child or a missing
 * RawValue field throws NullPointerException.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.childrenByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName
import io.gallero.sdk.genericdocument.fieldsByTypeName

/**
 * Top-level wrapper whose nested classes each cover one vCard entry kind, with one property per
 * kind filled by the init block below.
 */
class VCard(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Base for every entry class, so the field reading here is shared by all of them; subclasses
     * only add a DOCUMENT_TYPE. The fields are read in this constructor, before any subclass
     * initializer runs.
     */
    open class Entry(document: GenericDocument) : GenericDocumentWrapper(document) {
        /**
         * Looked up by the short name "RawValue"; the !! throws NullPointerException when the
         * child document lacks that field, so constructing any entry fails on such input, and
         * through Version so does any VCard.
         */
        val rawValue: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.RAW_VALUE)!!)
        /**
         * Collects every TypeModifier field in the order fieldsByTypeName returns them; an entry
         * with none gets an empty list rather than null, because map over an empty result yields
         * an empty list.
         */
        val typeModifiers: List<TextFieldWrapper> = document.fieldsByTypeName(FieldNames.TYPE_MODIFIER).map { TextFieldWrapper(it) }
        /**
         * Same pattern as typeModifiers, applied to the Value fields; unlike rawValue, zero
         * matches is allowed and gives an empty list.
         */
        val values: List<TextFieldWrapper> = document.fieldsByTypeName(FieldNames.VALUE).map { TextFieldWrapper(it) }

        /**
         * Short field type names passed to fieldByTypeName and fieldsByTypeName above; changing
         * one changes which fields those lookups find.
         */
        object FieldNames {
            const val RAW_VALUE     = "RawValue"
            const val TYPE_MODIFIER = "TypeModifier"
            const val VALUE         = "Value"
        }

        /**
         * Qualified forms of the same field names, each being the FieldNames value prefixed with
         * "VCard.Entry.": RAW_VALUE here is "VCard.Entry.RawValue", and TYPE_MODIFIER is
         * "VCard.Entry.TypeModifier".
         */
        object NormalizedFieldNames {
            const val RAW_VALUE     = "VCard.Entry.RawValue"
            const val TYPE_MODIFIER = "VCard.Entry.TypeModifier"
            const val VALUE         = "VCard.Entry.Value"
        }
    }

    /**
     * The one entry VCard requires: its init block applies !! to the Version lookup, so a document
     * without a Version child cannot be wrapped.
     */
    class Version(document: GenericDocument) : Entry(document) {
        /**
         * Reports "Version" as this wrapper's document type to GenericDocumentWrapper; every entry
         * class below repeats this override with its own DOCUMENT_TYPE.
         */
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Version"
            /**
             * Built at compile time from the outer VCard.DOCUMENT_TYPE: "VCard" + "." + "Version"
             * gives "VCard.Version". Every entry class derives its normalized type the same way,
             * e.g. "VCard.Email".
             */
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Repeated entry: VCard stores every Source child in the sources list.
     */
    class Source(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Source"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Held singly: VCard keeps at most one Kind, and kind is null when the document has none.
     */
    class Kind(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Kind"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Repeated entry collected into xmls; the DOCUMENT_TYPE string "XML" matches the class name
     * exactly, as it does for IMPP, UID and URL.
     */
    class XML(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "XML"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Single-valued like Kind; name stays null when absent, so callers must handle a vCard without
     * it.
     */
    class Name(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Name"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class FormattedName(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "FormattedName"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Repeated: all matching children end up in nicknames, in the order childrenByDocumentType
     * gives them.
     */
    class Nickname(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Nickname"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * One of the optional singular entries, together with Anniversary and Gender, which follow.
     */
    class Birthday(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Birthday"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Anniversary(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Anniversary"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Gender(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Gender"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Repeated; deliveryAddresses may hold several, each with its own typeModifiers list from
     * Entry.
     */
    class DeliveryAddress(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "DeliveryAddress"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Label(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Label"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Photo(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Photo"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Repeated; telephoneNumbers holds one TelephoneNumber per matching child, and each keeps its
     * own rawValue, values and typeModifiers.
     */
    class TelephoneNumber(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "TelephoneNumber"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Email(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Email"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class IMPP(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "IMPP"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Language(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Language"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class TimeZone(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "TimeZone"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class GeoLocation(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "GeoLocation"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Title(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Title"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Role(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Role"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Logo(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Logo"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Agent(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Agent"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * DOCUMENT_TYPE is spelled "Organisation"; a child typed with any other spelling is not
     * matched by the lookup in init.
     */
    class Organisation(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Organisation"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Member(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Member"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Repeated; collected into relateds, the property name used as it stands.
     */
    class Related(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Related"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Category(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Category"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Note(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Note"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Singular entry; productId is null when no such child exists.
     */
    class ProductId(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "ProductId"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Revision(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Revision"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class Sound(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Sound"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Singular entry read into uid, null when absent.
     */
    class UID(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "UID"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class ClientPIDMap(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "ClientPIDMap"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class URL(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "URL"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class PublicKey(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "PublicKey"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class BusyTimeURL(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "BusyTimeURL"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Its list property is named calendarURIForRequestss, which is the type name with an extra s
     * appended.
     */
    class CalendarURIForRequests(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "CalendarURIForRequests"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    class CalendarURI(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "CalendarURI"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Singular entry; sortString is null when absent.
     */
    class SortString(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "SortString"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Singular entry; classification is null when absent.
     */
    class Classification(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Classification"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Repeated; collected into customs like every other list-valued entry.
     */
    class Custom(document: GenericDocument) : Entry(document) {
        override fun getRequiredDocumentType() = DOCUMENT_TYPE
        companion object {
            const val DOCUMENT_TYPE            = "Custom"
            const val DOCUMENT_NORMALIZED_TYPE = "${VCard.DOCUMENT_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * Non-null because init applies !! to its lookup, making it the only singular entry property
     * guaranteed to be present.
     */
    val version : Version
    /**
     * List-typed properties are never null; they are empty when the document has no children of
     * that type.
     */
    val sources : List<Source>
    /**
     * Nullable singular properties hold the result of childByDocumentType wrapped in the entry
     * class, or null when that lookup returns null.
     */
    val kind    : Kind?
    val xmls    : List<XML>
    val name : Name?
    val formattedName : FormattedName?
    val nicknames : List<Nickname>
    val birthday : Birthday?
    val anniversary : Anniversary?
    val gender : Gender?
    val deliveryAddresses : List<DeliveryAddress>
    val labels : List<Label>
    val photos : List<Photo>
    val telephoneNumbers : List<TelephoneNumber>
    val emails : List<Email>
    val impps : List<IMPP>
    val languages : List<Language>
    val timeZones : List<TimeZone>
    val geoLocations : List<GeoLocation>
    val titles : List<Title>
    val roles : List<Role>
    val logos : List<Logo>
    val agents : List<Agent>
    val organisations : List<Organisation>
    val members : List<Member>
    val relateds : List<Related>
    val categories : List<Category>
    val notes : List<Note>
    /**
     * productId, revision and uid follow the same null-when-absent rule as kind.
     */
    val productId : ProductId?
    val revision : Revision?
    val sounds : List<Sound>
    val uid : UID?
    val clientPIDMaps : List<ClientPIDMap>
    val urls : List<URL>
    val publicKeys : List<PublicKey>
    val busyTimeURLs : List<BusyTimeURL>
    /**
     * Name kept as declared; it holds the CalendarURIForRequests entries.
     */
    val calendarURIForRequestss : List<CalendarURIForRequests>
    val calendarURIs : List<CalendarURI>
    /**
     * The last two singular entries; both are null when their child is absent.
     */
    val sortString : SortString?
    val classification : Classification?
    val customs : List<Custom>

    /**
     * Runs once per VCard and fills every property from the document's children; val requires each
     * to be assigned exactly once here. The assignments are independent of one another; order
     * matters only in that a missing Version child throws before any later lookup runs.
     */
    init {
        // ?.let wraps a found child in Version and passes null through; the trailing !! then
        // throws NullPointerException for null, so a VCard cannot exist without a Version entry.
        version = document.childByDocumentType(Version.DOCUMENT_TYPE)?.let {
            Version(it)
        }!!
        // childrenByDocumentType gives a list, and map builds one Source per element: three Source
        // children give a three-element sources list, and zero give an empty one.
        sources = document.childrenByDocumentType(Source.DOCUMENT_TYPE).map {
            Source(it)
        }
        // Unlike version, this lookup has no !!, so a missing Kind child leaves kind null instead
        // of failing.
        kind = document.childByDocumentType(Kind.DOCUMENT_TYPE)?.let {
            Kind(it)
        }
        xmls = document.childrenByDocumentType(XML.DOCUMENT_TYPE).map {
            XML(it)
        }
        name = document.childByDocumentType(Name.DOCUMENT_TYPE)?.let {
            Name(it)
        }
        formattedName = document.childByDocumentType(FormattedName.DOCUMENT_TYPE)?.let {
            FormattedName(it)
        }
        nicknames = document.childrenByDocumentType(Nickname.DOCUMENT_TYPE).map {
            Nickname(it)
        }
        birthday = document.childByDocumentType(Birthday.DOCUMENT_TYPE)?.let {
            Birthday(it)
        }
        anniversary = document.childByDocumentType(Anniversary.DOCUMENT_TYPE)?.let {
            Anniversary(it)
        }
        gender = document.childByDocumentType(Gender.DOCUMENT_TYPE)?.let {
            Gender(it)
        }
        deliveryAddresses = document.childrenByDocumentType(DeliveryAddress.DOCUMENT_TYPE).map {
            DeliveryAddress(it)
        }
        labels = document.childrenByDocumentType(Label.DOCUMENT_TYPE).map {
            Label(it)
        }
        photos = document.childrenByDocumentType(Photo.DOCUMENT_TYPE).map {
            Photo(it)
        }
        // Each TelephoneNumber constructor runs Entry's RawValue lookup, so a single telephone
        // child without RawValue throws and aborts the whole VCard construction.
        telephoneNumbers = document.childrenByDocumentType(TelephoneNumber.DOCUMENT_TYPE).map {
            TelephoneNumber(it)
        }
        emails = document.childrenByDocumentType(Email.DOCUMENT_TYPE).map {
            Email(it)
        }
        impps = document.childrenByDocumentType(IMPP.DOCUMENT_TYPE).map {
            IMPP(it)
        }
        languages = document.childrenByDocumentType(Language.DOCUMENT_TYPE).map {
            Language(it)
        }
        timeZones = document.childrenByDocumentType(TimeZone.DOCUMENT_TYPE).map {
            TimeZone(it)
        }
        geoLocations = document.childrenByDocumentType(GeoLocation.DOCUMENT_TYPE).map {
            GeoLocation(it)
        }
        titles = document.childrenByDocumentType(Title.DOCUMENT_TYPE).map {
            Title(it)
        }
        roles = document.childrenByDocumentType(Role.DOCUMENT_TYPE).map {
            Role(it)
        }
        logos = document.childrenByDocumentType(Logo.DOCUMENT_TYPE).map {
            Logo(it)
        }
        agents = document.childrenByDocumentType(Agent.DOCUMENT_TYPE).map {
            Agent(it)
        }
        organisations = document.childrenByDocumentType(Organisation.DOCUMENT_TYPE).map {
            Organisation(it)
        }
        members = document.childrenByDocumentType(Member.DOCUMENT_TYPE).map {
            Member(it)
        }
        relateds = document.childrenByDocumentType(Related.DOCUMENT_TYPE).map {
            Related(it)
        }
        categories = document.childrenByDocumentType(Category.DOCUMENT_TYPE).map {
            Category(it)
        }
        notes = document.childrenByDocumentType(Note.DOCUMENT_TYPE).map {
            Note(it)
        }
        productId = document.childByDocumentType(ProductId.DOCUMENT_TYPE)?.let {
            ProductId(it)
        }
        revision = document.childByDocumentType(Revision.DOCUMENT_TYPE)?.let {
            Revision(it)
        }
        sounds = document.childrenByDocumentType(Sound.DOCUMENT_TYPE).map {
            Sound(it)
        }
        uid = document.childByDocumentType(UID.DOCUMENT_TYPE)?.let {
            UID(it)
        }
        clientPIDMaps = document.childrenByDocumentType(ClientPIDMap.DOCUMENT_TYPE).map {
            ClientPIDMap(it)
        }
        urls = document.childrenByDocumentType(URL.DOCUMENT_TYPE).map {
            URL(it)
        }
        publicKeys = document.childrenByDocumentType(PublicKey.DOCUMENT_TYPE).map {
            PublicKey(it)
        }
        busyTimeURLs = document.childrenByDocumentType(BusyTimeURL.DOCUMENT_TYPE).map {
            BusyTimeURL(it)
        }
        // Matches children typed "CalendarURIForRequests" and stores them under the property
        // calendarURIForRequestss.
        calendarURIForRequestss = document.childrenByDocumentType(CalendarURIForRequests.DOCUMENT_TYPE).map {
            CalendarURIForRequests(it)
        }
        calendarURIs = document.childrenByDocumentType(CalendarURI.DOCUMENT_TYPE).map {
            CalendarURI(it)
        }
        sortString = document.childByDocumentType(SortString.DOCUMENT_TYPE)?.let {
            SortString(it)
        }
        classification = document.childByDocumentType(Classification.DOCUMENT_TYPE)?.let {
            Classification(it)
        }
        // Last lookup. A new entry kind needs a class, a property and an assignment in this block;
        // otherwise its val stays uninitialised and the code does not compile.
        customs = document.childrenByDocumentType(Custom.DOCUMENT_TYPE).map {
            Custom(it)
        }
    }

    /**
     * Top-level type names; each entry class reads DOCUMENT_TYPE from here to build its normalized
     * type.
     */
    companion object {
        const val DOCUMENT_TYPE            = "VCard"
        /**
         * Not prefixed, so the normalized type of the outer document is just "VCard", whereas
         * entries get "VCard.<type>".
         */
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /**
     * Reports "VCard" to GenericDocumentWrapper, matching the override in each entry class.
     */
    override fun getRequiredDocumentType() = DOCUMENT_TYPE
}
