package ru.valnevio.volunteer.core.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.reflect.KProperty

/**
 * Property delegate of a fragment's Ui: built by factory on first use (from onCreateView on) and
 * dropped when the fragment's view is destroyed, so the next view gets a new one.
 */
class UiHolder<T>(private val factory: () -> T) {

    private var ui: T? = null

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T = ui ?: factory().also {
        ui = it
        thisRef.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) ui = null
        })
    }
}
