package ru.valnevio.volunteer.feature.selection.data

import retrofit2.http.GET
import retrofit2.http.Query

interface SelectionApi {
    /**
     * All values of one type (District, Category), as the server lists them.
     */
    @GET("selectable_values")
    suspend fun getSelectableValues(@Query("type") type: String): List<SelectableValue>
}
