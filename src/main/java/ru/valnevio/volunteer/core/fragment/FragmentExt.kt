/*
 * Extension functions on Fragment for common UI chores: reading arguments, moving focus, observing
 * LiveData and event publishers, building lazy ViewModel delegates, and showing toasts and
 * dialogs. The observe helpers use viewLifecycleOwner, so they must be called only after the
 * fragment's view exists.
 */
package ru.valnevio.volunteer.core.fragment

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.crashlytics.android.Crashlytics
import kotlinx.coroutines.launch
import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.AppToaster
import ru.valnevio.volunteer.core.ErrorExtKt.toHumanReadableMessage
import ru.valnevio.volunteer.core.type.EventPublisher
import ru.valnevio.volunteer.feature.selection.SelectionDialogFragment
import toothpick.Toothpick

fun Fragment.args(): Bundle = requireArguments()

fun Fragment.clearFocus() {
    // Focus goes to the activity's container view, which takes it from whichever child held it.
    // Throws if no view has that id.
    requireActivity().findViewById<ViewGroup>(R.id.container)!!.requestFocus()
}

fun <T> Fragment.observe(liveData: LiveData<T>, observer: (T) -> Unit) {
    liveData.observe(viewLifecycleOwner) { data -> observer(data) }
}

/**
 * Returns a [Lazy] delegate to access a ViewModel built by [creator]
 * @see Fragment.viewModels
 * @param creator constructor of specific instance of ViewModel
 */
inline fun <reified VM : ViewModel> Fragment.viewModel(
    crossinline creator: () -> VM
): Lazy<VM> = viewModels<VM> {
    object : ViewModelProvider.Factory {
        /**
         * The factory ignores modelClass and casts whatever creator returns to the requested type.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = creator() as T
    }
}

/**
 * The ViewModel is stored in the parent fragment's store, so sibling child fragments get one
 * shared instance. Throws if this fragment is not nested.
 */
inline fun <reified VM : ViewModel> Fragment.parentViewModel(): Lazy<VM> =
    viewModels<VM>({ requireParentFragment() })

fun Fragment.showErrorToast(error: Throwable) {
    // The toaster comes from the "app_scope" Toothpick scope, and the error is then also logged to
    // Crashlytics.
    Toothpick.openScope("app_scope").getInstance(AppToaster::class.java)
        .showToastMessage(toHumanReadableMessage(error, requireContext()))

    Crashlytics.logException(error)
}

fun Fragment.showOkDialog(message: String) {
    AlertDialog.Builder(requireContext())
        .setMessage(message)
        .setPositiveButton(R.string.action_ok) { dialog, _ -> }
        .show()
}

fun Fragment.showSelectionDialog(type: String) {
    val dialog = SelectionDialogFragment.newInstance(type)
    // Request code 0 makes this fragment the dialog's target, so the dialog can send its selection
    // back here.
    dialog.setTargetFragment(this, 0)
    dialog.show(fragmentManager!!, "selection_dialog")
}

fun Fragment.showYesNoDialog(message: String, onYesAction: () -> Unit) {
    AlertDialog.Builder(requireActivity())
        .setMessage(message)
        .setPositiveButton(R.string.action_yes) { dialog, _ -> onYesAction() }
        .setNegativeButton(R.string.action_no) { dialog, _ -> }
        .show()
}

fun <T> Fragment.observe(eventPublisher: EventPublisher<T>, observer: (T) -> Unit) {
    // The coroutine runs in the view lifecycle's scope, so it is cancelled when the view is
    // destroyed.
    viewLifecycleOwner.lifecycleScope.launch {
        eventPublisher.subscribe(observer)
    }
}
