/*
 * Extension helpers for views built with Splitties and the Android framework: they cover ripples,
 * wrapping a view in a scroll, card or insets container, status bar setup, a progress bar,
 * swapping text without firing a watcher, Glide image loading and toolbar title behaviour. Three
 * of them (the NestedScrollView listener, the RecyclerView listener and the AppBarLayout offset
 * listener) follow one pattern. Each compares a title view's position with the current scroll
 * amount and then toggles the visibility and elevation of a RegularToolbarUi's title. Each wrap
 * helper adds the receiver as a child of a new container, so the receiver must not already have a
 * parent, or addView throws.
 */
package ru.valnevio.volunteer.core.ui

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.entity.Image

import splitties.dimensions.dip
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.view

/**
 * Below API 21 the attribute is not resolved, so value.resourceId stays 0 and
 * setBackgroundResource(0) clears the background instead of adding a borderless ripple.
 */
fun View.addCircleRipple() {
    val value = TypedValue()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)
    }
    setBackgroundResource(value.resourceId)
}

/**
 * Same as addCircleRipple but with the bounded ripple, so the effect is clipped to the view's
 * bounds.
 */
fun View.addRipple() {
    val value = TypedValue()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
    }
    setBackgroundResource(value.resourceId)
}

/**
 * View.foreground is only settable from API 23, hence the M check; on older devices the view is
 * left unchanged.
 */
fun View.addForegroundRipple() {
    val value = TypedValue()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        foreground = context.getDrawable(value.resourceId)
    }
}

/**
 * Raises the toolbar to 4dp once scrollY reaches the title's top and shows the toolbar title once
 * the title's bottom has scrolled past. Example: title y=100, height 40: at scrollY 100 the
 * toolbar gets elevation, but its title stays invisible until scrollY 140.
 */
fun NestedScrollView.addTitleScrollListener(toolbar: RegularToolbarUi, scrollTitleView: TextView) {
    val listener = ViewTreeObserver.OnScrollChangedListener {
        if (scrollTitleView.y <= scrollY) {
            ViewCompat.setElevation(toolbar.root, dip(4f))
        } else {
            ViewCompat.setElevation(toolbar.root, dip(0f))
        }
        if (scrollTitleView.y + scrollTitleView.height <= scrollY) {
            toolbar.titleTextView.visibility = View.VISIBLE
        } else {
            toolbar.titleTextView.visibility = View.INVISIBLE
        }
    }
    // The listener is removed on detach, and the empty attach callback does not add it back, so
    // after a reattach the toolbar no longer follows scrolling.
    viewTreeObserver.addOnScrollChangedListener(listener)
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(view: View) {
            viewTreeObserver.removeOnScrollChangedListener(listener)
        }

        override fun onViewAttachedToWindow(view: View) {
        }
    })
    // Once laid out, the title's y is valid, so the state is synced immediately; otherwise the
    // first sync waits for the next layout pass.
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        listener.onScrollChanged() // Force update
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removing itself makes this a one-shot sync after the first layout.
                view.removeOnLayoutChangeListener(this)
                listener.onScrollChanged()
            }
        })
    }
}

/**
 * The receiver becomes the sole child, with full width and the given height; initView runs after
 * the child is added.
 */
fun View.wrapInNestedScrollView(
    id: Int = View.NO_ID,
    height: Int = FrameLayout.LayoutParams.WRAP_CONTENT,
    initView: NestedScrollView.() -> Unit = {}
): NestedScrollView {
    val result = NestedScrollView(context).apply { this.id = id }
    result.addView(this,
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            height)
            .apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
            }
    )
    result.initView()
    return result
}

/**
 * Same wrapping as wrapInNestedScrollView but into a MaterialCardView, which lays out children as
 * a FrameLayout.
 */
fun View.wrapInMaterialCard(
    id: Int = View.NO_ID,
    height: Int = FrameLayout.LayoutParams.WRAP_CONTENT,
    initView: MaterialCardView.() -> Unit = {}
): MaterialCardView {
    val result = MaterialCardView(context).apply { this.id = id }
    result.addView(this,
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            height
            )
            .apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
            }
    )
    result.initView()
    return result
}

