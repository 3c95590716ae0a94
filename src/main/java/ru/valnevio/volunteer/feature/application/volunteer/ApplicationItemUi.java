/*
 * Builds, in code, one card for a list of volunteer applications and fills it from a DApplication.
 * The constructor creates each view once, styles it and nests it. Name and status form a header
 * row, followed by address, date, a spacer and details, then a footer row of category and age. All
 * of these sit in a vertical column inside a MaterialCardView, which is the root. bind only writes
 * text, visibility and the click listener into those stored views, so it can run again on the same
 * instance for another item. Diff tells DiffUtil how to match items and when to rebind them.
 */
package ru.valnevio.volunteer.feature.application.volunteer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DiffUtil;

import com.google.android.material.card.MaterialCardView;

import splitties.resources.ColorResourcesKt;
import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.entity.DApplication;
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi;
import ru.valnevio.volunteer.core.util.DateUtilKt;

public final class ApplicationItemUi implements ItemUi<DApplication> {

    @NotNull
    public final Context ctx;

    @NotNull
    public final TextView nameTextView;

    @NotNull
    public final TextView statusTextView;

    @NotNull
    public final TextView addressTextView;

    @NotNull
    public final TextView dateTextView;

    @NotNull
    public final TextView detailsTextView;

    @NotNull
    public final TextView categoryTextView;

    @NotNull
    public final TextView createdAtTextView;

    @NotNull
    public final LinearLayout headerLayout;

    @NotNull
    public final LinearLayout footerLayout;

    @NotNull
    public final MaterialCardView root;

    /**
     * Optional click callback from the constructor; when it is null, bind attaches no listener and
     * does not make the card clickable.
     */
    public final Function1<DApplication, Unit> onClickAction;

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(@NotNull DApplication item) {
        nameTextView.setText(item.getAuthor().getGivenName() + " " + item.getAuthor().getFamilyName());


        // Both branches set visibility because bind may run again on these views for a different
        // item. A null or blank address hides the row with GONE, so it takes no space.
        if (item.getAddress() != null && !StringsKt.isBlank(item.getAddress())) {
            addressTextView.setVisibility(View.VISIBLE);
            addressTextView.setText(item.getAddress());
        } else {
            addressTextView.setVisibility(View.GONE);
        }

        // A null date hides the date row; otherwise the date is shown as formatted by
        // toDisplayString.
        if (item.getDate() != null) {
            dateTextView.setVisibility(View.VISIBLE);
            dateTextView.setText(DateUtilKt.toDisplayString(item.getDate()));
        } else {
            dateTextView.setVisibility(View.GONE);
        }

        detailsTextView.setText(item.getDetails());



        categoryTextView.setText(item.getCategory().getValue());
        // The day count is truncated to int. Zero shows the today string. Any other value picks
        // the days_interval plural, with the count as both quantity and format argument, so 3
        // selects the form for three and inserts 3.
        int difference = (int) DateUtilKt.daysUntilNow(item.getCreatedAt());
        createdAtTextView.setText(difference == 0
                ? getCtx().getString(R.string.today)
                : getCtx().getResources().getQuantityString(R.plurals.days_interval,
                difference, difference));
        // The helper shows or hides the status badge and sets its text and background for this
        // status.
        ApplicationUiHelperKt.renderStatus(statusTextView, item.getStatus());



        // The listener is replaced on every bind, so the lambda captures the current item rather
        // than one bound earlier.
        if (onClickAction != null) {
            getRoot().setOnClickListener(v -> onClickAction.invoke(item));
            getRoot().setClickable(true);
            getRoot().setFocusable(true);
        }
    }

    public ApplicationItemUi(@NotNull Context ctx) {
        this(ctx, null);
    }

