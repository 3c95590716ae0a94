/*
 * Holds the state of a report on one application: the typed details and up to three attached
 * images, each with its own upload result. Every message goes through update, which returns the
 * new state and an optional command. Upload commands put image URIs into an unbounded channel. One
 * coroutine takes them from the channel in order, uploads each on the IO dispatcher and sends the
 * result back as ImageUploaded. Sending the report posts it, deletes the local application,
 * publishes a removal event and then opens the thanks screen.
 */
package ru.valnevio.volunteer.feature.application.report

import android.net.Uri
import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.terrakok.cicerone.Router
import timber.log.Timber
import ru.valnevio.volunteer.NavDest
import ru.valnevio.volunteer.core.data.network.ApplicationApi
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao
import ru.valnevio.volunteer.core.entity.Image
import ru.valnevio.volunteer.core.entity.Report
import ru.valnevio.volunteer.core.images.ImageUploader
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.Next
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.type.EventPublisher
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.type.toTry
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationEvent
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationEventPublisher

class ReportStore(
    private val applicationId: String,
    private val applicationApi: ApplicationApi,
    private val applicationDao: DwellerApplicationDao,
    private val imageUploader: ImageUploader,
    private val applicationEventPublisher: ApplicationEventPublisher,
    private val appRouter: Router
) : StoreVM<ReportStore.State, ReportStore.Msg>() {

    data class State(
        val attachedImages: List<ImageUploadingState> = emptyList(),
        val details: String = "",
        val isInProgress: Boolean = false
    ) {
        // A report carries at most three images.
        val attachMoreCount get() = maxOf(0, 3 - attachedImages.size)
        val canAttachMoreImages get() = attachMoreCount > 0
        /**
         * An empty image list passes this check, so only the details must be non-blank.
         */
        val isValid get() = details.isNotBlank() &&
                attachedImages.all { it.uploadedImage is Try.Success }
    }

    /**
     * A null uploadedImage means the upload is queued or running and has no result yet.
     */
    data class ImageUploadingState(val imageUri: Uri, val uploadedImage: Try<Image>?)

    sealed class Msg {
        data class DetailsInput(val text: String) : Msg()
        object PickImages : Msg()
        data class ImagesPicked(val images: List<Uri>) : Msg()
        data class DetachImage(val imageUri: Uri) : Msg()
        data class RetryImageUploading(val imageUri: Uri) : Msg()
        data class ImageUploaded(val imageUri: Uri, val result: Try<Image>) : Msg()
        object SendReport : Msg()
        data class ReportSent(val result: Try<Unit>) : Msg()
    }

    val showImagePickerPublisher = EventPublisher<Int>()

    /**
     * The channel is unbounded, so send in uploadImage never waits, and its single reader runs the
     * uploads one at a time in the order they were queued.
     */
    private val imagesToUpload = Channel<Uri>(Channel.UNLIMITED)

    init {
        // This loop runs for as long as viewModelScope lives.
        viewModelScope.launch {
            for (imageUri in imagesToUpload) {
                Timber.d("REPORT: Start uploading $imageUri")

                val result = withContext(Dispatchers.IO) {
                    toTry { imageUploader.upload(imageUri) }
                }

                Timber.d("REPORT: Finish uploading $imageUri")
                // If the image was detached while it uploaded, ImageUploaded matches no entry and
                // the state stays the same, but a failure still shows an error.
                send(Msg.ImageUploaded(imageUri, result))
            }
        }
    }

    override fun init(parcelable: Parcelable?): Next<State, Msg> = upd(State())

    override fun update(state: State, msg: Msg): Next<State, Msg> = when (msg) {
        is Msg.DetailsInput -> {
            upd(state.copy(details = msg.text))
        }

        is Msg.PickImages -> {
            if (!state.canAttachMoreImages) {
                upd(state)
            } else {
                // The picker is told how many images are still allowed: with one image attached,
                // it receives 2.
                upd(state, showImagePicker(state.attachMoreCount))
            }
        }

        is Msg.ImagesPicked -> {
            val attachedUris = state.attachedImages.map { it.imageUri }
            // Picked URIs that are already attached are dropped before the cap. For example, with
            // 2 attached and 3 picked, one of them a repeat, 2 remain and take(1) keeps only the
            // first.
            val newImageStates = msg.images
                .filter { !attachedUris.contains(it) }
                .map { ImageUploadingState(it, null) }
            val newCappedImageStates = newImageStates.take(state.attachMoreCount)
            val cmd = Cmd.batch(*newCappedImageStates.map { uploadImage(it.imageUri) }.toTypedArray())
            val newState = state.copy(attachedImages = state.attachedImages + newCappedImageStates)

            upd(newState, cmd)
        }

        is Msg.RetryImageUploading -> {
            upd(
                state.copy(
                    attachedImages = state.attachedImages.map {
                        // The entry goes back to pending (null) before its URI is queued again.
                        if (it.imageUri == msg.imageUri) ImageUploadingState(it.imageUri, null)
                        else it
                    }
                ),
                uploadImage(msg.imageUri)
            )
        }

        is Msg.DetachImage -> {
            val newImageState = state.attachedImages.filter {
                it.imageUri != msg.imageUri
            }

            upd(state.copy(attachedImages = newImageState))
        }

        is Msg.ImageUploaded -> {
            val newState = state.attachedImages.map {
                if (it.imageUri == msg.imageUri) ImageUploadingState(it.imageUri, msg.result)
                else it
            }

            val cmd = when (msg.result) {
                is Try.Failure -> showError(msg.result.error)
                is Try.Success -> null
            }

            upd(state.copy(attachedImages = newState), cmd)
        }

        is Msg.SendReport -> {
            // The cast expects every attached image to hold a Try.Success, which is the condition
            // isValid checks.
            val uploaded = state.attachedImages
                .map { (it.uploadedImage as Try.Success<Image>).value.id }
            val report = Report(uploaded, state.details)
            val cmd = sendReport(report)

            // isInProgress stays true until ReportSent arrives, whether it succeeds or fails.
            upd (state.copy(isInProgress = true), cmd)
        }

        is Msg.ReportSent -> {
            when (msg.result) {
                is Try.Success -> {
                    upd (state.copy(isInProgress = false), goToThanksScreen())
                }
                is Try.Failure -> {
                    upd (state.copy(isInProgress = false), showError(msg.result.error))
                }
            }
        }
    }

    private fun goToThanksScreen(): Cmd<Msg> = Cmd.ofAction {
        // The back stack is replaced by the applications list with the thanks screen on top, so
        // going back from the thanks screen returns to the list.
        appRouter.newRootChain(
            NavDest.VApplicationsListScreen(),
            NavDest.ThanksScreen()
        )
    }

    private fun sendReport(report: Report): Cmd<Msg.ReportSent> = Cmd.ofFunc {
        val result = withContext(Dispatchers.IO) {
            // The steps run in order inside one toTry. An exception at any step skips the steps
            // after it and gives a Failure, so the application is deleted and the event is
            // published only after the post succeeds.
            toTry {
                applicationApi.postReport(applicationId, report)
                applicationDao.deleteApplication(applicationId)
                applicationEventPublisher.send(ApplicationEvent.Removed(applicationId))
            }
        }

        Msg.ReportSent(result)
    }

    private fun showImagePicker(maxImages: Int): Cmd<Msg> = Cmd.ofAction {
        showImagePickerPublisher.send(maxImages)
    }

    private fun uploadImage(uri: Uri): Cmd<Msg> = Cmd.ofAction {
        imagesToUpload.send(uri)
    }
}
