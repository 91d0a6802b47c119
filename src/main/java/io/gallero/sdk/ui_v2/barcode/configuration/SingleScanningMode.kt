/*
 * Holds the settings for the single-scan barcode mode: whether a confirmation sheet is shown, its
 * colors, texts and buttons, the barcode info mapping sheet and the AR overlay. An instance is
 * built from defaults, from a map or JSON object, or from a Parcel. It leaves again through
 * toJson, writeToParcel or clone. Each input path fills missing values with the same literal
 * defaults. The Parcel read and write methods must list the fields in exactly the same order,
 * because the parcel stream carries no field names.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

/**
 * Every property is mutable and has a default. The same default literals are repeated in the map
 * constructor, so a changed default must be edited in both places or JSON input that omits the key
 * will disagree with the no-arg constructor.
 */
data class SingleScanningMode(

  var confirmationSheetEnabled: Boolean = false,

  var barcodeImageVisible: Boolean = true,

  var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),

  var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),

  var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),

  var barcodeTitle: StyledText = StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),

  var barcodeSubtitle: StyledText = StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),

  var submitButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "?sheetSubmitButton", background = BackgroundStyle(
    fillColor = GalleroColor("?sbColorPrimary", false),
    strokeColor = GalleroColor("?sbColorPrimary", false),
    strokeWidth = 1.0
  ), foreground = ForegroundStyle(
    iconVisible = true,
    color= GalleroColor("?sbColorOnPrimary", false)
  )),

  var cancelButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "?singleModeConfirmationCancelButton", background = BackgroundStyle(
    fillColor = GalleroColor("#00000000", false),
    strokeColor = GalleroColor("#00000000", false),
    strokeWidth = 1.0
  ), foreground = ForegroundStyle(
    iconVisible = false,
    color= GalleroColor("?sbColorPrimary", false)
  )),

  var barcodeInfoMapping: BarcodeInfoMapping = BarcodeInfoMapping(
    sheetColor = GalleroColor("?sbColorSurface", false),
    dividerColor = GalleroColor("?sbColorOutline", false),
    modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
    loadingMessage = StyledText(text = "?barcodeInfoMappingLoadingMessage", color = GalleroColor("?sbColorPrimary", false)),
    errorState = BarcodeItemErrorState(
      StyledText(text = "?barcodeInfoMappingErrorStateTitle", color = GalleroColor("?sbColorOnSurface", false)),
      StyledText(text = "?barcodeInfoMappingErrorStateSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
      ButtonConfiguration(visible = true, text = "?barcodeInfoMappingErrorStateRetryButton", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 1.0), foreground = ForegroundStyle(iconVisible = true, color = GalleroColor("?sbColorOnPrimary", false))),
      ButtonConfiguration(text = "?barcodeInfoMappingErrorStateCancelButton", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeColor = GalleroColor("#00000000", false), strokeWidth = 1.0), foreground = ForegroundStyle(iconVisible = false, color = GalleroColor("?sbColorPrimary", false)))
    )
  ),

  var arOverlay: ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(
    false,
    BadgeStyle(true, BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorPositive", false), 0.0), GalleroColor("?sbColorOnSurface", false)),
    false,
    BarcodeItemInfoPosition.BELOW,
    ArOverlayPolygonConfiguration(
      true,
      PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
      PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0)
    ),
    BarcodeItemConfiguration(
      true,
      StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
      StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
      StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
      StyledText(true, "BARCODE_SUBTITLE", GalleroColor("?sbColorOnSurfaceVariant", false), false),
      PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("?sbColorPositive", false), 1.0, 5.0),
      PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 1.0, 5.0)
    )
  )
):Parcelable, BarcodeUseCase (){
  // Converts the JSON object with toMap and hands the result to the map constructor, so JSON input
  // follows exactly the same key and default rules.
  constructor(json: JSONObject) : this(toMap(json))

  // Each value is taken from the map only when its key is present; otherwise the matching literal
  // default is used. For example, {"barcodeImageVisible": false} gives barcodeImageVisible = false
  // with every other field at its default. Colors are read as plain strings, and nested objects as
  // maps passed to their own map constructors. A key that is present but holds null or a value of
  // another type makes the cast throw instead of falling back to the default.
  constructor(source : Map<String, Any?>) : this(
    if(source.containsKey("confirmationSheetEnabled")) source["confirmationSheetEnabled"] as Boolean else  false,
    if(source.containsKey("barcodeImageVisible")) source["barcodeImageVisible"] as Boolean else  true,
    if(source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor("?sbColorSurface", false),
    if(source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
    if(source.containsKey("modalOverlayColor")) GalleroColor(source["modalOverlayColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false),
    if(source.containsKey("barcodeTitle")) StyledText(source["barcodeTitle"] as Map<String, Any?>) else StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
    if(source.containsKey("barcodeSubtitle")) StyledText(source["barcodeSubtitle"] as Map<String, Any?>) else StyledText(text = "BARCODE_SUBTITLE", color =  GalleroColor("?sbColorOnSurfaceVariant", false)),
    if(source.containsKey("submitButton")) ButtonConfiguration(source["submitButton"] as Map<String, Any?>) else  ButtonConfiguration(visible = true, text = "?sheetSubmitButton", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 1.0), foreground = ForegroundStyle(iconVisible = true, color=GalleroColor("?sbColorOnPrimary", false))),
    if(source.containsKey("cancelButton")) ButtonConfiguration(source["cancelButton"] as Map<String, Any?>) else ButtonConfiguration(visible = true, text = "?singleModeConfirmationCancelButton", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeColor =GalleroColor("#00000000", false), strokeWidth = 1.0), foreground = ForegroundStyle(iconVisible = false, color= GalleroColor("?sbColorPrimary", false))),
    if(source.containsKey("barcodeInfoMapping")) BarcodeInfoMapping(source["barcodeInfoMapping"] as Map<String, Any?>) else BarcodeInfoMapping(
      sheetColor = GalleroColor("?sbColorSurface", false),
      dividerColor = GalleroColor("?sbColorOutline", false),
      modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
      loadingMessage = StyledText(text = "?barcodeInfoMappingLoadingMessage", color = GalleroColor("?sbColorPrimary", false)),
      errorState = BarcodeItemErrorState(
        StyledText(text = "?barcodeInfoMappingErrorStateTitle", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "?barcodeInfoMappingErrorStateSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        ButtonConfiguration(visible = true, text = "?barcodeInfoMappingErrorStateRetryButton", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 1.0), foreground = ForegroundStyle(iconVisible = true, color = GalleroColor("?sbColorOnPrimary", false))),
        ButtonConfiguration(text = "?barcodeInfoMappingErrorStateCancelButton", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeColor = GalleroColor("#00000000", false), strokeWidth = 1.0), foreground = ForegroundStyle(iconVisible = false, color = GalleroColor("?sbColorPrimary", false)))
      )
    ),
    if(source.containsKey("arOverlay")) ArOverlayGeneralConfiguration(source["arOverlay"]as Map<String, Any?>) else ArOverlayGeneralConfiguration(
      false,
      BadgeStyle(true, BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorPositive", false), 0.0), GalleroColor("?sbColorOnSurface", false)),
      false,
      BarcodeItemInfoPosition.BELOW,
      ArOverlayPolygonConfiguration(
        true,
        PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
        PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0)
      ),
      BarcodeItemConfiguration(
        true,
        StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(true, "BARCODE_SUBTITLE", GalleroColor("?sbColorOnSurfaceVariant", false), false),
        PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("?sbColorPositive", false), 1.0, 5.0),
        PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 1.0, 5.0)
      )
    ),
  )

  // Declared in the class body, not in the constructor, so it takes no part in equals, hashCode or
  // copy. It is always this fixed tag.
  override val _type: String = "SingleScanningMode"

  // Writes one key per field, using the same key names the map constructor reads. Colors are
  // serialized with their no-argument toJson, while every nested configuration object receives the
  // caller's config.
  override fun toJson(config: ToJsonConfiguration): JSONObject {
    val map = JSONObject()
    // The type tag is written first so the consumer can tell this use case apart from others; the
    // map constructor never reads it back.
    map.put("_type", _type)
    map.put("confirmationSheetEnabled", confirmationSheetEnabled)
    map.put("barcodeImageVisible", barcodeImageVisible)
    map.put("sheetColor", sheetColor.toJson())
    map.put("dividerColor", dividerColor.toJson())
    map.put("modalOverlayColor", modalOverlayColor.toJson())
    map.put("barcodeTitle", barcodeTitle.toJson(config))
    map.put("barcodeSubtitle", barcodeSubtitle.toJson(config))
    map.put("submitButton", submitButton.toJson(config))
    map.put("cancelButton", cancelButton.toJson(config))
    map.put("barcodeInfoMapping", barcodeInfoMapping.toJson(config))
    map.put("arOverlay", arOverlay.toJson(config))
    return map;
  }

  // This produces a deep copy: nested objects are rebuilt or cloned so editing the copy leaves
  // this instance's children untouched. Colors are rebuilt from value alone, taking GalleroColor's
  // default for the second constructor argument.
  override fun clone(): SingleScanningMode {
    return SingleScanningMode(
      confirmationSheetEnabled = confirmationSheetEnabled, barcodeImageVisible = barcodeImageVisible, sheetColor = GalleroColor(sheetColor.value), dividerColor = GalleroColor(dividerColor.value), modalOverlayColor = GalleroColor(modalOverlayColor.value), barcodeTitle = barcodeTitle.clone(), barcodeSubtitle = barcodeSubtitle.clone(), submitButton = submitButton.clone(), cancelButton = cancelButton.clone(), barcodeInfoMapping = barcodeInfoMapping.clone(), arOverlay = arOverlay.clone(),
    )
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SingleScanningMode> {
      // Reads fields in the same order writeToParcel writes them. Booleans come back from ints,
      // where any non-zero value means true. The seven nested parcelables are read with this
      // class's class loader, and the !! makes a null entry throw. The last two objects are read
      // directly through their own CREATOR because they were written without a class-name header.
      override fun createFromParcel(parcel: Parcel): SingleScanningMode {
        return SingleScanningMode(
          confirmationSheetEnabled = parcel.readInt() != 0,
          barcodeImageVisible = parcel.readInt() != 0,
          sheetColor = parcel.readParcelable(SingleScanningMode::class.java.getClassLoader())!!,
          dividerColor = parcel.readParcelable(SingleScanningMode::class.java.getClassLoader())!!,
          modalOverlayColor = parcel.readParcelable(SingleScanningMode::class.java.getClassLoader())!!,
          barcodeTitle = parcel.readParcelable(SingleScanningMode::class.java.getClassLoader())!!,
          barcodeSubtitle = parcel.readParcelable(SingleScanningMode::class.java.getClassLoader())!!,
          submitButton = parcel.readParcelable(SingleScanningMode::class.java.getClassLoader())!!,
          cancelButton = parcel.readParcelable(SingleScanningMode::class.java.getClassLoader())!!,
          barcodeInfoMapping = BarcodeInfoMapping.CREATOR.createFromParcel(parcel),
          arOverlay = ArOverlayGeneralConfiguration.CREATOR.createFromParcel(parcel)
        )
      }

      // Required by Parcelable.Creator: returns an array of the requested size holding only nulls.
      override fun newArray(size: Int): Array<SingleScanningMode?> {
        return arrayOfNulls(size)
      }
    }

    @JvmStatic
    fun default(): SingleScanningMode {
      return SingleScanningMode()
    }
  }

  // Zero means the parcel carries no file descriptors or other special objects.
  override fun describeContents(): Int = 0

  // The write order is a contract with createFromParcel. Adding, removing or reordering a line
  // here without the same change there shifts every later read onto the wrong bytes.
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Parcel has no plain boolean writer in this code path, so each flag is stored as 1 or 0.
    dest.writeInt(if(confirmationSheetEnabled) 1 else 0)
    dest.writeInt(if(barcodeImageVisible) 1 else 0)
    // writeParcelable stores the object's class name before its contents. That is why the reading
    // side calls readParcelable with a class loader.
    dest.writeParcelable(sheetColor, flags)
    dest.writeParcelable(dividerColor, flags)
    dest.writeParcelable(modalOverlayColor, flags)
    dest.writeParcelable(barcodeTitle, flags)
    dest.writeParcelable(barcodeSubtitle, flags)
    dest.writeParcelable(submitButton, flags)
    dest.writeParcelable(cancelButton, flags)
    // These two objects are written inline, with no class-name header. Their reads must therefore
    // call the type's CREATOR directly; switching only one side to writeParcelable or
    // readParcelable would desynchronize the stream.
    barcodeInfoMapping.writeToParcel(dest, flags)
    // The AR overlay is the last field in the stream, so anything appended later must also be read
    // after ArOverlayGeneralConfiguration in createFromParcel.
    arOverlay.writeToParcel(dest, flags)
  }
}
