package ru.valnevio.volunteer.core.ui.recycler.item

import splitties.views.dsl.core.Ui

/**
 * A list row's Ui, bound to one item after another.
 */
interface ItemUi<T> : Ui {
    fun bind(item: T)
}
