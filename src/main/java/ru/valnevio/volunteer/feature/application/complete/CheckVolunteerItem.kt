package ru.valnevio.volunteer.feature.application.complete

import androidx.recyclerview.widget.DiffUtil

import ru.valnevio.volunteer.core.entity.VolunteerPreview

/**
 * One row of the volunteers list: a volunteer who responded and whether he is checked.
 */
data class CheckVolunteerItem(
    val checked: Boolean,
    val volunteer: VolunteerPreview
) {

    class Diff : DiffUtil.ItemCallback<CheckVolunteerItem>() {

        /**
         * Rows are paired by volunteer, so a switched check is a content update of the same row.
         */
        override fun areItemsTheSame(oldItem: CheckVolunteerItem, newItem: CheckVolunteerItem): Boolean =
            oldItem.volunteer.id == newItem.volunteer.id

        override fun areContentsTheSame(oldItem: CheckVolunteerItem, newItem: CheckVolunteerItem): Boolean =
            oldItem == newItem
    }
}
