/*
 * Lays out the second volunteer registration stage as a scrolling stage layout: an education
 * picker, experience and achievements text fields, and a continue button. The picker opens a
 * TYPE_EDUCATION dialog through the SelectionHost rather than sending a message, the text fields
 * send ExperienceInput and AchievementsInput on each change, and the button sends Continue. render
 * shows the picked education's value, writes both texts back and enables continue while
 * state.isSecondStageValid() holds.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.reg.stages

import android.content.Context

import androidx.core.widget.NestedScrollView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.ui.ContinueButtonUi
import ru.valnevio.volunteer.core.ui.input.SelectionInputUi
import ru.valnevio.volunteer.core.ui.input.TextInputUi
import ru.valnevio.volunteer.feature.auth.volunteer.reg.VRegStore
import ru.valnevio.volunteer.feature.selection.SelectionHost
import ru.valnevio.volunteer.feature.selection.data.SelectableValue
import ru.valnevio.volunteer.feature.auth.regStageLayout

import splitties.dimensions.dip
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.wrapContent

/**
 * Second registration stage: education, picked in the selection dialog, experience and
 * achievements. Input only goes out as messages; render writes the store's state back.
 */
class VRegStage2Ui(
    override val ctx: Context,
    private val msgConsumer: MsgConsumer<VRegStore.Msg>,
    private val selectionHost: SelectionHost
) : Ui {

    // The picked education comes back through the host's onItemSelected and then render.
    private val educationSelection = SelectionInputUi(ctx, R.string.reg_education_hint) {
        // The dialog belongs to the host, so this lambda returns nothing and keeps no result.
        selectionHost.onRequestSelectionDialog(SelectableValue.TYPE_EDUCATION)
    }
    private val experienceInput = TextInputUi(ctx, R.string.reg_experience_hint, { msgConsumer.send(VRegStore.Msg.ExperienceInput(it)) }, false)
    private val achievementsInput = TextInputUi(ctx, R.string.reg_achievements_hint, { msgConsumer.send(VRegStore.Msg.AchievementsInput(it)) }, false)
    private val continueButton = ContinueButtonUi(ctx, R.string.button_continue).apply {
        root.setOnClickListener { msgConsumer.send(VRegStore.Msg.Continue) }
    }

    override val root: NestedScrollView = regStageLayout(R.string.reg_volunteer_2nd_stage_title, continueButton.root) {
        add(educationSelection.root, lParams(matchParent, wrapContent) {
            topMargin = dip(24)
        })
        add(experienceInput.root, lParams(matchParent, wrapContent) {
            topMargin = dip(8)
        })
        add(achievementsInput.root, lParams(matchParent, wrapContent) {
            topMargin = dip(8)
        })
    }

    fun render(state: VRegStore.State) {
        // education is nullable; before one is picked, setSelectionValue gets null.
        educationSelection.setSelectionValue(state.education?.value)
        experienceInput.render(state.experience)
        achievementsInput.render(state.achievements)
        // Recomputed on every render, so the button follows the education, experience and
        // achievements as they change.
        continueButton.setActive(state.isSecondStageValid())
    }
}
