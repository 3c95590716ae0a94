/*
 * Lays out the third stage of the dweller's application: a district picker, an address field, a
 * date picker in FutureDate mode and a continue button, with a caption built by
 * RegUiExtKt.createApplicationRulesTextView. The district picker asks the SelectionHost for a
 * TYPE_REGION dialog instead of sending a message, while the address and date go out as
 * AddressInput and DateSelected. render writes region, address and targetDate back from the state
 * and enables continue while state.isThirdStageValid() holds.
 */
package ru.valnevio.volunteer.feature.auth.dweller.reg.stages

import android.content.Context

import androidx.core.widget.NestedScrollView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.ui.ContinueButtonUi
import ru.valnevio.volunteer.core.ui.input.DateInputUi
import ru.valnevio.volunteer.core.ui.input.SelectionInputUi
import ru.valnevio.volunteer.core.ui.input.TextInputUi
import ru.valnevio.volunteer.feature.auth.RegUiExtKt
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
 * Third stage: the district, picked in the selection dialog, and the optional address and date.
 * Its caption links the rules the application is sent under.
 */
class DRegStage3Ui(
    override val ctx: Context,
    private val msgConsumer: MsgConsumer<DRegStore.Msg>,
    private val selectionHost: SelectionHost
) : Ui {

    private val regionSelection = SelectionInputUi(ctx, R.string.reg_region_hint) {
        selectionHost.onRequestSelectionDialog(SelectableValue.TYPE_REGION)
    }
    private val addressInput = TextInputUi(ctx, R.string.reg_address_hint, { msgConsumer.send(DRegStore.Msg.AddressInput(it)) }, true)
    /**
     * Every date the picker reports is sent on as DateSelected; this view does no checking of its
     * own.
     */
    private val dateSelection = DateInputUi(ctx, R.string.reg_date_hint, DateInputUi.Mode.FutureDate) {
        msgConsumer.send(DRegStore.Msg.DateSelected(it))
    }
    private val continueButton = ContinueButtonUi(ctx, R.string.button_continue).apply {
        root.setOnClickListener { msgConsumer.send(DRegStore.Msg.Continue) }
    }

    /**
     * this is passed while root is still being initialized, so root is not yet set when the
     * caption is built.
     */
    override val root: NestedScrollView = regStageLayout(
        R.string.reg_dweller_3rd_stage_title,
        continueButton.root,
        RegUiExtKt.createApplicationRulesTextView(this)
    ) {
        add(regionSelection.root, lParams(matchParent, wrapContent) {
            topMargin = dip(24)
        })
        add(addressInput.root, lParams(matchParent, wrapContent) {
            topMargin = dip(8)
        })
        add(dateSelection.root, lParams(matchParent, wrapContent) {
            topMargin = dip(8)
        })
    }

    fun render(state: DRegStore.State) {
        // region is nullable; before a district is picked, setSelectionValue gets null.
        regionSelection.setSelectionValue(state.region?.value)
        addressInput.render(state.address)
        dateSelection.setSelectedDate(state.targetDate)
        // Recomputed on every render, so the button follows the district, address and date as they
        // change.
        continueButton.setActive(state.isThirdStageValid())
    }
}
