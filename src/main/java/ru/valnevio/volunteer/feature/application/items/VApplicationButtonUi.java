/*
 * Shows the action button of a volunteer application as a recycler item, with a ContinueButtonUi
 * inside a padded FrameLayout. bind picks the label and click message from the state's action and
 * sends Participate or MakeReport to the message consumer, or hides the button for None. The
 * in-progress flag then disables the button and shows its progress.
 */
package ru.valnevio.volunteer.feature.application.items;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import splitties.views.dsl.core.ViewsKt;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.store.MsgConsumer;
import ru.valnevio.volunteer.core.ui.ContinueButtonUi;
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi;
import ru.valnevio.volunteer.feature.application.volunteer.VApplicationStore;

public final class VApplicationButtonUi implements ItemUi<VApplicationButtonState> {
    public final ContinueButtonUi buttonUi;
    public final FrameLayout root;
    public final Context ctx;
    /**
     * Receives the Participate and MakeReport messages sent by the button's clicks.
     */
    public final MsgConsumer<VApplicationStore.Msg> msgConsumer;

    public VApplicationButtonUi(Context ctx, MsgConsumer<VApplicationStore.Msg> msgConsumer) {
        this.ctx = ctx;
        this.msgConsumer = msgConsumer;
        this.buttonUi = new ContinueButtonUi(getCtx());
        Context context = ViewsKt.wrapCtxIfNeeded(getCtx(), 0);
        FrameLayout layout = new FrameLayout(context);
        layout.setId(View.NO_ID);
        DisplayMetrics displayMetrics = layout.getContext().getResources().getDisplayMetrics();
        // 30dp of top padding, converted to pixels and truncated; at density 2.0 this is 60px.
        // Only the top padding changes, and the other sides keep their current values.
        int dip = (int) (30 * displayMetrics.density);
        int origLeft = layout.getPaddingLeft();
        int origRight = layout.getPaddingRight();
        layout.setPadding(origLeft, dip, origRight, layout.getPaddingBottom());
        layout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        // Turning off both clipping flags lets the button draw into the padding and past the
        // frame's bounds instead of being cut at the edges.
        layout.setClipToPadding(false);
        layout.setClipChildren(false);
        layout.addView(this.buttonUi.getRoot(), new FrameLayout.LayoutParams(-1, -2, -1));
        this.root = layout;
    }

    @Override
    public Context getCtx() {
        return this.ctx;
    }

    @Override
    public void bind(VApplicationButtonState item) {
        View it;
        View.OnClickListener onClickListener;
        // A fresh listener is set on every bind because a recycled item may switch actions. Each
        // listener sends a singleton message and captures no item data.
        switch (item.getAction()) {
            case Participate:
                this.buttonUi.setTextRes(R.string.application_participate);
                it = this.buttonUi.getRoot();
                it.setVisibility(View.VISIBLE);
                onClickListener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        msgConsumer.send(VApplicationStore.Msg.Participate.INSTANCE);
                    }
                };
                it.setOnClickListener(onClickListener);
                break;
            case MakeReport:
                this.buttonUi.setTextRes(R.string.application_make_report);
                it = this.buttonUi.getRoot();
                it.setVisibility(View.VISIBLE);
                onClickListener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        msgConsumer.send(VApplicationStore.Msg.MakeReport.INSTANCE);
                    }
                };
                it.setOnClickListener(onClickListener);
                break;
            case None:
                MaterialCardView button = this.buttonUi.getRoot();
                button.setVisibility(View.GONE);
                // Clearing the listener keeps a hidden button from sending a message left over
                // from an earlier binding.
                button.setOnClickListener(null);
                break;
        }
        // This runs after the switch for every action, None included. While the state is in
        // progress the button is inactive and shows progress, and both flip back once the state
        // ends.
        this.buttonUi.setActive(!item.isInProgress());
        this.buttonUi.setProgress(item.isInProgress());
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
