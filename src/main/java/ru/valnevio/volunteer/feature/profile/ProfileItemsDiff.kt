/*
 * Tells DiffUtil how the mixed profile list changed: any two headers count as the same row,
 * applications match by id, other pairs differ, and contents compare with equals.
 */
package ru.valnevio.volunteer.feature.profile

import android.annotation.SuppressLint

import androidx.recyclerview.widget.DiffUtil

import ru.valnevio.volunteer.core.entity.DApplication
import ru.valnevio.volunteer.core.entity.Volunteer

/**
 * Diff callback for the profile list: the header, then the completed applications.
 */
class ProfileItemsDiff : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        // There is one header, so a new volunteer object updates that row in place.
        oldItem is Volunteer.WithCompleted && newItem is Volunteer.WithCompleted -> true
        oldItem is DApplication && newItem is DApplication -> oldItem.id == newItem.id
        else -> false
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
