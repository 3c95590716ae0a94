/*
 * Shows the feedback continue button as a full-width list item and turns its state into
 * visibility, a progress indicator and a click action. bind disables the button while work is in
 * progress. The Complete action makes a tap send CompleteApplication to the dweller application
 * store through msgConsumer.
 */
package ru.valnevio.volunteer.feature.application.items;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import splitties.views.dsl.core.ViewsKt;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.store.MsgConsumer;
import ru.valnevio.volunteer.core.ui.ContinueButtonUi;
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi;
import ru.valnevio.volunteer.feature.application.dweller.DApplicationStore;

public final class DApplicationButtonUi implements ItemUi<DApplicationButtonState> {
  public final Context ctx;
  public final MsgConsumer<DApplicationStore.Msg> msgConsumer;
  public final ContinueButtonUi buttonUi;
  public final FrameLayout root;

  public DApplicationButtonUi(Context ctx, MsgConsumer<DApplicationStore.Msg> msgConsumer) {
    this.ctx = ctx;
    this.msgConsumer = msgConsumer;
    this.buttonUi = new ContinueButtonUi(this.getCtx(), R.string.application_feedback);
    FrameLayout v = new FrameLayout(ViewsKt.wrapCtxIfNeeded(this.getCtx(), 0));
    v.setId(View.NO_ID);
    // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the item spans the list width and wraps its
    // height.
    var params = new RecyclerView.LayoutParams(-1, -2);
    // 30dp of top padding separates the button from the item above; the other sides keep their
    // padding.
    int vPaddings = (int)(30 * v.getContext().getResources().getDisplayMetrics().density);
    v.setPadding(v.getPaddingLeft(), vPaddings, v.getPaddingRight(), v.getPaddingBottom());
    v.setLayoutParams(params);
    // With clipping off for padding and children, the button may draw into the padding and beyond
    // its own bounds.
    v.setClipToPadding(false);
    v.setClipChildren(false);
    // a gravity of -1 leaves it unspecified
    v.addView(this.buttonUi.getRoot(), new FrameLayout.LayoutParams(-1, -2, -1));
    this.root = v;
  }

  @Override
  public void bind(DApplicationButtonState item) {
    // Active and progress are always opposite: while in progress the button is inactive and shows
    // progress.
    this.buttonUi.setActive(!item.isInProgress());
    this.buttonUi.setProgress(item.isInProgress());

    // None hides the button and removes its listener. Complete shows it and sends the completion
    // message on tap. Any other action value changes neither, so the previous bind's visibility
    // and listener remain.
    switch(item.getAction()) {
        case None:
            this.buttonUi.getRoot().setVisibility(View.GONE);
            this.buttonUi.getRoot().setOnClickListener(null);
            break;
        case Complete:
            this.buttonUi.getRoot().setVisibility(View.VISIBLE);
            this.buttonUi.getRoot().setOnClickListener((view) -> {
              this.msgConsumer.send(DApplicationStore.Msg.CompleteApplication.INSTANCE);
            });
      }
  }

  @Override
  public Context getCtx() {
    return this.ctx;
  }

  @Override
  public FrameLayout getRoot() {
    return this.root;
  }
}
