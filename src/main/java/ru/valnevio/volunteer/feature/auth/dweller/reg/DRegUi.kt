/*
 * Builds the dweller registration screen as a vertical column: a stages toolbar above a frame that
 * stacks all five stage views, with only one of them visible at a time. Every render passes the
 * whole DRegStore.State to the three form stages and its phone part to the phone and code views,
 * so each view holds current values whether or not it is shown. Visibility and input focus change
 * only when currentStage differs from the stage last applied, which shownStage records. All user
 * input leaves through the msgConsumer given to the constructor.
 */
package ru.valnevio.volunteer.feature.auth.dweller.reg

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import ru.valnevio.volunteer.core.fragment.UpButtonHandler
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.store.StoreUi
import ru.valnevio.volunteer.core.store.wrap
import ru.valnevio.volunteer.core.ui.InsetsLayout
import ru.valnevio.volunteer.core.ui.wrapWithInsets
import ru.valnevio.volunteer.feature.auth.StagesToolbarUi
import ru.valnevio.volunteer.feature.auth.dweller.reg.stages.DRegStage1Ui
import ru.valnevio.volunteer.feature.auth.dweller.reg.stages.DRegStage2Ui
import ru.valnevio.volunteer.feature.auth.dweller.reg.stages.DRegStage3Ui
import ru.valnevio.volunteer.feature.auth.phone.PhoneAuthUi
import ru.valnevio.volunteer.feature.auth.phone.SmsVerificationUi
import ru.valnevio.volunteer.feature.selection.SelectionHost

import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent

/**
 * The stages toolbar over the five stages of DRegStore, of which only the current one is shown.
 * The phone and code stages send their messages wrapped as DRegStore.Msg.Phone.
 */
class DRegUi(
    override val ctx: Context,
    msgConsumer: MsgConsumer<DRegStore.Msg>,
    selectionHost: SelectionHost,
    upButtonHandler: UpButtonHandler
) : StoreUi<DRegStore.State> {

    private val toolbarUi = StagesToolbarUi(ctx, DRegStore.STAGES_COUNT, upButtonHandler::onUpClicked)
    private val stage1Ui = DRegStage1Ui(ctx, msgConsumer)
    private val stage2Ui = DRegStage2Ui(ctx, msgConsumer, selectionHost)
    private val stage3Ui = DRegStage3Ui(ctx, msgConsumer, selectionHost)
    private val phoneAuthUi = PhoneAuthUi(ctx, msgConsumer.wrap(DRegStore.Msg::Phone)).apply {
        // The phone stage of this screen shows its legal info text view.
        getLegalInfoTextView().visibility = View.VISIBLE
    }
    private val smsVerificationUi = SmsVerificationUi(ctx, msgConsumer.wrap(DRegStore.Msg::Phone))

    // In stage order: index i is the view of currentStage i.
    private val stageViews: List<View> =
        listOf(stage1Ui.root, stage2Ui.root, stage3Ui.root, phoneAuthUi.root, smsVerificationUi.root)
    /**
     * -1 matches no stage index, so the first render always runs the visibility pass and, on stage
     * 3 or 4, the focus call; after that it holds the last currentStage applied.
     */
    private var shownStage = -1

    override val root: InsetsLayout = verticalLayout {
        add(toolbarUi.root, lParams(matchParent, wrapContent))
        add(FrameLayout(ctx).apply {
            // All five stage views stay attached to the frame for the screen's lifetime, each
            // filling it; switching stages only changes visibility, so every view keeps its own
            // view state.
            stageViews.forEach { addView(it, FrameLayout.LayoutParams(matchParent, matchParent)) }
        }, lParams(matchParent, matchParent))
    }.wrapWithInsets()

    /**
     * Renders every stage, hidden or not, so a view already shows current values at the moment it
     * becomes visible.
     */
    override fun render(state: DRegStore.State) {
        // The toolbar's first stage is only hidden here; this method never shows it again.
        if (state.skipFirstStage) toolbarUi.hideFirstStage()
        toolbarUi.renderCurrentStage(state.currentStage)
        stage1Ui.render(state)
        stage2Ui.render(state)
        stage3Ui.render(state)
        phoneAuthUi.render(state.phone)
        smsVerificationUi.render(state.phone)

        // The shownStage check limits the visibility pass and the focus calls to actual stage
        // changes, so repeated renders on the same stage, such as one per typed character, do not
        // refocus the input.
        if (state.currentStage != shownStage) {
            shownStage = state.currentStage
            // Example: currentStage 2 makes stage3Ui.root visible and sets the other four to GONE;
            // a value outside 0..4 leaves all five gone.
            stageViews.forEachIndexed { index, view ->
                view.visibility = if (index == state.currentStage) View.VISIBLE else View.GONE
            }
            // The phone and the code stage open with their input focused and the keyboard shown.
            when (state.currentStage) {
                3 -> phoneAuthUi.focusPhoneInput()
                4 -> smsVerificationUi.focusCodeInput()
            }
        }
    }

    /**
     * Forwards only to the code stage's timer; it is not called from render, so its caller decides
     * how often the timer is updated.
     */
    fun updateTimer() {
        smsVerificationUi.updateTimer()
    }
}
