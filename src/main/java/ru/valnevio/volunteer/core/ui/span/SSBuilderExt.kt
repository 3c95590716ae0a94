package ru.valnevio.volunteer.core.ui.span

import android.text.SpannableStringBuilder

/**
 * Appends text covered by span.
 */
fun SpannableStringBuilder.appendSpan(text: CharSequence, span: Any, flags: Int): SpannableStringBuilder =
    append(text, span, flags)
