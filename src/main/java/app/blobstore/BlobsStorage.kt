package app.blobstore

import android.net.Uri

/** Where the OCR language files are found in the app's assets (by default the `tessdata` folder). */
class BlobsStorage(val ocrDirectory: Uri = Uri.parse(BlobType.OCR_BLOBS.filename))
