package ru.valnevio.volunteer.feature.legal.data

import retrofit2.http.GET
import retrofit2.http.Path

interface LegalInfoApi {
    /**
     * type is one of "rules", "terms_of_use", "privacy_policy".
     */
    @GET("legal_info/{type}")
    suspend fun getLegalInfo(@Path("type") type: String): LegalInfo
}
