/*
 * Builds the legal info screen as a toolbar above a frame that holds a scrollable
 * headline-and-text column and a centered progress bar. The store's state reaches render, which
 * switches between the spinner and the content by visibility and fills in the texts. Errors are
 * handed to SnackManager, whose retry action sends Msg.Retry back to the store.
 */
package ru.valnevio.volunteer.feature.legal

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.styles.AndroidStyles
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.fragment.UpButtonHandler
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.ui.RegularToolbarUi
import ru.valnevio.volunteer.core.ui.SnackManager
import ru.valnevio.volunteer.core.ui.addTitleScrollListener
import ru.valnevio.volunteer.core.ui.wrapWithInsets

class LegalInfoUi(
    override val ctx: Context,
    private val msgConsumer: MsgConsumer<LegalInfoStore.Msg>,
    upButtonHandler: UpButtonHandler

) : Ui {

    /**
     * The title starts empty, and render fills it in once the info loads.
     */
    val toolbar = RegularToolbarUi(ctx, "", upButtonHandler::onUpClicked)

    val titleTextView = textView(theme = R.style.TextHeadline)
    private val contentTextView = textView(theme = R.style.TextRegular)
    private val loadingView = AndroidStyles(ctx).progressBar.default()

    private val contentLayout = verticalLayout {
        clipChildren = false

        // The sizes below are in dp converted to pixels, so at density 2.0 the 24dp side padding
        // becomes 48px.
        val density = context.resources.displayMetrics.density

        val padding = (24 * density).toInt()
        // Only the horizontal padding is set, and vertical spacing comes from the children's
        // margins.
        setPadding(padding, paddingTop, padding, paddingBottom)

        addView(titleTextView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            topMargin = (16 * density).toInt()
        })
        addView(contentTextView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            topMargin = (24 * density).toInt()
            bottomMargin = (24 * density).toInt()
        })

    }.let { content ->
        // The scroll view is created from the content's context and wraps it
        content.context.view(::NestedScrollView) {
            addView(
                content,
                FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                }
            )
            addTitleScrollListener(toolbar, titleTextView)
        }
    }

    /**
     * The content and the spinner share one frame, so render switches between them by visibility
     * alone, with the spinner centered over the area.
     */
    private val contentLoadingFrame = frameLayout {
        addView(
            contentLayout,
            FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
            }
        )
        addView(loadingView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })
    }

    /**
     * root is the result of wrapWithInsets rather than the column itself.
     */
    override val root = verticalLayout {
        addView(toolbar.root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        addView(contentLoadingFrame, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }.wrapWithInsets()

    private val snackManager = SnackManager()

    fun render(state: LegalInfoStore.State) {
        // This runs on every render with the current Try, including null and Success, and its
        // retry action sends Msg.Retry, which the store turns into a null state and a new fetch.
        snackManager.showError(root, state.legalInfo) { msgConsumer.send(LegalInfoStore.Msg.Retry) }
        val legalInfo = state.legalInfo
        when (legalInfo) {
            is Try.Success -> {
                loadingView.visibility = View.GONE
                contentLayout.visibility = View.VISIBLE
                toolbar.titleTextView.text = legalInfo.value.title
                titleTextView.text = legalInfo.value.title
                contentTextView.text = legalInfo.value.text
            }
            is Try.Failure -> {
                // On failure the content stays visible with whatever texts it last held, possibly
                // empty, and the error is shown only through the snack.
                loadingView.visibility = View.GONE
                contentLayout.visibility = View.VISIBLE
            }
            // Null covers both the first load and a retry in progress.
            null -> {
                loadingView.visibility = View.VISIBLE
                contentLayout.visibility = View.GONE
            }
        }
    }
}
