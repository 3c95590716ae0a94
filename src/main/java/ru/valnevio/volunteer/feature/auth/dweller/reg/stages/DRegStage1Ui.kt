/*
 * Lays out the first stage of the dweller's application as a scrolling stage layout with two text
 * fields and a continue button. Each change goes out as a GivenNameInput or FamilyNameInput
 * message and the button sends Continue; render then writes the store's names back into the fields
 * and enables the button only while state.isFirstStageValid() holds.
 */
package ru.valnevio.volunteer.feature.auth.dweller.reg.stages

import android.content.Context

import androidx.core.widget.NestedScrollView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.ui.ContinueButtonUi
import ru.valnevio.volunteer.core.ui.input.TextInputUi
import ru.valnevio.volunteer.feature.auth.dweller.reg.DRegStore
import ru.valnevio.volunteer.feature.auth.regStageLayout

import splitties.dimensions.dip
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.wrapContent

/**
 * First stage of the dweller's application: given and family name.
 */
class DRegStage1Ui(
    override val ctx: Context,
    private val msgConsumer: MsgConsumer<DRegStore.Msg>
) : Ui {

    private val givenNameInput = TextInputUi(ctx, R.string.reg_given_name_hint, { msgConsumer.send(DRegStore.Msg.GivenNameInput(it)) }, true)
    private val familyNameInput = TextInputUi(ctx, R.string.reg_family_name_hint, { msgConsumer.send(DRegStore.Msg.FamilyNameInput(it)) }, true)
    private val continueButton = ContinueButtonUi(ctx, R.string.button_continue).apply {
        root.setOnClickListener { msgConsumer.send(DRegStore.Msg.Continue) }
    }

    override val root: NestedScrollView = regStageLayout(R.string.reg_dweller_1st_stage_title, continueButton.root) {
        add(givenNameInput.root, lParams(matchParent, wrapContent) {
            topMargin = dip(24)
        })
        add(familyNameInput.root, lParams(matchParent, wrapContent) {
            topMargin = dip(8)
        })
    }

    fun render(state: DRegStore.State) {
        givenNameInput.render(state.givenName)
        familyNameInput.render(state.familyName)
        // Recomputed on every render, so the button follows validity as the names change.
        continueButton.setActive(state.isFirstStageValid())
    }
}
