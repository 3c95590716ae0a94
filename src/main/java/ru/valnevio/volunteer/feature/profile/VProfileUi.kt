/*
 * Builds the volunteer profile screen: a toolbar stacked above a list whose first row is the
 * profile header and whose later rows are completed applications. User actions do not change the
 * screen directly; the up button calls upButtonHandler, and exit, retry and header interactions
 * are sent to the store as messages through msgConsumer. render then draws each new state. It
 * shows any refresh error, toggles the toolbar progress indicator and, once a profile exists,
 * fills the title and the list.
 */
package ru.valnevio.volunteer.feature.profile

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.entity.DApplication
import ru.valnevio.volunteer.core.entity.Volunteer
import ru.valnevio.volunteer.core.fragment.UpButtonHandler
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.store.StoreUi
import ru.valnevio.volunteer.core.ui.InsetsLayout
import ru.valnevio.volunteer.core.ui.RegularToolbarUi
import ru.valnevio.volunteer.core.ui.SnackManager
import ru.valnevio.volunteer.core.ui.addHideTitleOnScroll
import ru.valnevio.volunteer.core.ui.wrapWithInsets
import ru.valnevio.volunteer.core.ui.recycler.adapter.AdapterDelegate
import ru.valnevio.volunteer.core.ui.recycler.adapter.adapter
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi
import ru.valnevio.volunteer.core.ui.recycler.item.UiViewHolder
import ru.valnevio.volunteer.core.ui.recycler.submitList
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationItemUi

class VProfileUi(
    override val ctx: Context,
    private val msgConsumer: MsgConsumer<VProfileStore.Msg>,
    private val upButtonHandler: UpButtonHandler
) : StoreUi<VProfileStore.State> {
    /**
     * The title starts empty and is set in render once a profile arrives; the toolbar's action
     * button becomes the exit button.
     */
    private val toolbarUi = RegularToolbarUi(ctx, "") { upButtonHandler.onUpClicked() }.apply {
        actionButton.apply {
            setText(R.string.action_exit)
            setOnClickListener { msgConsumer.send(VProfileStore.Msg.Exit) }
        }
    }

    /**
     * Inflated with no parent, so its layout params come from the addView call in root.
     */
    private val recyclerView = ((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.recyclerview_with_scrollbars, null, false) as RecyclerView).apply {
        id = R.id.recycler_view
        layoutManager = LinearLayoutManager(ctx)

        // Padding is converted from dp to pixels, so at density 2.0 the sides become 48 px and the
        // bottom 32 px.
        val horizontalPadding = (24 * context.resources.displayMetrics.density).toInt()
        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        val bottomPadding = (16 * context.resources.displayMetrics.density).toInt()
        // This second call keeps the side padding just set and replaces only the bottom value.
        setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
        // With clipToPadding off, rows scroll through the bottom padding instead of being cut off
        // at its edge.
        clipToPadding = false

        // A delegate is chosen by item type: Volunteer.WithCompleted gets the header row and
        // DApplication gets an application row. The unchecked casts in onBindViewHolder depend on
        // isForItem having matched the same item.
        adapter = this@VProfileUi.adapter(ProfileItemsDiff()) {
            // Profile header
            delegates.add(object : AdapterDelegate<Any> {
                override fun isForItem(item: Any): Boolean = item is Volunteer.WithCompleted

                override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                    UiViewHolder(ProfileHeaderItemUi(ctx, msgConsumer))

                @Suppress("UNCHECKED_CAST")
                override fun onBindViewHolder(item: Any, viewHolder: RecyclerView.ViewHolder) {
                    ((viewHolder as UiViewHolder<*>).ui as ItemUi<Volunteer.WithCompleted>)
                        .bind(item as Volunteer.WithCompleted)
                }
            })

            // Completed applications
            delegates.add(object : AdapterDelegate<Any> {
                override fun isForItem(item: Any): Boolean = item is DApplication

                override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                    UiViewHolder(ApplicationItemUi(ctx))

                @Suppress("UNCHECKED_CAST")
                override fun onBindViewHolder(item: Any, viewHolder: RecyclerView.ViewHolder) {
                    ((viewHolder as UiViewHolder<*>).ui as ItemUi<DApplication>)
                        .bind(item as DApplication)
                }
            })
        }

        addHideTitleOnScroll(toolbarUi)

        itemAnimator = null
        isVerticalScrollBarEnabled = false
    }

    @SuppressLint("SetTextI18n")
    override fun render(state: VProfileStore.State) {
        // The retry action sends Refresh, so a failed refresh can be repeated from the snackbar.
        snackManager.showError(root, state.refreshError) { msgConsumer.send(VProfileStore.Msg.Refresh) }

        toolbarUi.progressView.visibility = if (state.isInRefresh) View.VISIBLE else View.GONE

        // While profile is null, the title and list keep whatever they last showed.
        state.profile?.also {
            toolbarUi.titleTextView.text = it.volunteer.fullName
            // The header comes first, then the applications in their order, so a profile with 3
            // completed applications yields 4 rows.
            recyclerView.submitList(listOf(it) + it.completedApplications)
        }
    }

    /**
     * The toolbar takes its own height, and the list is given MATCH_PARENT height beneath it.
     */
    override val root = LinearLayout(ctx).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
        addView(
            toolbarUi.root,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        )
        addView(
            recyclerView,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        )
    }.wrapWithInsets()

    private val snackManager = SnackManager()
}
