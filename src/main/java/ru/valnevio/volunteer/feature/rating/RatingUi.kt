/*
 * Builds the rating screen as a view tree and redraws it from each store state. The constructor
 * puts a collapsing app bar (toolbar, title and info text) and a volunteer list into a coordinator
 * layout, which is then wrapped for insets. render maps each state onto these views. The toolbar
 * spinner shows until a rating result exists, and the info line shows the current month and
 * district. A successful result fills the list, while a failure shows an error snackbar whose
 * action sends Retry back through msgConsumer.
 */
package ru.valnevio.volunteer.feature.rating

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import java.util.Calendar
import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.entity.Volunteer
import ru.valnevio.volunteer.core.fragment.UpButtonHandler
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.store.StoreUi
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.ui.InsetsLayout
import ru.valnevio.volunteer.core.ui.RegularToolbarUi
import ru.valnevio.volunteer.core.ui.SnackManager
import ru.valnevio.volunteer.core.ui.collapsingAppBar
import ru.valnevio.volunteer.core.ui.wrapWithInsets
import ru.valnevio.volunteer.core.ui.recycler.submitList
import ru.valnevio.volunteer.core.ui.recycler.adapter.AdapterDelegate
import ru.valnevio.volunteer.core.ui.recycler.adapter.adapter
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi
import ru.valnevio.volunteer.core.ui.recycler.item.UiViewHolder
import splitties.dimensions.dip
import splitties.views.dsl.coordinatorlayout.coordinatorLayout
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.recyclerview.recyclerView
import splitties.views.horizontalPadding
import splitties.views.textColorResource
import splitties.views.topPadding
import splitties.views.verticalPadding

class RatingUi(
  override val ctx: Context,
  handler: UpButtonHandler,
  val msgConsumer: MsgConsumer<RatingStore.Msg>
) : StoreUi<RatingStore.State> {

  override val root: InsetsLayout

  private val toolbarUi = RegularToolbarUi(
    ctx,
    ctx.getString(R.string.rating_title_toolbar),
    handler::onUpClicked
  )

  private val titleTextView = ctx.textView(theme = R.style.TextHeadline) {
    setText(R.string.rating_title)
  }

  private val ratingInfoTextView = ctx.textView(theme = R.style.TextRegular) {
    textColorResource = R.color.grey8c
  }

  /**
   * Holds the title and info text under the toolbar, and is handed to collapsingAppBar together
   * with titleTextView.
   */
  private val collapsingLayout = ctx.verticalLayout {
    horizontalPadding = dip(24)
    topPadding = dip(16)
    addView(titleTextView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
    addView(ratingInfoTextView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
      topMargin = dip(4)
    })
  }

  /**
   * Because clipToPadding is off, rows stay visible while scrolling through the 18dp top and
   * bottom padding instead of being cut at its edge.
   */
  private val recyclerView = ctx.recyclerView(R.id.recycler_view) {
    verticalPadding = dip(18)
    horizontalPadding = dip(24)
    clipToPadding = false
    layoutManager = LinearLayoutManager(ctx)
    adapter = this@RatingUi.adapter<Volunteer> {
      // Volunteers are rendered with RatingItemUi
      delegates.add(object : AdapterDelegate<Any?> {
        override fun onBindViewHolder(item: Any?, viewHolder: RecyclerView.ViewHolder) {
          @Suppress("UNCHECKED_CAST")
          (viewHolder as UiViewHolder<Volunteer>).ui.bind(item as Volunteer)
        }

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
          val ui = RatingItemUi(parent.context)
          return UiViewHolder(ui)
        }

        override fun isForItem(item: Any?): Boolean = item is Volunteer
      })
    }
    isVerticalScrollBarEnabled = false
  }

  init {
    root = ctx.coordinatorLayout {
      clipChildren = false
      clipToPadding = false
      addView(
        collapsingAppBar(toolbarUi, titleTextView, collapsingLayout),
        CoordinatorLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
          gravity = Gravity.NO_GRAVITY
        }
      )
      addView(
        recyclerView,
        CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
          gravity = Gravity.NO_GRAVITY
          // ScrollingViewBehavior lays the list out below the app bar and ties list scrolling to
          // the app bar collapsing and expanding.
          behavior = AppBarLayout.ScrollingViewBehavior()
        }
      )
    }.wrapWithInsets()
  }

  private val snackManager = SnackManager()

  @SuppressLint("SetTextI18n")
  override fun render(state: RatingStore.State) {
    // The spinner stays visible only while rating is null; a Success or a Failure both hide it.
    toolbarUi.progressView.visibility = when {
      state.rating != null -> View.GONE
      else -> View.VISIBLE
    }
    // A null districtName leaves the previous text in place rather than clearing it.
    state.districtName?.let { ratingInfoTextView.text = "${currentMonthName()} / $it" }
    state.rating?.let { rating ->
      when (rating) {
        is Try.Success -> {
          // Dismissing here removes an error snackbar left by an earlier Failure once a Retry
          // succeeds.
          snackManager.dismiss()
          recyclerView.submitList(rating.value)
        }
        is Try.Failure -> {
          // Each Failure state shows the snackbar again, and its action is the only path from this
          // class back to the store.
          snackManager.showError(root, rating.error) {
            msgConsumer.send(RatingStore.Msg.Retry)
          }
        }
      }
    }
  }

  private fun currentMonthName(): String {
    // Calendar.MONTH is zero-based (January gives 0), so it indexes month_names directly; the
    // array must have at least 12 entries or December (11) throws.
    val monthIndex = Calendar.getInstance().get(Calendar.MONTH)
    return ctx.resources.getStringArray(R.array.month_names)[monthIndex]
  }
}
