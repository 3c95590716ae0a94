package ru.valnevio.volunteer.feature.auth

import android.view.View
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.ui.wrapInNestedScrollView

import splitties.dimensions.dip
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.horizontalPadding

/**
 * A registration stage: its title, the fields [addFields] adds, and the button (with the
 * [caption] over it, if any) pushed to the bottom; the whole scrolls.
 */
fun Ui.regStageLayout(
    @StringRes titleRes: Int,
    button: View,
    caption: View? = null,
    addFields: LinearLayout.() -> Unit
): NestedScrollView = verticalLayout {
    horizontalPadding = dip(24)
    add(textView(theme = R.style.TextHeadline) {
        setText(titleRes)
    }, lParams(wrapContent, wrapContent) {
        topMargin = dip(16)
    })
    addFields()
    // Weighted spacer pushing the caption and the button to the bottom
    add(View(ctx), lParams(wrapContent, wrapContent) {
        weight = 1f
        topMargin = dip(24)
    })
    if (caption != null) {
        add(caption, lParams(matchParent, wrapContent) {
            bottomMargin = dip(12)
        })
    }
    add(button, lParams(matchParent, wrapContent) {
        if (caption == null) topMargin = dip(12)
        bottomMargin = dip(24)
    })
}.wrapInNestedScrollView { isFillViewport = true }
