/*
 * Builds the screen shell for volunteer authentication in code. An InsetsLayout root holds a
 * vertical column with a toolbar on top and a FrameLayout filling the rest. The FrameLayout gets
 * the fixed id R.id.container so other code can place content into it by id. The toolbar's up
 * action is forwarded to the UpButtonHandler passed in, through UpClickFunction. The whole view
 * tree is created eagerly in the constructor, so getRoot returns a finished hierarchy.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.auth;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.fragment.UpButtonHandler;
import ru.valnevio.volunteer.core.ui.InsetsLayout;
import ru.valnevio.volunteer.core.ui.RegularToolbarUi;

import splitties.views.dsl.core.Ui;
import splitties.views.dsl.core.ViewsKt;

public final class VAuthUi implements Ui {
  public final RegularToolbarUi toolbar;
  public final Context ctx;
  public final InsetsLayout root;

  public VAuthUi(Context ctx, UpButtonHandler upButtonHandler) {
    this.ctx = ctx;
    // Empty title; up clicks go through UpClickFunction to the handler's onUpClicked.
    this.toolbar = new RegularToolbarUi(this.getCtx(),
        "",
        new UpClickFunction(upButtonHandler));
    Context context = ViewsKt.wrapCtxIfNeeded(this.getCtx(), 0);
    InsetsLayout root = new InsetsLayout(context, null, 0, 6, null);
    // -1 equals View.NO_ID, so the root carries no id.
    root.setId(-1);
    Context columnContext = ViewsKt.wrapCtxIfNeeded(root.getContext(), 0);
    // Vertical column: toolbar on top, fragment container below
    LinearLayout column = ViewsKt.verticalLayout(columnContext, -1);
    // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, only as tall as the toolbar needs.
    column.addView(this.toolbar.getRoot(),
        new LinearLayout.LayoutParams(
            -1,
            -2));
    Context containerContext = ViewsKt.wrapCtxIfNeeded(column.getContext(), 0);
    View container = new FrameLayout(containerContext);
    // Lookups by R.id.container depend on this id being set.
    container.setId(R.id.container);
    // MATCH_PARENT both ways, so below the wrap-content toolbar it takes all remaining height.
    column.addView(container,
        new LinearLayout.LayoutParams(
            -1,
            -1));
    // The third -1 is FrameLayout's unspecified gravity, leaving the column at the default
    // top-start placement.
    root.addView(column,
        new FrameLayout.LayoutParams(
            -1,
            -1,
            -1));
    this.root = root;
  }

  @Override
  public Context getCtx() {
    return this.ctx;
  }

  @Override
  public InsetsLayout getRoot() {
    return root;
  }
}
