/*
 * Shows one volunteer response in a recycler list by wrapping a VolunteerPreviewUi in a
 * full-width, wrap-height LinearLayout. The preview is created once in the constructor. bind only
 * forwards each VolunteerPreview to its render method, so all per-item drawing happens in that
 * preview.
 */
package ru.valnevio.volunteer.feature.application.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import splitties.views.dsl.core.ViewsKt;

import ru.valnevio.volunteer.core.entity.VolunteerPreview;
import ru.valnevio.volunteer.core.ui.VolunteerPreviewUi;
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi;

public final class ResponseUi implements ItemUi<VolunteerPreview> {
    public final LinearLayout root;
    public final Context ctx;
    public final VolunteerPreviewUi volunteerPreviewUi;

    public ResponseUi(Context ctx) {
        this.ctx = ctx;
        this.volunteerPreviewUi = new VolunteerPreviewUi(getCtx());
        Context context = ViewsKt.wrapCtxIfNeeded(getCtx(), 0);
        LinearLayout layout = new LinearLayout(context);
        layout.setId(View.NO_ID);
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.gravity = -1;
        params.weight = 1.0f;
        // The preview fills the row's width with weight 1, so it takes all spare horizontal space
        // in the layout.
        layout.addView(this.volunteerPreviewUi.getRoot(), params);
        this.root = layout;
    }

    @Override
    public Context getCtx() {
        return this.ctx;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void bind(VolunteerPreview item) {
        this.volunteerPreviewUi.render(item);
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
