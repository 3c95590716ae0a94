package ru.valnevio.volunteer.core.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import ru.valnevio.volunteer.feature.selection.data.SelectableValue

@JsonClass(generateAdapter = true)
data class DApplication(
    val id: String,
    val author: Dweller,
    val category: SelectableValue,
    val details: String,
    val district: SelectableValue,
    val address: String?,
    val date: Date?,
    @Json(name = "created_at") val createdAt: Date,
    val status: Status
) {
    /**
     * Pairs an application with the volunteers who responded to it.
     */
    data class WithResponses(
        val application: DApplication,
        val responses: List<VolunteerPreview>
    )

    /**
     * Moshi matches these by constant name, so renaming one breaks parsing of that status.
     */
    enum class Status {
        Moderation, // Заявка находится на модерации
        Active, // Заявка открыта и доступна для добровольцев
        Completed, // Помощь оказана, все отчеты добавлены
        Rejected, // Модератор не одобрил заявку (как "Мошенническая", "Не по адресу")
        Participation, // Принимаю участие, но нет отчета
        NeedReport // Запрос добавления отчета
    }

    enum class Type {
        Actual,
        Closed
    }
}