    /**
     * Views are built bottom-up: leaf text views first, then the rows holding them, then the
     * column and the card, because each container adds children that already exist.
     */
    public ApplicationItemUi(@NotNull Context ctx, final Function1<? super DApplication, Unit> onClick) {
        this.ctx = ctx;

        Context context = this.getCtx();
        ViewFactory factory = ViewFactoryKt.getViewFactory(context);
        // Each text view comes from the splitties view factory with the context wrapped in a text
        // style, so that style supplies its text appearance.
        Context themedContext = ViewsKt.wrapCtxIfNeeded(context, R.style.TextBody);
        View node = factory.invoke(TextView.class, themedContext);
        node.setId(View.NO_ID);
        TextView nameTextView = (TextView) node;
        this.nameTextView = nameTextView;

        context = this.getCtx();
        factory = ViewFactoryKt.getViewFactory(context);
        themedContext = ViewsKt.wrapCtxIfNeeded(context, R.style.TextCaption);
        node = factory.invoke(TextView.class, themedContext);
        node.setId(View.NO_ID);
        TextView statusTextView = (TextView) node;
        // Pixels are density times dp, truncated by the int cast; at density 2.75, 8 dp gives 22
        // px. The first setPadding sets left and right, the second sets top and bottom, and each
        // keeps the other pair.
        int padding = (int) (statusTextView.getContext().getResources().getDisplayMetrics().density * 8);
        statusTextView.setPadding(padding, statusTextView.getPaddingTop(), padding, statusTextView.getPaddingBottom());
        padding = (int) (statusTextView.getContext().getResources().getDisplayMetrics().density * 4);
        statusTextView.setPadding(statusTextView.getPaddingLeft(), padding, statusTextView.getPaddingRight(), padding);
        statusTextView.setTextColor(ColorResourcesKt.color(statusTextView.getContext(), R.color.white));
        this.statusTextView = statusTextView;

        context = this.getCtx();
        factory = ViewFactoryKt.getViewFactory(context);
        themedContext = ViewsKt.wrapCtxIfNeeded(context, R.style.TextRegular);
        node = factory.invoke(TextView.class, themedContext);
        node.setId(View.NO_ID);
        TextView addressTextView = (TextView) node;
        addressTextView.setTextColor(ColorResourcesKt.color(addressTextView.getContext(), R.color.grey8c));
        this.addressTextView = addressTextView;

        context = this.getCtx();
        factory = ViewFactoryKt.getViewFactory(context);
        themedContext = ViewsKt.wrapCtxIfNeeded(context, R.style.TextRegular);
        node = factory.invoke(TextView.class, themedContext);
        node.setId(View.NO_ID);
        TextView dateTextView = (TextView) node;
        dateTextView.setTextColor(ColorResourcesKt.color(dateTextView.getContext(), R.color.grey8c));
        this.dateTextView = dateTextView;

        context = this.getCtx();
        factory = ViewFactoryKt.getViewFactory(context);
        themedContext = ViewsKt.wrapCtxIfNeeded(context, R.style.TextRegular);
        node = factory.invoke(TextView.class, themedContext);
        node.setId(View.NO_ID);
        TextView detailsTextView = (TextView) node;
        detailsTextView.setBackgroundResource(R.color.greyf2);
        // Details are cut at three lines, and the grey background is padded 8 dp vertically and 12
        // dp horizontally.
        detailsTextView.setMaxLines(3);
        padding = (int) (detailsTextView.getContext().getResources().getDisplayMetrics().density * 8);
        detailsTextView.setPadding(detailsTextView.getPaddingLeft(), padding, detailsTextView.getPaddingRight(), padding);
        padding = (int) (detailsTextView.getContext().getResources().getDisplayMetrics().density * 12);
        detailsTextView.setPadding(padding, detailsTextView.getPaddingTop(), padding, detailsTextView.getPaddingBottom());
        this.detailsTextView = detailsTextView;

        context = this.getCtx();
        factory = ViewFactoryKt.getViewFactory(context);
        themedContext = ViewsKt.wrapCtxIfNeeded(context, R.style.TextCaption);
        node = factory.invoke(TextView.class, themedContext);
        node.setId(View.NO_ID);
        TextView categoryTextView = (TextView) node;
        categoryTextView.setTextColor(ColorResourcesKt.color(categoryTextView.getContext(), R.color.grey8c));
        this.categoryTextView = categoryTextView;

        context = this.getCtx();
        factory = ViewFactoryKt.getViewFactory(context);
        themedContext = ViewsKt.wrapCtxIfNeeded(context, R.style.TextCaption);
        node = factory.invoke(TextView.class, themedContext);
        node.setId(View.NO_ID);
        TextView createdAtTextView = (TextView) node;
        createdAtTextView.setTextColor(ColorResourcesKt.color(createdAtTextView.getContext(), R.color.grey8c));
        this.createdAtTextView = createdAtTextView;

        LinearLayout headerLayout = new LinearLayout(ViewsKt.wrapCtxIfNeeded(this.getCtx(), 0));
        headerLayout.setId(View.NO_ID);
        // Header padding is 12 dp left, right and top; the bottom keeps its existing value.
        padding = (int) (headerLayout.getContext().getResources().getDisplayMetrics().density * 12);
        headerLayout.setPadding(padding, headerLayout.getPaddingTop(), padding, headerLayout.getPaddingBottom());
        padding = (int) (headerLayout.getContext().getResources().getDisplayMetrics().density * 12);
        headerLayout.setPadding(headerLayout.getPaddingLeft(), padding, headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
        // -2 is WRAP_CONTENT; weight 1 gives the name the spare width of the row, pushing the
        // status badge to the end.
        LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(-2, -2);
        layParam.gravity = -1;
        layParam.weight = 1F;
        headerLayout.addView(this.nameTextView, layParam);
        headerLayout.addView(this.statusTextView, new LinearLayout.LayoutParams(-2, -2));
        this.headerLayout = headerLayout;

        LinearLayout footerLayout = new LinearLayout(ViewsKt.wrapCtxIfNeeded(this.getCtx(), 0));
        footerLayout.setId(View.NO_ID);
        // Footer padding is 12 dp left and right and 8 dp top and bottom.
        padding = (int) (footerLayout.getContext().getResources().getDisplayMetrics().density * 12);
        footerLayout.setPadding(padding, footerLayout.getPaddingTop(), padding, footerLayout.getPaddingBottom());
        padding = (int) (footerLayout.getContext().getResources().getDisplayMetrics().density * 8);
        footerLayout.setPadding(footerLayout.getPaddingLeft(), padding, footerLayout.getPaddingRight(), footerLayout.getPaddingBottom());
        padding = (int) (footerLayout.getContext().getResources().getDisplayMetrics().density * 8);
        footerLayout.setPadding(footerLayout.getPaddingLeft(), footerLayout.getPaddingTop(), footerLayout.getPaddingRight(), padding);
        // As in the header, the weighted category fills the row and the age text sits at the end.
        layParam = new LinearLayout.LayoutParams(-2, -2);
        layParam.gravity = -1;
        layParam.weight = 1F;
        footerLayout.addView(this.categoryTextView, layParam);
        footerLayout.addView(this.createdAtTextView, new LinearLayout.LayoutParams(-2, -2));
        this.footerLayout = footerLayout;

        // Children are added in display order, top to bottom, so the sequence of addView calls is
        // the layout order.
        LinearLayout content = new LinearLayout(ViewsKt.wrapCtxIfNeeded(this.getCtx(), 0));
        content.setId(View.NO_ID);
        content.setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT: the header spans the column and keeps an 8 dp gap below it.
        layParam = new LinearLayout.LayoutParams(-1, -2);
        int bottomMargin = (int) (content.getContext().getResources().getDisplayMetrics().density * 8);
        layParam.bottomMargin = bottomMargin;
        content.addView(this.headerLayout, layParam);

        // Address and date are inset 12 dp on both sides to line up with the 12 dp padding of the
        // header and footer.
        ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(-2, -2);
        marginParams.rightMargin = marginParams.leftMargin = (int) (content.getContext().getResources().getDisplayMetrics().density * 12);
        content.addView(this.addressTextView, marginParams);

        marginParams = new LinearLayout.LayoutParams(-2, -2);
        marginParams.rightMargin = marginParams.leftMargin = (int) (12 * content.getContext().getResources().getDisplayMetrics().density);
        content.addView(this.dateTextView, marginParams);

        // Empty spacer between the date and the details
        View spacer = new View(ViewsKt.wrapCtxIfNeeded(this.getCtx(), 0));
        spacer.setId(View.NO_ID);
        int dividerHeight = (int) (8 * content.getContext().getResources().getDisplayMetrics().density);
        // A fixed 8 dp gap that remains even when the address and date rows are GONE.
        content.addView(spacer, new LinearLayout.LayoutParams(-1, dividerHeight));

        content.addView(this.detailsTextView, new LinearLayout.LayoutParams(-1, -2));
        content.addView(this.footerLayout, new LinearLayout.LayoutParams(-1, -2));

        MaterialCardView card = new MaterialCardView(ViewsKt.wrapCtxIfNeeded(content.getContext(), 0));
        card.setId(View.NO_ID);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(-1, -2);
        cardParams.gravity = -1;
        card.addView(content, cardParams);

        // The card has no parent yet, so these params are stored on the card itself for whatever
        // container later hosts it: full width, with 6 dp top and bottom margins.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(-1, -2);
        rootParams.gravity = -1;
        bottomMargin = (int) (6 * card.getContext().getResources().getDisplayMetrics().density);
        rootParams.bottomMargin = bottomMargin;
        rootParams.topMargin = bottomMargin;
        card.setLayoutParams(rootParams);
        // Corner radius and elevation are both 4 dp; below API 21 a drawable background is set as
        // well.
        card.setRadius(card.getContext().getResources().getDisplayMetrics().density * 4);
        ViewCompat.setElevation(card, 4 * card.getContext().getResources().getDisplayMetrics().density);
        if (Build.VERSION.SDK_INT < 21) {
            card.setBackgroundResource(R.drawable.card_bg);
        }

        this.root = card;
        // The callback is only ever invoked with a DApplication, so narrowing its declared type
        // from ? super DApplication is sound for invoke.
        this.onClickAction = (Function1<DApplication, Unit>) onClick;
    }

    @NotNull
    @Override
    public Context getCtx() {
        return this.ctx;
    }

    @NotNull
    @Override
    public MaterialCardView getRoot() {
        return this.root;
    }

    /**
     * Items match by id, compared null-safely. Contents are compared with the whole object's
     * equals, so a change in any field marks that row as changed and it gets rebound.
     */
    public static final class Diff extends DiffUtil.ItemCallback<DApplication> {

        @Override
        public boolean areItemsTheSame(@NotNull DApplication oldItem, @NotNull DApplication newItem) {
            return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NotNull DApplication oldItem, @NotNull DApplication newItem) {
            return Intrinsics.areEqual(oldItem, newItem);
        }
    }
}
