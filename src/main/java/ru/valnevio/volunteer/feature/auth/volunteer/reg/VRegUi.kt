/*
 * Builds the volunteer registration layout: a stages toolbar sized by VRegStore.STAGES_COUNT on
 * top and a frame with id R.id.container filling the rest, where the hosting fragment places the
 * stage fragments. The toolbar is public so the host can set its current stage, and its up button
 * calls the given UpButtonHandler.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.reg

import android.content.Context

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.fragment.UpButtonHandler
import ru.valnevio.volunteer.core.ui.InsetsLayout
import ru.valnevio.volunteer.core.ui.wrapWithInsets
import ru.valnevio.volunteer.feature.auth.StagesToolbarUi

import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent

/**
 * The stages toolbar on top and, below it, the container the stage fragments are shown in.
 */
class VRegUi(override val ctx: Context, upButtonHandler: UpButtonHandler) : Ui {

    val stagesToolbarUi = StagesToolbarUi(ctx, VRegStore.STAGES_COUNT) { upButtonHandler.onUpClicked() }

    override val root: InsetsLayout = verticalLayout {
        add(stagesToolbarUi.root, lParams(matchParent, wrapContent))
        // This id has to match the container the host replaces stage fragments in.
        add(frameLayout(R.id.container), lParams(matchParent, matchParent))
    }.wrapWithInsets()
}
