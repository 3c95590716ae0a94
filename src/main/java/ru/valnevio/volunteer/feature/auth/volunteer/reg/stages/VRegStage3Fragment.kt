/*
 * Hosts the avatar stage inside the registration parent and works on the parent's VRegStore. Its
 * msgConsumer passes every message to the store and, for PickAvatar, opens the image picker first;
 * of the picked URIs only the first is sent as UploadAvatar. The Ui and picker delegates are
 * registered in initDelegates, and the store's state is rendered once the view exists.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.reg.stages

import android.os.Bundle
import android.view.View

import ru.valnevio.volunteer.core.fragment.delegation.DelegationFragment
import ru.valnevio.volunteer.core.fragment.delegation.ImagePickerDelegate
import ru.valnevio.volunteer.core.fragment.delegation.UiDelegate
import ru.valnevio.volunteer.core.fragment.observe
import ru.valnevio.volunteer.core.fragment.parentViewModel
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.feature.auth.volunteer.reg.VRegStore

/**
 * Avatar stage. Shares the parent fragment's store; PickAvatar opens the image picker here, and
 * the picked image goes to the store as UploadAvatar.
 */
class VRegStage3Fragment : DelegationFragment() {

    private val store: VRegStore by parentViewModel()

    /**
     * An empty pick sends nothing; any URIs after the first are dropped.
     */
    private val imagePickerDelegate = ImagePickerDelegate { uris ->
        uris.firstOrNull()?.let { store.send(VRegStore.Msg.UploadAvatar(it)) }
    }

    private val msgConsumer = object : MsgConsumer<VRegStore.Msg> {
        override fun send(msg: VRegStore.Msg) {
            // PickAvatar still reaches the store after the picker is requested, so the store sees
            // it like any other message.
            if (msg == VRegStore.Msg.PickAvatar) {
                imagePickerDelegate.requestImagePicker(this@VRegStage3Fragment, false)
            }
            store.send(msg)
        }
    }

    private val uiDelegate = UiDelegate { VRegStage3Ui(requireContext(), msgConsumer) }

    override fun initDelegates() {
        addDelegate(uiDelegate)
        addDelegate(imagePickerDelegate)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bound reference takes uiDelegate.ui at this point, after the view has been created.
        observe(store.stateLiveData, uiDelegate.ui::render)
    }
}
