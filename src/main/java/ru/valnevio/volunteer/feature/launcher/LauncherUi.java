/*
 * Builds the launcher screen in code and renders store state onto it. The constructor assembles a
 * styled label inside a card button, an illustration with an invisible tappable region over part
 * of it, a vertical column holding the illustration and the button, and a logo, all inside an
 * InsetsLayout root. Both tappable views send fixed messages to the supplied MsgConsumer. render
 * switches the card between its normal look and its waiting look, depending on whether the state
 * is in progress.
 */
package ru.valnevio.volunteer.feature.launcher;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.guideline.GuidelinesKt;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.ViewCompat;

import com.google.android.material.card.MaterialCardView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.store.MsgConsumer;
import ru.valnevio.volunteer.core.ui.InsetsLayout;

import splitties.resources.ColorResourcesKt;
import splitties.views.ViewIdsKt;
import splitties.views.dsl.constraintlayout.ConstraintLayoutKt;
import splitties.views.dsl.core.Ui;
import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

public final class LauncherUi implements Ui {

    /**
     * Base context for the top-level views. Nested children are created from their parent's
     * context instead.
     */
    public final Context ctx;
    public final InsetsLayout root;
    /**
     * Kept in fields because render changes the card's enabled state and alpha, and the label's
     * text, after construction.
     */
    public final MaterialCardView dwellerButton;
    public final TextView dwellerButtonTextView;
    /**
     * Receives the click messages. The fragment passes its LauncherStore here.
     */
    public final MsgConsumer<LauncherStore.Msg> msgConsumer;

