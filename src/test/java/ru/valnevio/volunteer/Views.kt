package ru.valnevio.volunteer

import android.view.View
import android.view.ViewGroup

/** This view and every view under it. */
fun View.allViews(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).allViews() } } ?: emptyList())

/** This view, or the nearest of its parents that takes clicks. */
fun View.clickable(): View = if (isClickable) this else (parent as View).clickable()
