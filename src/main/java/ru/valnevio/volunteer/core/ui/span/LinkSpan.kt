package ru.valnevio.volunteer.core.ui.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * R.color.blue, for links that name no colour.
 */
private const val DEFAULT_LINK_COLOR = 0xFF2F6FEB.toInt()

/**
 * Clickable text in the given colour that runs onClickAction when tapped.
 */
class LinkSpan(
    private val color: Int = DEFAULT_LINK_COLOR,
    private val onClickAction: () -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) = onClickAction()

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
    }
}
