/*
 * Builds a volunteer's list of applications in code and keeps it in step with store state. A
 * collapsing app bar holds a title, a profile button and a progress bar. Under the bar, a recycler
 * view of applications and an empty-list message share the coordinator's scrolling behavior. Taps
 * on the profile button, taps on items and snackbar retries only send messages through
 * msgConsumer, and render maps each state back onto the views. Properties initialise in
 * declaration order, so each child view is declared before the layout that adds it.
 */
package ru.valnevio.volunteer.feature.application.volunteer.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.entity.DApplication
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.store.StoreUi
import ru.valnevio.volunteer.core.ui.InsetsLayout
import ru.valnevio.volunteer.core.ui.SnackManager
import ru.valnevio.volunteer.core.ui.addCircleRipple
import ru.valnevio.volunteer.core.ui.progressView
import ru.valnevio.volunteer.core.ui.recycler.adapter.AdapterDelegate
import ru.valnevio.volunteer.core.ui.recycler.adapter.adapter
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi
import ru.valnevio.volunteer.core.ui.recycler.item.UiViewHolder
import ru.valnevio.volunteer.core.ui.recycler.submitList
import ru.valnevio.volunteer.core.ui.wrapWithInsets
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationItemUi
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.coordinatorlayout.coordinatorLayout
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.textView
import splitties.views.dsl.material.appBarLayout
import splitties.views.dsl.recyclerview.recyclerView