    public LauncherUi(@NotNull Context ctx, @NotNull MsgConsumer<LauncherStore.Msg> msgConsumer) {
        if (ctx == null) {
            Intrinsics.checkParameterIsNotNull(ctx, "ctx");
            throw null;
        }
        if (msgConsumer == null) {
            Intrinsics.checkParameterIsNotNull(msgConsumer, "msgConsumer");
            throw null;
        }
        this.ctx = ctx;
        this.msgConsumer = msgConsumer;
        Context dwellerButtonContext = getCtx();
        ViewFactory viewFactory = ViewFactoryKt.getViewFactory(dwellerButtonContext);
        // The TextButton style is applied through the wrapped context, so the TextView takes that
        // style's attributes when it is created. The setTextColor call below then overrides any
        // text color from the style.
        Context wrappedCtx = ViewsKt.wrapCtxIfNeeded(dwellerButtonContext, R.style.TextButton);
        View textRaw = viewFactory.invoke(TextView.class, wrappedCtx);
        // Views get no id here. Only the guidelines get ids later, because constraints refer to
        // views by id.
        textRaw.setId(View.NO_ID);

        TextView dwellerButtonText = (TextView) textRaw;
        dwellerButtonText.setText(R.string.launcher_dweller_button);
        Context textContext = dwellerButtonText.getContext();
        Intrinsics.checkExpressionValueIsNotNull(textContext, "context");
        dwellerButtonText.setTextColor(ColorResourcesKt.color(textContext, R.color.blue));
        dwellerButtonTextView = dwellerButtonText;
        Context buttonContext = getCtx();
        ViewFactory buttonFactory = ViewFactoryKt.getViewFactory(buttonContext);
        Context wrappedButtonContext = ViewsKt.wrapCtxIfNeeded(buttonContext, 0);
        View buttonRaw = buttonFactory.invoke(MaterialCardView.class, wrappedButtonContext);
        buttonRaw.setId(View.NO_ID);
        MaterialCardView buttonView = (MaterialCardView) buttonRaw;
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Gravity.CENTER centres the label in the button frame.
        textParams.gravity = Gravity.CENTER;
        buttonView.addView(dwellerButtonTextView, textParams);
        buttonView.setBackgroundResource(R.drawable.launcher_button_bg);
        // Elevation is set to zero so the card casts no elevation shadow and its look comes from
        // the launcher_button_bg drawable.
        ViewCompat.setElevation(buttonView, 0F);
        buttonView.setClickable(true);
        buttonView.setFocusable(true);
        // A tap sends the ClickDwellerButton singleton. While the state is in progress, render
        // disables the card, which stops these taps.
        buttonView.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        msgConsumer.send(LauncherStore.Msg.ClickDwellerButton.INSTANCE);
                    }
                });
        dwellerButton = buttonView;
        Context contentContext = getCtx();
        InsetsLayout content = new InsetsLayout(ViewsKt.wrapCtxIfNeeded(contentContext, 0), (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
        content.setId(View.NO_ID);
        content.setFitKeyboard(false);
        Context logoParentContext = content.getContext();
        Intrinsics.checkExpressionValueIsNotNull(logoParentContext, "context");
        ViewFactory logoFactory = ViewFactoryKt.getViewFactory(logoParentContext);
        Context logoContext = ViewsKt.wrapCtxIfNeeded(logoParentContext, 0);
        View logoView = logoFactory.invoke(ImageView.class, logoContext);
        logoView.setId(View.NO_ID);
        ImageView logo = (ImageView) logoView;
        logo.setImageResource(R.drawable.pgrants_logo);
        Context constraintParentContext = content.getContext();
        Intrinsics.checkExpressionValueIsNotNull(constraintParentContext, "context");
        Context constraintContext = ViewsKt.wrapCtxIfNeeded(constraintParentContext, 0);
        ConstraintLayout constraintLayout = new ConstraintLayout(constraintContext);
        constraintLayout.setId(View.NO_ID);
        // The four guidelines exist only to bound the invisible tap region. Their fractional
        // values set its edges, so changing them moves the tappable part of the illustration.
        Guideline topGuideline = GuidelinesKt.horizontalGuideline(constraintLayout, 0, 0, 0.031F, 3);
        Guideline bottomGuideline = GuidelinesKt.horizontalGuideline(constraintLayout, 0, 0, 0.206F, 3);
        Guideline startGuideline = GuidelinesKt.verticalGuideline(constraintLayout, 0, 0, 0.203F, 3);
        Guideline endGuideline = GuidelinesKt.verticalGuideline(constraintLayout, 0, 0, 0.75F, 3);

        Context illustrationContext = constraintLayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(illustrationContext, "context");
        ViewFactory illustrationFactory = ViewFactoryKt.getViewFactory(illustrationContext);
        Context wrappedIllustrationContext = ViewsKt.wrapCtxIfNeeded(illustrationContext, 0);
        View illustrationView = illustrationFactory.invoke(ImageView.class, wrappedIllustrationContext);
        illustrationView.setId(View.NO_ID);
        ImageView img = (ImageView) illustrationView;
        img.setImageResource(R.drawable.illustration);
        // FIT_START together with adjustViewBounds keeps the image's aspect ratio and lets the
        // view's wrapped height follow the scaled picture.
        img.setScaleType(ImageView.ScaleType.FIT_START);
        img.setAdjustViewBounds(true);
        // Invisible area over the illustration that acts as the volunteer button
        Context clickableContext = getCtx();
        View clickable = new View(ViewsKt.wrapCtxIfNeeded(clickableContext, 0));
        clickable.setId(View.NO_ID);
        clickable.setClickable(true);
        clickable.setFocusable(true);
        // A tap on the region sends ClickVolunteerButton. render never disables this view, so it
        // stays tappable while the store is in progress.
        clickable.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        msgConsumer.send(LauncherStore.Msg.ClickVolunteerButton.INSTANCE);
                    }
                });
        ConstraintLayout.LayoutParams illustrationParams = ConstraintLayoutKt.lParams(constraintLayout, 0, WRAP_CONTENT);
        illustrationParams.validate();
        // The illustration is added before the tap region, so the region is drawn above it and is
        // dispatched touches first.
        constraintLayout.addView(img, illustrationParams);
        // A 0×0 size under ConstraintLayout means match constraints, so the region stretches
        // exactly between the four guidelines assigned below.
        ConstraintLayout.LayoutParams clickableParams = ConstraintLayoutKt.lParams(constraintLayout, 0, 0);
        // getExistingOrNewId gives each guideline an id if it has none, because the constraint
        // fields hold view ids.
        clickableParams.topToTop = ViewIdsKt.getExistingOrNewId(topGuideline);
        clickableParams.bottomToBottom = ViewIdsKt.getExistingOrNewId(bottomGuideline);
        clickableParams.startToStart = ViewIdsKt.getExistingOrNewId(startGuideline);
        clickableParams.endToEnd = ViewIdsKt.getExistingOrNewId(endGuideline);
        // validate() applies the newly set constraint fields to the params before the view is
        // added with them.
        clickableParams.validate();
        constraintLayout.addView(clickable, clickableParams);

        Context rowContext = content.getContext();
        Intrinsics.checkExpressionValueIsNotNull(rowContext, "context");
        LinearLayout contentRow = ViewsKt.verticalLayout(ViewsKt.wrapCtxIfNeeded(rowContext, 0), View.NO_ID);
        ViewGroup.MarginLayoutParams constraintParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        Context constraintMarginContext = contentRow.getContext();
        Intrinsics.checkExpressionValueIsNotNull(constraintMarginContext, "context");
        float marginDp = 24;
        // Margins convert dp to pixels by multiplying by the screen density and truncating. At
        // density 2.625, 24 dp gives 63 px, and the 20 dp button sides give 52 px (52.5
        // truncated).
        constraintParams.rightMargin = constraintParams.leftMargin = (int) (constraintMarginContext.getResources().getDisplayMetrics().density * marginDp);
        contentRow.addView(constraintLayout, constraintParams);
        Context buttonHeightContext = contentRow.getContext();
        Intrinsics.checkExpressionValueIsNotNull(buttonHeightContext, "context");
        // The button is 40 dp tall: 105 px at density 2.625 and 80 px at density 2.
        int buttonHeight = (int) (40 * buttonHeightContext.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(MATCH_PARENT, buttonHeight);
        // This 24 dp top margin separates the button from the illustration above it in the column.
        buttonParams.topMargin = (int) (contentRow.getContext().getResources().getDisplayMetrics().density * marginDp);
        Context buttonMarginContext = contentRow.getContext();
        Intrinsics.checkExpressionValueIsNotNull(buttonMarginContext, "context");
        buttonParams.rightMargin = buttonParams.leftMargin = (int) (20 * buttonMarginContext.getResources().getDisplayMetrics().density);
        contentRow.addView(dwellerButton, buttonParams);
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // Gravity.CENTER_VERTICAL centres illustration and button together as one column.
        rowParams.gravity = Gravity.CENTER_VERTICAL;
        content.addView(contentRow, rowParams);
        Context logoHeightContext = content.getContext();
        Intrinsics.checkExpressionValueIsNotNull(logoHeightContext, "context");
        // The logo is 48 dp high with a wrapped width, and its bottom margin below reuses the 24
        // dp value.
        int logoHeight = (int) (48 * logoHeightContext.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(WRAP_CONTENT, logoHeight);
        logoParams.gravity = 81;
        Context logoMarginContext = content.getContext();
        Intrinsics.checkExpressionValueIsNotNull(logoMarginContext, "context");
        Resources resources = logoMarginContext.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        logoParams.bottomMargin = (int) (marginDp * resources.getDisplayMetrics().density);
        // The logo is added after the column, so it draws over the column wherever the two
        // overlap.
        content.addView(logo, logoParams);
        content.setBackgroundResource(R.color.launcher_bg);
        content.setFitStatusBar(false);
        // root is assigned last, once every child is attached, and getRoot hands it to the
        // fragment.
        this.root = content;
    }

    @NotNull
    @Override
    public Context getCtx() {
        return this.ctx;
    }

    @NotNull
    @Override
    public InsetsLayout getRoot() {
        return this.root;
    }

    /**
     * Everything follows from one flag. In progress, the card is disabled, shows button_wait and
     * fades to 0.3 alpha. Otherwise it is enabled, shows the dweller label and is fully opaque.
     * Each call sets all three properties, so the look depends only on the latest state.
     */
    public final void render(@NotNull LauncherStore.State state) {
        if (state == null) {
            Intrinsics.checkParameterIsNotNull(state, "state");
            throw null;
        }
        this.dwellerButton.setEnabled(!state.isInProgress());
        float alpha;
        if (state.isInProgress()) {
            dwellerButtonTextView.setText(R.string.button_wait);
            alpha = 0.3F;
        } else {
            dwellerButtonTextView.setText(R.string.launcher_dweller_button);
            alpha = 1.0F;
        }
        dwellerButton.setAlpha(alpha);
    }
}
