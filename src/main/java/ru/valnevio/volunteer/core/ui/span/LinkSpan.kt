package ru.valnevio.volunteer.core.ui.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * R.color.blue, for links that name no colour.
 */
private const val DEFAULT_LINK_COLOR = 0xFF2F6FEB.toInt()

/**
 * Clickable text in the given colour that runs onClickAction when tapped.
 */
class LinkSpan(
    private val color: Int,
    private val onClickAction: () -> Unit
) : ClickableSpan() {

    /**
     * The default-argument form Java callers use: bit 1 of mask takes the default colour.
     */
    constructor(color: Int, onClickAction: () -> Unit, mask: Int, marker: DefaultConstructorMarker?) :
        this(if (mask and 1 != 0) DEFAULT_LINK_COLOR else color, onClickAction)

    override fun onClick(widget: View) = onClickAction()

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
    }
}