/**
 * Creates an InsetsLayout through Splitties' view factory, passing id, theme and initView through
 * unchanged.
 */
fun Ui.insetsLayout(
    id: Int = View.NO_ID,
    theme: Int = 0,
    initView: InsetsLayout.() -> Unit = {}
): InsetsLayout {
    return view({ InsetsLayout(it) }, id, theme, initView)
}

/**
 * Lets content draw behind the status bar. On API 23+ the light-status-bar flag gives dark icons
 * over a transparent bar; API 21–22 have no such flag, so the bar is made black to keep light
 * icons readable. Below 21 nothing changes.
 */
fun Activity.setTransparentStatusBar() {
    val decorView = window.decorView
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // OR-ed onto the flags set just above so the layout flags are kept.
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.TRANSPARENT
        } else {
            // This window flag is needed for statusBarColor to be drawn.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
        }
    }
}

fun Ui.plainView(
    id: Int = View.NO_ID,
    theme: Int = 0,
    initView: View.() -> Unit = {}
): View {
    return view({ View(it) }, id, theme, initView)
}

/**
 * Horizontal indeterminate bar that starts GONE; the -6dp bottom padding reduces the height it
 * takes in the layout by 6dp.
 */
fun Ui.progressView(): ContentLoadingProgressBar {
    return view({ ContentLoadingProgressBar(it) }, View.NO_ID, R.style.Widget_AppCompat_ProgressBar_Horizontal) {
        visibility = View.GONE
        isIndeterminate = true
        setPadding(paddingLeft, paddingTop, paddingRight, dip(-6))
    }
}

/**
 * show() and hide() go through ContentLoadingProgressBar's delays, so the visibility may change
 * later rather than at once.
 */
fun ContentLoadingProgressBar.setShown(isShown: Boolean) {
    if (isShown) show() else hide()
}

/**
 * The watcher is detached during the replace so it sees no change events, and then it is attached
 * again. Note that this adds it even if it was not registered before. Identical text is skipped,
 * so the editable and its spans stay untouched.
 */
fun EditText.updateText(watcher: TextWatcher, newText: String) {
    removeTextChangedListener(watcher)
    val editable = text
    if (!newText.contentEquals(editable)) {
        val newEditable = SpannableString(newText)
        // Spans of the old text that lie within [0, new length) are copied to the same offsets, so
        // formatting near the start survives the replace.
        TextUtils.copySpansFrom(editable, 0, newEditable.length, null, newEditable, 0)
        editable.replace(0, editable.length, newEditable)
    }
    addTextChangedListener(watcher)
}

fun EditText.showKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, 0)
}

/**
 * 10dp padding on every side enlarges the touch target around the arrow; clickable and focusable
 * make the ripple and key focus work, and a click runs onUpAction.
 */
fun Ui.toolbarUpButton(onUpAction: () -> Unit): ImageView {
    return view<ImageView> {
        val padding = dip(10)
        setPadding(padding, padding, padding, padding)
        setImageResource(R.drawable.ic_arrowback)
        isClickable = true
        isFocusable = true
        addCircleRipple()
        setOnClickListener {
            onUpAction()
        }
    }
}

/**
 * The colour resource becomes a single-state tint list, applied through ImageViewCompat so it also
 * works below API 21.
 */
fun ImageView.setTintRes(@ColorRes value: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, value)))
}

/**
 * Converts sp to pixels and truncates the result; e.g. 15sp at a scaled density of 1.5 gives 22.5,
 * returned as 22.
 */
fun Ui.sp(value: Int): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(),
        ctx.resources.displayMetrics)
        .toInt()
}

/**
 * Loads the image's original URL; with withOptions set, the result is cropped to a circle.
 */
fun ImageView.loadImage(image: Image, withOptions: Boolean = false) {
    Glide.with(this)
        .load(image.originalUrl)
        .apply {
            if (withOptions) apply(
                RequestOptions.circleCropTransform()
            )
        }
        .into(this)
}

