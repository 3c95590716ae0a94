/*
 * Builds the profile list's header row once as a fixed vertical stack of views, and bind refills
 * those same views from a Volunteer.WithCompleted whenever the row is shown. The counters sit in a
 * row of three equal-width columns, each a value above its caption. The rating button only posts
 * OpenRating to the store through msgConsumer. The title above the completed applications is
 * hidden when that list is empty.
 */
package ru.valnevio.volunteer.feature.profile

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.entity.Volunteer
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.ui.HollowButtonUi
import ru.valnevio.volunteer.core.ui.loadImage
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi

import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.textColor

/**
 * First item of the profile list: avatar, name (the title the toolbar shows once it scrolls
 * away), age and district, the counters, the rating button and the title of the completed
 * applications.
 */
class ProfileHeaderItemUi(
    override val ctx: Context,
    private val msgConsumer: MsgConsumer<VProfileStore.Msg>
) : ItemUi<Volunteer.WithCompleted> {

    /**
     * Sized to 96 by 96 dp when it is added to root.
     */
    private val avatarImageView = view<ImageView>()
    /**
     * Carries the title_view id, so anything that looks the view up by that id gets the
     * volunteer's name.
     */
    private val nameTextView = textView(R.id.title_view, R.style.TextHeadline)
    /**
     * Holds the age and district line, drawn in grey to set it apart from the name.
     */
    private val infoTextView = textView(theme = R.style.TextBody) {
        textColor = color(R.color.grey8c)
    }
    private val applicationsTextView = textView(theme = R.style.TextTitle)
    private val pointsTextView = textView(theme = R.style.TextTitle)
    private val ratingTextView = textView(theme = R.style.TextTitle)
    /**
     * The click does not navigate itself; what opens is decided by the store that receives
     * OpenRating.
     */
    private val ratingButtonUi = HollowButtonUi(ctx, R.string.rating_title) {
        msgConsumer.send(VProfileStore.Msg.OpenRating)
    }
    /**
     * Its text is set once here; bind only switches its visibility.
     */
    private val completedTitleTextView = textView(theme = R.style.TextTitle) {
        setText(R.string.profile_completed_applications)
    }

    // A counter's value above its caption
    private fun counter(valueTextView: TextView, captionRes: Int) = verticalLayout {
        // The passed value view is added as it is, so bind updates the counter through the field
        // it was created from.
        add(valueTextView, lParams(wrapContent, wrapContent))
        // The caption view is made fresh on each call and kept in no field, since its text never
        // changes after creation.
        add(textView(theme = R.style.TextCaption) { setText(captionRes) }, lParams(wrapContent, wrapContent))
    }

    override val root: LinearLayout = verticalLayout {
        // Spans the full width of the list and grows with its content.
        layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        add(avatarImageView, lParams(dip(96), dip(96)) {
            topMargin = dip(16)
        })
        add(nameTextView, lParams(matchParent, wrapContent) {
            topMargin = dip(16)
        })
        add(infoTextView, lParams(matchParent, wrapContent))
        // Each column has zero width and weight 1, so the row's width is split into equal thirds
        // whatever the digits: on a 360 dp row each counter gets 120 dp.
        add(LinearLayout(ctx).apply {
            add(counter(applicationsTextView, R.string.profile_applications), lParams(0, wrapContent) { weight = 1f })
            add(counter(pointsTextView, R.string.profile_points), lParams(0, wrapContent) { weight = 1f })
            add(counter(ratingTextView, R.string.profile_month_rating), lParams(0, wrapContent) { weight = 1f })
        }, lParams(matchParent, wrapContent) {
            topMargin = dip(24)
        })
        add(ratingButtonUi.root, lParams(matchParent, wrapContent) {
            topMargin = dip(24)
        })
        // The bottom margin keeps a gap between this title and the first completed application
        // below it.
        add(completedTitleTextView, lParams(wrapContent, wrapContent) {
            topMargin = dip(36)
            bottomMargin = dip(12)
        })
    }

    /**
     * The info line is built by concatenating strings, which this lint check would otherwise flag.
     */
    @SuppressLint("SetTextI18n")
    override fun bind(item: Volunteer.WithCompleted) {
        val volunteer = item.volunteer
        avatarImageView.loadImage(volunteer.avatar, true)
        nameTextView.text = volunteer.fullName
        // The age picks the plural form and is also its format argument; for age 21 and district
        // Central the text is the form chosen for 21 followed by ", Central".
        infoTextView.text = ctx.resources.getQuantityString(R.plurals.volunteer_age, volunteer.age, volunteer.age) +
                ", " + volunteer.district.value
        // Each counter is shown as its plain number, so zero appears as "0".
        applicationsTextView.text = volunteer.counters.applications.toString()
        pointsTextView.text = volunteer.counters.points.toString()
        ratingTextView.text = volunteer.counters.rating.toString()
        // GONE rather than INVISIBLE, so the title and its margins take no space when there are no
        // completed applications.
        completedTitleTextView.visibility = if (item.completedApplications.isEmpty()) View.GONE else View.VISIBLE
    }
}
