/*
 * Nests the application and its verification into one JSON body, with each part written by its own
 * generated Moshi adapter.
 */
package ru.valnevio.volunteer.feature.auth.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class SendApplicationBody(
  val application: ApplicationData,
  val verification: VerificationBody
) {

  /**
   * Wire keys differ from property names: categoryId is sent as category and regionId as district,
   * while address and date may be null.
   */
  @JsonClass(generateAdapter = true)
  data class ApplicationData(
    @Json(name = "given_name") val givenName: String,
    @Json(name = "family_name") val familyName: String,
    @Json(name = "category") val categoryId: String,
    @Json(name = "details") val details: String,
    @Json(name = "district") val regionId: String,
    @Json(name = "address") val address: String?,
    @Json(name = "date") val date: Date?
  )

}
