/*
 * Builds a list-style volunteer row: a square avatar on the left, then a column holding the name
 * above a grey age caption. The constructor creates and arranges the views once. Both render
 * methods then fill the same three views, one from a Volunteer and one from a VolunteerPreview, so
 * the same row can be rebound repeatedly without rebuilding it.
 */
package ru.valnevio.volunteer.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import splitties.resources.ColorResourcesKt;
import splitties.views.dsl.core.Ui;
import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.entity.Volunteer;
import ru.valnevio.volunteer.core.entity.VolunteerPreview;

/**
 * Превью волонтёра: аватар, имя и возраст.
 */
public final class VolunteerPreviewUi implements Ui {
    public final Context ctx;
    public final ImageView avatarImageView;
    public final TextView volunteerNameTextView;
    public final TextView ageTextView;
    public final LinearLayout root;

    public VolunteerPreviewUi(Context ctx) {
        // Set first, because every later getCtx call creates its views from this context.
        this.ctx = ctx;

        Context avatarCtx = this.getCtx();
        ViewFactory avatarFactory = ViewFactoryKt.getViewFactory(avatarCtx);
        Context avatarThemedCtx = ViewsKt.wrapCtxIfNeeded(avatarCtx, 0);
        View avatarView = avatarFactory.invoke(ImageView.class, avatarThemedCtx);
        avatarView.setId(View.NO_ID);
        this.avatarImageView = (ImageView) avatarView;

        Context nameCtx = this.getCtx();
        ViewFactory nameFactory = ViewFactoryKt.getViewFactory(nameCtx);
        Context nameThemedCtx = ViewsKt.wrapCtxIfNeeded(nameCtx, R.style.TextBody);
        View nameView = nameFactory.invoke(TextView.class, nameThemedCtx);
        nameView.setId(View.NO_ID);
        this.volunteerNameTextView = (TextView) nameView;

        Context ageCtx = this.getCtx();
        ViewFactory ageFactory = ViewFactoryKt.getViewFactory(ageCtx);
        Context ageThemedCtx = ViewsKt.wrapCtxIfNeeded(ageCtx, R.style.TextCaption);
        View ageView = ageFactory.invoke(TextView.class, ageThemedCtx);
        ageView.setId(View.NO_ID);
        TextView ageText = (TextView) ageView;
        // Grey color distinguishes the age caption from the name shown above it.
        ageText.setTextColor(ColorResourcesKt.color(ageText.getContext(), R.color.grey8c));
        this.ageTextView = ageText;

        Context layoutCtx = ViewsKt.wrapCtxIfNeeded(this.getCtx(), 0);
        // No orientation is set, so LinearLayout's default horizontal orientation places the
        // avatar and the text column side by side.
        LinearLayout layout = new LinearLayout(layoutCtx);
        layout.setId(View.NO_ID);
        // Adds 6dp at the top and bottom while keeping any existing left and right padding. At
        // density 2.0 that is 12px each.
        int verticalPadding = (int) (6 * layout.getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(layout.getPaddingLeft(), verticalPadding, layout.getPaddingRight(), verticalPadding);
        float avatarSize = 44;
        // Width and height come from the same 44dp value, so the avatar is square. At density 2.75
        // both are 121px after truncation.
        int avatarWidth = (int) (layout.getContext().getResources().getDisplayMetrics().density * avatarSize);
        int avatarHeight = (int) (avatarSize * layout.getContext().getResources().getDisplayMetrics().density);
        layout.addView(this.avatarImageView, new LinearLayout.LayoutParams(avatarWidth, avatarHeight));
        LinearLayout textGroup = new LinearLayout(ViewsKt.wrapCtxIfNeeded(layout.getContext(), 0));
        textGroup.setId(View.NO_ID);
        // Vertical, so the name sits above the age.
        textGroup.setOrientation(LinearLayout.VERTICAL);
        textGroup.addView(this.volunteerNameTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textGroup.addView(this.ageTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the text column take the width left after
        // the avatar.
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.weight = 1.0F;
        // An 8dp gap separates the text column from the avatar.
        layoutParams.leftMargin = (int) (8 * layout.getContext().getResources().getDisplayMetrics().density);
        layout.addView(textGroup, layoutParams);
        this.root = layout;
    }

    /**
     * Lint's SetTextI18n check is suppressed because the name is built by string concatenation
     * inside setText.
     */
    @SuppressLint("SetTextI18n")
    public final void render(Volunteer volunteer) {
        UiExtKt.loadImage(avatarImageView, volunteer.getAvatar(), true);
        // The given name and family name are joined with a single space.
        volunteerNameTextView.setText(volunteer.getGivenName() + " " + volunteer.getFamilyName());
        // The age is used twice: once to pick the plural form for the current locale, and once as
        // the format argument. For example, 21 selects whichever form the locale uses for 21 and
        // writes 21 into it.
        ageTextView.setText(getCtx().getResources()
                .getQuantityString(R.plurals.volunteer_age, volunteer.getAge(), Integer.valueOf(volunteer.getAge())));
    }

    @SuppressLint("SetTextI18n")
    public final void render(VolunteerPreview preview) {
        UiExtKt.loadImage(avatarImageView, preview.getAvatar(), true);
        volunteerNameTextView.setText(preview.getGivenName() + " " + preview.getFamilyName());
        ageTextView.setText(getCtx().getResources()
                .getQuantityString(R.plurals.volunteer_age, preview.getAge(), Integer.valueOf(preview.getAge())));
    }

    @Override
    public Context getCtx() {
        return ctx;
    }

    /**
     * The horizontal row that callers attach to their own hierarchy.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
