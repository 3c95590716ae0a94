package ru.valnevio.volunteer.feature.application.complete

import ru.valnevio.volunteer.core.fragment.UpButtonHandler
import ru.valnevio.volunteer.feature.selection.SelectionHost

/**
 * What FeedbackUi asks of its screen: the "Mark" selection dialog and the up button.
 */
interface FeedbackHost : SelectionHost, UpButtonHandler