fun ImageView.loadUri(uri: Uri) {
    Glide.with(this)
        .load(uri)
        .into(this)
}

/**
 * layoutManager must be a LinearLayoutManager, or the cast in onScrolled throws.
 */
fun RecyclerView.addHideTitleOnScroll(toolbarUi: RegularToolbarUi) {
    addOnScrollListener(object: RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // Any position other than 0 shows the title: the header item is partly or fully off
            // screen, or the list is empty and NO_POSITION (-1) comes back.
            val position = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (position == 0) {
                val viewItem = layoutManager.findViewByPosition(position)
                // The lookup runs until the title is found; if item 0 has no R.id.title_view, the
                // method returns without changing the toolbar.
                if (titleView == null) {
                    titleView = viewItem?.findViewById<View>(R.id.title_view)
                }
                val localTitle = titleView ?: return
                // The title's y is relative to its item, so the item's y is added to get its
                // offset within the list; a negative sum means the title has moved above the
                // list's top edge.
                if (localTitle.y + viewItem!!.y < 0) {
                    showToolbarTitle()
                } else {
                    hideToolbarTitle()
                }
            } else {
                showToolbarTitle()
            }
        }

        // Title view of item 0, cached per listener after the first successful lookup.
        private var titleView: View? = null

        private fun hideToolbarTitle() {
            toolbarUi.titleTextView.visibility = View.INVISIBLE
            ViewCompat.setElevation(toolbarUi.root, dip(0f))
        }

        private fun showToolbarTitle() {
            toolbarUi.titleTextView.visibility = View.VISIBLE
            ViewCompat.setElevation(toolbarUi.root, dip(8f))
        }
    })
}

/**
 * A frame holds the content pushed 56dp down, with the toolbar on top. Its 56dp minimum height,
 * together with EXIT_UNTIL_COLLAPSED, lets the frame scroll away until only the toolbar's height
 * remains.
 */
fun Ui.collapsingAppBar(
    toolbarUi: RegularToolbarUi,
    titleTextView: TextView,
    collapsingContentView: View
): AppBarLayout {
    return view<AppBarLayout> {
        clipChildren = false
        clipToPadding = false
        addView(frameLayout {
            addView(collapsingContentView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                    val toolbarHeight = dip(56)
                    topMargin = toolbarHeight
                })
            addView(toolbarUi.root, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                })
            minimumHeight = dip(56)
            clipChildren = false
            clipToPadding = false
        }, AppBarLayout.LayoutParams(
            AppBarLayout.LayoutParams.MATCH_PARENT,
            AppBarLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Default flag first, then the collapsing flags replace it
            scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With no outline provider the app bar casts no elevation shadow; the toolbar's own
            // elevation is set in the offset listener.
            outlineProvider = null
        }
        addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Hide title view on toolbar
                toolbarUi.root.translationY = -verticalOffset.toFloat()
                // verticalOffset is 0 when expanded and negative while collapsing, and translating
                // by its negation keeps the toolbar at the top while the frame scrolls. Example:
                // offset -80 gives translationY 80; a title with y 40 and height 30 ends at 70 ≤
                // 80, so the toolbar title shows at 8dp elevation.
                if (titleTextView.y + titleTextView.height <= -verticalOffset) {
                    toolbarUi.titleTextView.visibility = View.VISIBLE
                    ViewCompat.setElevation(toolbarUi.root, dip(8f))
                } else {
                    toolbarUi.titleTextView.visibility = View.INVISIBLE
                    ViewCompat.setElevation(toolbarUi.root, dip(0f))
                }
            }
        })
        setBackgroundResource(R.color.white)
    }
}

/**
 * Unlike the other wrappers, initView runs before the receiver is added, so children added there
 * come before the receiver in child order; the receiver fills the layout.
 */
fun View.wrapWithInsets(initView: InsetsLayout.() -> Unit = {}): InsetsLayout {
    val layout = InsetsLayout(context)
    layout.initView()
    layout.addView(this, ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT))
    return layout
}