internal class VApplicationsListUi(
  override val ctx: Context,
  private val msgConsumer: MsgConsumer<VApplicationsListStore.Msg>
) : StoreUi<VApplicationsListStore.State> {

  private val titleTextView = textView(theme = R.style.TextHeadline) {
    setText(R.string.applications_list_title)
    // A pivot at the left edge and bottom makes scaling shrink the title toward its bottom-left
    // corner, so it stays against its left and bottom margins.
    pivotX = 0f
    pivotY = 1f
  }

  private val profileTextView = textView(theme = R.style.TextBody) {
    setText(R.string.applications_list_profile)
    isClickable = true
    isFocusable = true

    // 10dp padding on every side enlarges the touch area that the circular ripple covers.
    val padding = dip(10)
    setPadding(padding, padding, padding, padding)
    addCircleRipple()

    setOnClickListener { msgConsumer.send(VApplicationsListStore.Msg.OpenProfile) }
  }

  private val progressView: View = progressView()

  @SuppressLint("RtlHardcoded")
  private val appBarLayout: AppBarLayout = appBarLayout(R.id.app_bar_layout) {
    addView(
        frameLayout {
          addView(titleTextView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
            leftMargin = dip(24)
            bottomMargin = dip(16)
          })
          addView(profileTextView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.RIGHT
            topMargin = dip(7)
            rightMargin = dip(14)
          })
          // With the 128dp height below, this 56dp minimum means EXIT_UNTIL_COLLAPSED lets the bar
          // scroll 128 - 56 = 72dp before it stops, which is the dip(72) used in the offset
          // listener.
          minimumHeight = dip(56)
          addView(progressView, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
          })
        }, AppBarLayout.LayoutParams(MATCH_PARENT, dip(128)).apply {
      scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
      scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
          AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
    })

    // Shrinks and lowers the title and moves the profile button along as the bar collapses
    addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
      val offsetRaw = -offset.toFloat()
      // Progress runs from 0 when the bar is expanded to 1 after 72dp of collapse. At 36dp it is
      // 0.5, giving a title scale of 1 - 0.23 * 0.5 = 0.885 and a shift of 4dp downward. Fully
      // collapsed, the scale is 0.77 and the shift is 8dp.
      val scrollOffsetProgress = offsetRaw / dip(72)
      val titleScaleFactor = 1 - 0.23f * scrollOffsetProgress
      with(titleTextView) {
        translationY = scrollOffsetProgress * dip(8)
        scaleX = titleScaleFactor
        scaleY = titleScaleFactor
      }
      // Moving the button down by the same amount the bar moved up holds it in place on screen
      // while the bar collapses.
      profileTextView.translationY = offsetRaw
    })

    setBackgroundResource(R.color.white)
  }

  private val applicationsRecyclerView: RecyclerView =
    recyclerView(R.id.recycler_view) {
      // Each setPadding call changes only some sides and keeps the rest, so the final padding is
      // top 2dp, bottom 18dp and left and right 24dp.
      val topPadding = dip(2)
      setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
      val bottomPadding = dip(18)
      setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
      val horizontalPadding = dip(24)
      setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
      // Turning clipping off lets items scroll through the padding instead of being cut off at its
      // edge.
      setClipToPadding(false)
      setLayoutManager(LinearLayoutManager(ctx))
      setAdapter(
          adapter(ApplicationItemUi.Diff()) {
            // This is the only delegate and it accepts only DApplication items, so the list is
            // meant to hold applications. A tap on an item sends ApplicationClicked with that
            // application.
            delegates += object : AdapterDelegate<Any?> {
              override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                return UiViewHolder(
                    ApplicationItemUi(ctx) { application ->
                      msgConsumer.send(
                          VApplicationsListStore.Msg.ApplicationClicked(application)
                      )
                    }
                )
              }

              override fun onBindViewHolder(item: Any?, viewHolder: RecyclerView.ViewHolder) {
                @Suppress("UNCHECKED_CAST")
                (viewHolder as UiViewHolder<DApplication>).ui.bind(item as DApplication)
              }

              override fun isForItem(item: Any?): Boolean {
                return item is DApplication
              }
            }
          }
      )
      setVerticalScrollBarEnabled(false)
    }

  private val emptyApplicationsTextView = textView(theme = R.style.TextBody) {
    val topPadding = dip(8)
    setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
    val horizontalPadding = dip(24)
    setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
    setTextColor(color(R.color.grey8c))
    setText(R.string.applications_empty)
    visibility = View.GONE
  }

  private val coordinatorLayout: CoordinatorLayout = coordinatorLayout(R.id.coordinator_layout) {
    addView(appBarLayout, CoordinatorLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
      gravity = Gravity.NO_GRAVITY
    })
    addView(applicationsRecyclerView, CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
      gravity = Gravity.NO_GRAVITY
      behavior = AppBarLayout.ScrollingViewBehavior()
    })
    // The empty message gets the same ScrollingViewBehavior as the list, so it is placed below the
    // app bar rather than behind it.
    addView(emptyApplicationsTextView, CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
      gravity = Gravity.NO_GRAVITY
      behavior = AppBarLayout.ScrollingViewBehavior()
    })
  }

  override val root: InsetsLayout = coordinatorLayout.wrapWithInsets()

  private val snackManager = SnackManager()

  override fun render(state: VApplicationsListStore.State) {
    // Called on every render with the current refreshError; a retry from the snackbar sends
    // Refresh.
    snackManager.showError(coordinatorLayout, state.refreshError) {
      msgConsumer.send(VApplicationsListStore.Msg.Refresh)
    }
    // The progress bar shows before the first list arrives (applications is null) and during any
    // refresh.
    progressView.isVisible = state.applications == null || state.isInRefresh
    // While the list is still null, neither view's visibility is touched, so the empty message
    // keeps its initial GONE.
    state.applications?.let {
      applicationsRecyclerView.submitList(it)
      // Exactly one of the two views is visible; an empty list shows the message instead of a
      // blank recycler.
      if (it.isEmpty()) {
        emptyApplicationsTextView.visibility = View.VISIBLE
        applicationsRecyclerView.visibility = View.GONE
      } else {
        emptyApplicationsTextView.visibility = View.GONE
        applicationsRecyclerView.visibility = View.VISIBLE
      }
    }
  }
}
