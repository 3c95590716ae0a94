/*
 * Builds the first registration stage screen in code: given name, family name, birthday and region
 * inputs plus a continue button, stacked in a vertical LinearLayout inside a ScrollView. Each
 * input reports user changes by sending a VRegStore message through msgConsumer. The region input
 * instead asks selectionHost to open a District selection dialog. render writes a VRegStore.State
 * back into the same widgets, so data flows from the user to the store, then to the state, then to
 * render. All views are created once in the constructor, and render only updates them.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.reg.stages;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import splitties.views.dsl.core.Ui;
import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.store.MsgConsumer;
import ru.valnevio.volunteer.core.ui.ContinueButtonUi;
import ru.valnevio.volunteer.core.ui.input.DateInputUi;
import ru.valnevio.volunteer.core.ui.input.SelectionInputUi;
import ru.valnevio.volunteer.core.ui.input.TextInputUi;
import ru.valnevio.volunteer.feature.auth.volunteer.reg.VRegStore;
import ru.valnevio.volunteer.feature.selection.SelectionHost;
import ru.valnevio.volunteer.feature.selection.data.SelectableValue;

public final class VRegStage1Ui
        implements Ui {

    /**
     * Returned by getCtx for the Ui interface, and the base context every child view is built
     * from.
     */
    public final Context ctx;
    /**
     * Receives every message the widgets produce; the fragment passes its VRegStore here.
     */
    public final MsgConsumer<VRegStore.Msg> msgConsumer;
    /**
     * Used only by the region input, to request a selection dialog.
     */
    public final SelectionHost selectionHost;
    public final TextInputUi givenNameInput;
    public final TextInputUi familyNameInput;
    public final DateInputUi birthdaySelection;
    public final SelectionInputUi regionSelection;
    public final ContinueButtonUi continueButton;
    /**
     * Top-level view returned by getRoot, which the fragment hands back from onCreateView.
     */
    public final ScrollView root;

    public VRegStage1Ui(
            Context ctx,
            MsgConsumer<VRegStore.Msg> msgConsumer,
            SelectionHost selectionHost
    ) {
        if (ctx == null) {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            throw null;
        }

        if (msgConsumer == null) {
            Intrinsics.checkNotNullParameter(msgConsumer, "msgConsumer");
            throw null;
        }

        if (selectionHost == null) {
            Intrinsics.checkNotNullParameter(selectionHost, "selectionHost");
            throw null;
        }


        // These assignments must come before the getCtx calls below, because getCtx reads this.ctx
        // and would otherwise return null.
        this.ctx = ctx;
        this.msgConsumer = msgConsumer;
        this.selectionHost = selectionHost;

        // Every text the input reports becomes a GivenNameInput message. The store keeps the
        // value, and render writes it back into this input.
        givenNameInput = new TextInputUi(getCtx(), R.string.reg_given_name_hint, new Function1() {
            @Override
            public Object invoke(Object obj) {
                invoke((String) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(String it) {
                if (it != null) {
                    VRegStage1Ui.this.msgConsumer.send(new VRegStore.Msg.GivenNameInput(it));
                } else {
                    Intrinsics.checkNotNullParameter(it, "it");
                    throw null;
                }
            }
        }, false, 0, 24, null);
        familyNameInput = new TextInputUi(getCtx(), R.string.reg_family_name_hint, new Function1() {
            @Override
            public Object invoke(Object obj) {
                invoke((String) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(String it) {
                if (it != null) {
                    VRegStage1Ui.this.msgConsumer.send(new VRegStore.Msg.FamilyNameInput(it));
                } else {
                    Intrinsics.checkNotNullParameter(it, "it");
                    throw null;
                }
            }
        }, true, 6);
        // Unlike the text callbacks, this one has no null check, so whatever Date the input
        // reports, null included, goes into BirthdaySelected.
        birthdaySelection = new DateInputUi(getCtx(), R.string.reg_birthday_hint, DateInputUi.Mode.Birthday, new Function1() {
            @Override
            public Object invoke(Object obj) {
                invoke((Date) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(Date it) {
                VRegStage1Ui.this.msgConsumer.send(new VRegStore.Msg.BirthdaySelected(it));
            }
        });
        // Tapping the region input sends no message. It asks the selection host for a District
        // dialog, and the choice reaches the store through the host's onItemSelected.
        regionSelection = new SelectionInputUi(getCtx(), R.string.reg_region_hint, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                VRegStage1Ui.this.selectionHost.onRequestSelectionDialog("District");
                return Unit.INSTANCE;
            }
        });
        ContinueButtonUi continueButtonUi = new ContinueButtonUi(getCtx());
        // Clicks send the Continue singleton, and the store decides what follows.
        continueButtonUi.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                VRegStage1Ui.this.msgConsumer.send(VRegStore.Msg.Continue.INSTANCE);
            }
        });
        this.continueButton = continueButtonUi;


        // Holds, top to bottom, the title, the four inputs, a weighted spacer and the continue
        // button; the addView calls fix that order.
        LinearLayout layout = new LinearLayout(ViewsKt.wrapCtxIfNeeded(getCtx(), 0));
        // -1 equals View.NO_ID, leaving the view without an id; the title, the spacer and the
        // scroll view get the same value.
        layout.setId(-1);
        layout.setOrientation(LinearLayout.VERTICAL);


        Context context = layout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        ViewFactory viewFactory = ViewFactoryKt.getViewFactory(context);
        // Wrapping the context with the TextHeadline style makes the TextView created from it take
        // that style's attributes.
        Context titleContext = ViewsKt.wrapCtxIfNeeded(context, R.style.TextHeadline);
        View titleView = viewFactory.invoke(TextView.class, titleContext);
        titleView.setId(-1);
        TextView title = (TextView) titleView;
        title.setText(R.string.reg_volunteer_1st_stage_title);
        // -2 is WRAP_CONTENT in both dimensions, so the title is only as wide as its text.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        Context titleTopContext = layout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(titleTopContext, "context");
        // Dimensions are dp times screen density, truncated to int. At density 2.0 this 16 dp top
        // margin is 32 px, and at density 1.5 the 24 dp side margins below are 36 px.
        titleParams.topMargin = (int) (16 * titleTopContext.getResources().getDisplayMetrics().density);
        Context titleSideContext = layout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(titleSideContext, "context");
        float largeMargin = 24;
        titleParams.rightMargin = titleParams.leftMargin = (int) (titleSideContext.getResources().getDisplayMetrics().density * largeMargin);
        layout.addView(title, titleParams);


        View givenNameRoot = givenNameInput.getRoot();
        // -1 is MATCH_PARENT, so each input spans the column width minus its 24 dp side margins.
        LinearLayout.LayoutParams givenNameParams = new LinearLayout.LayoutParams(-1, -2);
        givenNameParams.topMargin = (int) (layout.getContext().getResources().getDisplayMetrics().density * largeMargin);
        givenNameParams.rightMargin = givenNameParams.leftMargin = (int) (layout.getContext().getResources().getDisplayMetrics().density * largeMargin);
        layout.addView(givenNameRoot, givenNameParams);


        View familyNameRoot = familyNameInput.getRoot();
        LinearLayout.LayoutParams familyNameParams = new LinearLayout.LayoutParams(-1, -2);
        Context familyNameTopContext = layout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(familyNameTopContext, "context");
        // Inputs after the first sit 8 dp below the one before, for example 12 px at density 1.5,
        // while the first input sits 24 dp under the title.
        float smallMargin = 8;
        familyNameParams.topMargin = (int) (familyNameTopContext.getResources().getDisplayMetrics().density * smallMargin);
        familyNameParams.rightMargin = familyNameParams.leftMargin = (int) (layout.getContext().getResources().getDisplayMetrics().density * largeMargin);
        layout.addView(familyNameRoot, familyNameParams);


        View birthdayRoot = birthdaySelection.getRoot();
        LinearLayout.LayoutParams birthdayParams = new LinearLayout.LayoutParams(-1, -2);
        birthdayParams.topMargin = (int) (layout.getContext().getResources().getDisplayMetrics().density * smallMargin);
        birthdayParams.rightMargin = birthdayParams.leftMargin = (int) (layout.getContext().getResources().getDisplayMetrics().density * largeMargin);
        layout.addView(birthdayRoot, birthdayParams);


        View regionRoot = regionSelection.getRoot();
        LinearLayout.LayoutParams regionParams = new LinearLayout.LayoutParams(-1, -2);
        regionParams.topMargin = (int) (smallMargin * layout.getContext().getResources().getDisplayMetrics().density);
        regionParams.rightMargin = regionParams.leftMargin = (int) (layout.getContext().getResources().getDisplayMetrics().density * largeMargin);
        layout.addView(regionRoot, regionParams);


        // Weighted spacer that pushes the continue button to the bottom
        Context spacerContext = ViewsKt.wrapCtxIfNeeded(getCtx(), 0);
        View spacer = new View(spacerContext);
        spacer.setId(-1);
        // The spacer wraps its content, but as the only child with a weight it takes all leftover
        // height in the column.
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(-2, -2);
        spacerParams.gravity = -1;
        spacerParams.weight = 1.0f;
        spacerParams.topMargin = (int) (layout.getContext().getResources().getDisplayMetrics().density * largeMargin);
        layout.addView(spacer, spacerParams);


        View continueRoot = continueButton.getRoot();
        LinearLayout.LayoutParams continueParams = new LinearLayout.LayoutParams(-1, -2);
        continueParams.bottomMargin = (int) (layout.getContext().getResources().getDisplayMetrics().density * largeMargin);
        Context continueTopContext = layout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(continueTopContext, "context");
        // Together with the spacer's 24 dp top margin, at least 36 dp separates the region input
        // from the button, for example 72 px at density 2.0.
        continueParams.topMargin = (int) (12 * continueTopContext.getResources().getDisplayMetrics().density);
        continueParams.rightMargin = continueParams.leftMargin = (int) (largeMargin * layout.getContext().getResources().getDisplayMetrics().density);
        layout.addView(continueRoot, continueParams);


        Context layoutContext = layout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(layoutContext, "context");
        Context scrollContext = ViewsKt.wrapCtxIfNeeded(layoutContext, 0);
        ScrollView scrollView = new ScrollView(scrollContext);
        scrollView.setId(-1);
        // The column fills the scroll view's width and wraps its content in height.
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(-1, -2);
        scrollParams.gravity = -1;
        scrollView.addView(layout, scrollParams);
        // fillViewport stretches the column to the scroll view's height when the content is
        // shorter, which gives the weighted spacer room to grow. When the content is taller, the
        // spacer gets no extra height and the whole column scrolls.
        scrollView.setFillViewport(true);
        this.root = scrollView;

    }

    /**
     * Called for each state emission. Both text fields and the birthday are overwritten from the
     * state. The region shows the selected item's getValue, or null when none is chosen. The
     * continue button is active only while isFirstStageValid holds.
     */
    public final void render(VRegStore.State state) {
        if (state == null) {
            Intrinsics.checkNotNullParameter(state, "state");
            throw null;
        }

        givenNameInput.render(state.getGivenName());
        familyNameInput.render(state.getFamilyName());
        birthdaySelection.setSelectedDate(state.getBirthday());
        SelectableValue region = state.getRegion();
        regionSelection.setSelectionValue(region != null ? region.getValue() : null);
        continueButton.setActive(state.isFirstStageValid());
    }

    @Override
    public Context getCtx() {
        return this.ctx;
    }

    @Override
    public final ScrollView getRoot() {
        return this.root;
    }
}
