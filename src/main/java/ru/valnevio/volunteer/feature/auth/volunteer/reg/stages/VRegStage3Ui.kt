/*
 * Lays out the last volunteer registration stage: a 120dp square avatar, an upload progress view
 * and a pick button, with a send button in the stage layout. The pick button sends PickAvatar and
 * the send button sends SendRegistration; the hosting fragment turns PickAvatar into an image
 * picker request. render loads the avatar only when state.avatar is a success, shows progress
 * while it uploads, keeps the send button active only while all three stage checks pass, and puts
 * the button into progress while isInProgress holds.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.reg.stages

import android.content.Context
import android.view.Gravity
import android.widget.ImageView

import androidx.core.widget.NestedScrollView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.ui.ContinueButtonUi
import ru.valnevio.volunteer.core.ui.HollowButtonUi
import ru.valnevio.volunteer.core.ui.loadImage
import ru.valnevio.volunteer.core.ui.progressView
import ru.valnevio.volunteer.core.ui.setShown
import ru.valnevio.volunteer.feature.auth.volunteer.reg.VRegStore
import ru.valnevio.volunteer.feature.auth.regStageLayout

import splitties.dimensions.dip
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent

/**
 * Third registration stage: the avatar, picked and uploaded, and the button that sends the
 * registration.
 */
class VRegStage3Ui(
    override val ctx: Context,
    private val msgConsumer: MsgConsumer<VRegStore.Msg>
) : Ui {

    private val avatarImageView = view<ImageView> {
        scaleType = ImageView.ScaleType.CENTER_CROP
        // The grey background fills the square until an image has been loaded.
        setBackgroundResource(R.color.greyf2)
    }
    private val uploadingProgressView = progressView()
    private val pickButton = HollowButtonUi(ctx, R.string.action_pick_image) {
        msgConsumer.send(VRegStore.Msg.PickAvatar)
    }
    private val sendButton = ContinueButtonUi(ctx, R.string.reg_volunteer_send).apply {
        root.setOnClickListener { msgConsumer.send(VRegStore.Msg.SendRegistration) }
    }

    override val root: NestedScrollView = regStageLayout(R.string.reg_volunteer_3rd_stage_title, sendButton.root) {
        add(avatarImageView, lParams(dip(120), dip(120)) {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = dip(24)
        })
        add(uploadingProgressView, lParams(matchParent, wrapContent) {
            topMargin = dip(8)
        })
        add(pickButton.root, lParams(matchParent, wrapContent) {
            topMargin = dip(16)
        })
    }

    fun render(state: VRegStore.State) {
        (state.avatar as? Try.Success)?.let { avatarImageView.loadImage(it.value, true) }
        uploadingProgressView.setShown(state.isAvatarUploading)
        // The registration body needs every stage, so the button waits for all three.
        sendButton.setActive(state.isFirstStageValid() && state.isSecondStageValid() && state.isThirdStageValid())
        // Progress is set separately from the active state, so the button can be active and in
        // progress at once.
        sendButton.setProgress(state.isInProgress)
    }
}
