/*
 * Builds the report screen's view tree in code and keeps it in step with ReportStore state. User
 * actions (adding, detaching or retrying images, typing details, pressing send) become ReportStore
 * messages sent through msgConsumer. Each new State comes back through render, which updates the
 * image strip, the details input and the send button. A toolbar sits above a scroll view whose
 * column holds the title, the horizontal image strip, captions, the details field and the send
 * button. The title is linked to the toolbar through a scroll listener; views are built once, and
 * render only updates them.
 */
package ru.valnevio.volunteer.feature.application.report

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.fragment.UpButtonHandler
import ru.valnevio.volunteer.core.store.MsgConsumer
import ru.valnevio.volunteer.core.store.StoreUi
import ru.valnevio.volunteer.core.ui.ContinueButtonUi
import ru.valnevio.volunteer.core.ui.InsetsLayout
import ru.valnevio.volunteer.core.ui.RegularToolbarUi
import ru.valnevio.volunteer.core.ui.addTitleScrollListener
import ru.valnevio.volunteer.core.ui.input.TextInputUi
import ru.valnevio.volunteer.core.ui.recycler.setHorSpacing
import ru.valnevio.volunteer.core.ui.recycler.submitList
import ru.valnevio.volunteer.core.ui.recycler.adapter.AdapterDelegate
import ru.valnevio.volunteer.core.ui.recycler.adapter.adapter
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi
import ru.valnevio.volunteer.core.ui.recycler.item.UiViewHolder
import ru.valnevio.volunteer.core.ui.wrapWithInsets

import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.recyclerview.recyclerView

