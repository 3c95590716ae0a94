/*
 * Lays out the second stage of the dweller's application: a category picker, a details text field
 * and a continue button. Tapping the picker sends no message; it asks the SelectionHost to open a
 * dialog of TYPE_CATEGORY values. The details field sends DetailsInput on each change and the
 * button sends Continue. render shows the chosen category's value, writes the details back and
 * enables continue while state.isSecondStageValid() holds.
 */
package ru.valnevio.volunteer.feature.auth.dweller.reg.stages

import android.content.Context

import androidx.core.widget.NestedScrollView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.ui.ContinueButtonUi
import ru.valnevio.volunteer.core.ui.input.SelectionInputUi
import ru.valnevio.volunteer.core.ui.input.TextInputUi
import ru.valnevio.volunteer.feature.auth.dweller.reg.DRegStore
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
 * Second stage: the category of help, picked in the selection dialog, and its details.
 */
class DRegStage2Ui(
    override val ctx: Context,
    private val msgConsumer: MsgConsumer<DRegStore.Msg>,
    private val selectionHost: SelectionHost
) : Ui {

    // The picked category comes back through the host's onItemSelected and then render.
    private val categorySelection = SelectionInputUi(ctx, R.string.reg_category_hint) {
        // The dialog belongs to the host, so this lambda returns nothing and keeps no result.
        selectionHost.onRequestSelectionDialog(SelectableValue.TYPE_CATEGORY)
    }
    private val detailsInput = TextInputUi(ctx, R.string.reg_details_hint, { msgConsumer.send(DRegStore.Msg.DetailsInput(it)) }, false)
    private val continueButton = ContinueButtonUi(ctx, R.string.button_continue).apply {
        root.setOnClickListener { msgConsumer.send(DRegStore.Msg.Continue) }
    }

    override val root: NestedScrollView = regStageLayout(R.string.reg_dweller_2nd_stage_title, continueButton.root) {
        add(categorySelection.root, lParams(matchParent, wrapContent) {
            topMargin = dip(24)
        })
        add(detailsInput.root, lParams(matchParent, wrapContent) {
            topMargin = dip(8)
        })
    }

    fun render(state: DRegStore.State) {
        // applicationCategory is nullable; before a category is picked, setSelectionValue gets
        // null.
        categorySelection.setSelectionValue(state.applicationCategory?.value)
        detailsInput.render(state.details)
        // Recomputed on every render, so the button follows the picked category and the details.
        continueButton.setActive(state.isSecondStageValid())
    }
}
