/*
 * Models an image-upload list as attached-image rows plus an add-images entry, and tells DiffUtil
 * how to compare them.
 */
package ru.valnevio.volunteer.feature.application.report

import androidx.recyclerview.widget.DiffUtil

sealed class ImageUploadingItem {

	data class AttachedImage(
		val state: ReportStore.ImageUploadingState
	) : ImageUploadingItem()

	object AddImages : ImageUploadingItem()

	class Diff : DiffUtil.ItemCallback<ImageUploadingItem>() {

		/**
		 * Identity is by type alone, so any two attached images match and DiffUtil then compares
		 * their upload states.
		 */
		override fun areItemsTheSame(oldItem: ImageUploadingItem, newItem: ImageUploadingItem): Boolean =
			(oldItem is AttachedImage && newItem is AttachedImage) || (oldItem is AddImages && newItem is AddImages)

		override fun areContentsTheSame(oldItem: ImageUploadingItem, newItem: ImageUploadingItem): Boolean =
			when {
				oldItem is AttachedImage && newItem is AttachedImage -> oldItem.state == newItem.state
				oldItem is AddImages && newItem is AddImages -> true
				else -> false
			}
	}
}