class ReportUi(
  override val ctx: Context,
  val msgConsumer: MsgConsumer<ReportStore.Msg>,
  upButtonHandler: UpButtonHandler,
) : StoreUi<ReportStore.State> {

  /**
   * The toolbar uses the same report_title string as the headline below it, and its up action goes
   * to upButtonHandler.
   */
  val toolbarUi = RegularToolbarUi(ctx, ctx.getString(R.string.report_title), upButtonHandler::onUpClicked)

  val titleTextView: TextView = ctx.textView(theme = R.style.TextHeadline) {
    setText(R.string.report_title)
  }

  val imagesRecyclerView: RecyclerView = ctx.recyclerView {
    layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
    setHorSpacing(dip(3))
    isHorizontalScrollBarEnabled = false
    // With no item animator, items are not animated when render submits a new list.
    itemAnimator = null

    val metrics = DisplayMetrics()
    (ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
    // Three images per screen width
    val itemSize = (metrics.widthPixels - ctx.dip(54)) / 3

    // Each item goes to the delegate whose isForItem matches its subtype: an AddImages tile or an
    // AttachedImage tile. Both tiles are sized to the same square itemSize.
    adapter = adapter(ImageUploadingItem.Diff()) {
      delegates.add(object : AdapterDelegate<ImageUploadingItem> {
        override fun isForItem(item: ImageUploadingItem): Boolean =
          item is ImageUploadingItem.AddImages

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
          UiViewHolder(AddImagesItemUi(ctx, itemSize) {
            msgConsumer.send(ReportStore.Msg.PickImages)
          })

        override fun onBindViewHolder(item: ImageUploadingItem, viewHolder: RecyclerView.ViewHolder) {
          // This cast holds only because isForItem routes nothing but AddImages items to this
          // delegate; any other pairing would throw ClassCastException.
          @Suppress("UNCHECKED_CAST")
          val ui = (viewHolder as UiViewHolder<*>).ui as ItemUi<ImageUploadingItem.AddImages>
          ui.bind(item as ImageUploadingItem.AddImages)
        }
      })

      delegates.add(object : AdapterDelegate<ImageUploadingItem> {
        override fun isForItem(item: ImageUploadingItem): Boolean =
          item is ImageUploadingItem.AttachedImage

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
          UiViewHolder(AttachedImageItemUi(
            ctx,
            itemSize,
            { uri -> msgConsumer.send(ReportStore.Msg.DetachImage(uri)) },
            { uri -> msgConsumer.send(ReportStore.Msg.RetryImageUploading(uri)) }))

        override fun onBindViewHolder(item: ImageUploadingItem, viewHolder: RecyclerView.ViewHolder) {
          @Suppress("UNCHECKED_CAST")
          val ui = (viewHolder as UiViewHolder<*>).ui as ItemUi<ImageUploadingItem.AttachedImage>
          ui.bind(item as ImageUploadingItem.AttachedImage)
        }
      })
    }
  }

  val imagesDescTextView: TextView = ctx.textView(theme = R.style.TextCaption) {
    setTextColor(context.color(R.color.grey8c))
    setText(R.string.report_images_desc)
  }

  val detailsInputUi = TextInputUi(
    ctx,
    R.string.report_details_hint,
    { msgConsumer.send(ReportStore.Msg.DetailsInput(it)) },
    false)

  val detailsDescTextView: TextView = ctx.textView(theme = R.style.TextCaption) {
    setTextColor(context.color(R.color.grey8c))
    setText(R.string.report_details_desc)
  }

  val sendButtonUi = ContinueButtonUi(ctx, R.string.report_send).apply {
    root.setOnClickListener { msgConsumer.send(ReportStore.Msg.SendReport) }
  }

  /**
   * The column is wrapped by wrapWithInsets, which yields the InsetsLayout exposed as the screen
   * root.
   */
  override val root: InsetsLayout = ctx.verticalLayout {
    add(toolbarUi.root, lParams(matchParent, wrapContent))

    val contentLayout = context.verticalLayout {
      val horizontalPaddingPx = dip(24)
      setPadding(horizontalPaddingPx, paddingTop, horizontalPaddingPx, paddingBottom)

      add(titleTextView, lParams(matchParent, wrapContent) {
        topMargin = dip(16)
      })

      add(imagesRecyclerView, lParams(matchParent, wrapContent) {
        topMargin = dip(24)
      })

      add(imagesDescTextView, lParams(wrapContent, wrapContent) {
        topMargin = dip(4)
      })

      add(detailsInputUi.root, lParams(matchParent, wrapContent) {
        topMargin = dip(12)
      })

      add(detailsDescTextView, lParams(wrapContent, wrapContent) {
        topMargin = dip(4)
      })

      // Pushes the send button to the bottom
      add(View(ctx), lParams(wrapContent, wrapContent) {
        gravity = -1
        weight = 1f
        topMargin = dip(24)
      })

      add(sendButtonUi.root, lParams(matchParent, wrapContent) {
        bottomMargin = dip(24)
      })
    }

    val scrollView = NestedScrollView(contentLayout.context).apply {
      add(contentLayout, lParams(matchParent, wrapContent) {
        gravity = -1
      })
      // This stretches the content column to at least the viewport height. The weighted spacer
      // needs that extra height to push the button down; without it, the button would sit right
      // under the details caption.
      isFillViewport = true
      addTitleScrollListener(toolbarUi, titleTextView)
    }

    add(scrollView, lParams(matchParent, matchParent))
  }.wrapWithInsets()

  override fun render(state: ReportStore.State) {
    // Each render builds a fresh list: attached images in state order, then the AddImages tile
    // only if canAttachMoreImages is true. For example, two images with room left give three
    // items, with the tile last. The Diff passed to the adapter compares the new list against the
    // old one.
    imagesRecyclerView.submitList(mutableListOf<ImageUploadingItem>().apply {
      addAll(state.attachedImages.map(ImageUploadingItem::AttachedImage))
      if (state.canAttachMoreImages) add(ImageUploadingItem.AddImages)
    })

    detailsInputUi.render(state.details)

    // The button's active look follows isValid, and its progress indicator follows isInProgress.
    sendButtonUi.setActive(state.isValid)
    sendButtonUi.setProgress(state.isInProgress)
  }
}
