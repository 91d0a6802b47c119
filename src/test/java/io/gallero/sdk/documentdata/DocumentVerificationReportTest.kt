package io.gallero.sdk.documentdata

import android.os.Parcel
import io.gallero.sdk.genericdocument.CommonFieldType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A document verification report, as the extractor hands it on: through JSON (to Dart) and a Parcel (to a screen). */
@RunWith(RobolectricTestRunner::class)
class DocumentVerificationReportTest {

    private val expiry = CompositeFieldValueSemantics(true, listOf(FieldValueSemantics("MRZ.ExpiryDate", true)))
    private val report = DocumentVerificationReport(
        overallVerificationStatus = DocumentVerificationStatus.INVALID,
        consistencyVerificationReport = ConsistencyVerificationReport(
            true, listOf(FieldConsistencyVerificationReport(CommonFieldType.SURNAME, ValueConsistency.OK_DEBURRED, listOf("MRZ.Surname", "Surname")))
        ),
        semanticsVerificationReport = SemanticsVerificationReport(
            true, expiry, CompositeFieldValueSemantics(false, emptyList()), CompositeFieldValueSemantics(false, emptyList()),
            ValueSemantics.INVALID, ValueSemantics.VALID, ValueSemantics.SKIPPED
        ),
        suspiciousDataVerificationReport = SuspiciousDataVerificationReport(false, listOf(FieldSuspiciousDataVerificationReport("Surname", false))),
        invalidDataVerificationReport = InvalidDataVerificationReport(true, listOf(FieldInvalidDataVerificationReport("MRZ.ExpiryDate", true))),
    )

    @Test
    fun reportComesBackFromJsonAndFromAParcel() {
        assertEquals(report, DocumentVerificationReport(report.toJson()))

        val parcel = Parcel.obtain()
        report.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(report, DocumentVerificationReport.CREATOR.createFromParcel(parcel))
        assertEquals(0, parcel.dataAvail())
        parcel.recycle()
    }
}
