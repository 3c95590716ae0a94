/*
 * Builds a vertical header card for one application in code and fills it from a
 * DApplication.WithResponses. The constructor creates each styled TextView, puts the status and
 * category badges side by side in a nested row, and adds every view to root in the order it
 * appears on screen. bind then sets text and visibility on these same views for each item. The
 * application's status decides whether district or phone is shown, whether the phone opens the
 * dialer, and whether the responses heading and empty-state text appear.
 */
package ru.valnevio.volunteer.feature.application.items;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import splitties.resources.ColorResourcesKt;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.entity.DApplication;
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi;
import ru.valnevio.volunteer.core.util.DateUtilKt;
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationUiHelperKt;

/**
 * List item UI whose root is handed to the recycler. The fields are created once in the
 * constructor and only their contents change in bind.
 */
public final class ApplicationHeaderUi implements ItemUi<DApplication.WithResponses> {
  public final Context ctx;
  public final LinearLayout root;
  public final TextView titleTextView;
  public final TextView subtitleTextView;
  public final TextView categoryTextView;
  public final TextView statusTextView;
  public final TextView phoneTextView;

  public final TextView districtTextView;

  public final LinearLayout badgesLayout;
  public final TextView dateTextView;
  public final TextView addressTextView;
  public final TextView descriptionTextView;


  public final TextView responsesTitle;

  public final TextView noResponsesTextView;

  /**
   * Each view is created by the splitties view factory with a context wrapped in the given text
   * style, so the style supplies the text appearance.
   */
  public ApplicationHeaderUi(Context ctx) {
    // Must be assigned before any getCtx() call below, since every view factory call reads it.
    this.ctx = ctx;
    titleTextView = ViewFactoryKt.getViewFactory(getCtx()).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(getCtx(), R.style.TextHeadline));
    titleTextView.setId(View.NO_ID);

    subtitleTextView = ViewFactoryKt.getViewFactory(getCtx()).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(getCtx(), R.style.TextBody));
    // Only the subtitle gets a real id (R.id.title_view); every other view gets NO_ID.
    subtitleTextView.setId(R.id.title_view);

    categoryTextView = ViewFactoryKt.getViewFactory(getCtx()).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(getCtx(), R.style.TextCaption));
    categoryTextView.setId(View.NO_ID);
    categoryTextView.setTextColor(ColorResourcesKt.color(categoryTextView.getContext(), R.color.grey8c));
    categoryTextView.setBackgroundResource(R.drawable.hollow_badge_bg);
    // Turns dp into pixels by multiplying by screen density and truncating, e.g. 4dp at density
    // 2.75 is 11.0, so 11 px.
    int vPadding = (int) (4 * categoryTextView.getContext().getResources().getDisplayMetrics().density);
    // Vertical padding is set first; the horizontal call then reads back the top and bottom just
    // set, so both pairs are kept.
    categoryTextView.setPadding(categoryTextView.getPaddingLeft(), vPadding, categoryTextView.getPaddingRight(), vPadding);
    int hPadding = (int) (8 * categoryTextView.getContext().getResources().getDisplayMetrics().density);
    categoryTextView.setPadding(hPadding, categoryTextView.getPaddingTop(), hPadding, categoryTextView.getPaddingBottom());

    statusTextView = ViewFactoryKt.getViewFactory(getCtx()).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(getCtx(), R.style.TextCaption));
    statusTextView.setId(View.NO_ID);
    statusTextView.setTextColor(ColorResourcesKt.color(statusTextView.getContext(), R.color.white));
    // Uses the same 4dp by 8dp padding as the category badge, so the two badges line up in the
    // row.
    vPadding = (int) (4 * statusTextView.getContext().getResources().getDisplayMetrics().density);
    statusTextView.setPadding(statusTextView.getPaddingLeft(), vPadding, statusTextView.getPaddingRight(), vPadding);
    hPadding = (int) (8 * statusTextView.getContext().getResources().getDisplayMetrics().density);
    statusTextView.setPadding(hPadding, statusTextView.getPaddingTop(), hPadding, statusTextView.getPaddingBottom());

    // A LinearLayout is horizontal by default, so status and category sit next to each other.
    badgesLayout = new LinearLayout(ViewsKt.wrapCtxIfNeeded(getCtx(), 0));
    badgesLayout.setId(View.NO_ID);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    // An 8dp right margin on the status badge keeps a gap before the category badge.
    params.rightMargin = (int) (8 * badgesLayout.getContext().getResources().getDisplayMetrics().density);
    badgesLayout.addView(statusTextView, params);

    badgesLayout.addView(categoryTextView, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

    phoneTextView = ViewFactoryKt.getViewFactory(getCtx()).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(getCtx(), R.style.TextBody));
    phoneTextView.setId(View.NO_ID);

    districtTextView = ViewFactoryKt.getViewFactory(getCtx()).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(getCtx(), R.style.TextBody));
    districtTextView.setId(View.NO_ID);

    addressTextView = ViewFactoryKt.getViewFactory(getCtx()).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(getCtx(), R.style.TextBody));
    addressTextView.setId(View.NO_ID);

    dateTextView = ViewFactoryKt.getViewFactory(getCtx()).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(getCtx(), R.style.TextBody));
    dateTextView.setId(View.NO_ID);

    descriptionTextView = ViewFactoryKt.getViewFactory(getCtx()).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(getCtx(), R.style.TextRegular));
    descriptionTextView.setId(View.NO_ID);
    descriptionTextView.setBackgroundResource(R.drawable.application_desc_bg);
    vPadding = (int) (12 * descriptionTextView.getContext().getResources().getDisplayMetrics().density);
    descriptionTextView.setPadding(descriptionTextView.getPaddingLeft(), vPadding, descriptionTextView.getPaddingRight(), vPadding);

    hPadding = (int) (16 * descriptionTextView.getContext().getResources().getDisplayMetrics().density);
    descriptionTextView.setPadding(hPadding, descriptionTextView.getPaddingTop(), hPadding, descriptionTextView.getPaddingBottom());

    responsesTitle = ViewFactoryKt.getViewFactory(getCtx()).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(getCtx(), R.style.TextTitle));
    responsesTitle.setId(View.NO_ID);
    responsesTitle.setText(R.string.application_volunteers);
    // Hidden until bind decides from the status whether the responses section applies.
    responsesTitle.setVisibility(View.GONE);

    noResponsesTextView = ViewFactoryKt.getViewFactory(getCtx()).invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(getCtx(), R.style.TextBody));
    noResponsesTextView.setText(R.string.application_no_responses);
    noResponsesTextView.setTextColor(ColorResourcesKt.color(noResponsesTextView.getContext(), R.color.grey8c));
    noResponsesTextView.setId(View.NO_ID);

    root = new LinearLayout(ViewsKt.wrapCtxIfNeeded(getCtx(), 0));
    root.setId(View.NO_ID);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
    // 16dp top padding and 6dp bottom padding; the left and right padding are kept.
    int vHPadding = (int) (16 * root.getContext().getResources().getDisplayMetrics().density);
    root.setPadding(root.getPaddingLeft(), vHPadding, root.getPaddingRight(), root.getPaddingBottom());
    int vBottomPadding = (int) (6 * root.getContext().getResources().getDisplayMetrics().density);
    root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), vBottomPadding);
    // The order of the addView calls below is the top-to-bottom order on screen.
    root.addView(titleTextView, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

    root.addView(subtitleTextView, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

    LinearLayout.LayoutParams badgesLayoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    int vMargin = (int) (12 * root.getContext().getResources().getDisplayMetrics().density);
    badgesLayoutParams.topMargin = vMargin;
    badgesLayoutParams.bottomMargin = vMargin;
    root.addView(badgesLayout, badgesLayoutParams);

    root.addView(phoneTextView, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

    root.addView(districtTextView, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

    root.addView(addressTextView, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

    root.addView(dateTextView, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

    LinearLayout.LayoutParams descriptionLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    descriptionLayoutParams.topMargin = (int) (12 * root.getContext().getResources().getDisplayMetrics().density);
    root.addView(descriptionTextView, descriptionLayoutParams);

    LinearLayout.LayoutParams responsesTitleLayoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    // A 36dp top margin separates the responses section from the application details above it.
    responsesTitleLayoutParams.topMargin = (int) (36 * root.getContext().getResources().getDisplayMetrics().density);
    root.addView(responsesTitle, responsesTitleLayoutParams);

    LinearLayout.LayoutParams noResponsesTextViewParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    noResponsesTextViewParams.topMargin = (int) (4 * root.getContext().getResources().getDisplayMetrics().density);
    root.addView(noResponsesTextView, noResponsesTextViewParams);
  }

  /**
   * Splits the raw number into one char, three chars, three chars and the rest, then joins them
   * with spaces after a plus sign. For example, "79161234567" becomes "+7 916 123 4567". Input
   * shorter than seven characters does not match and gives "". Exactly seven characters leave the
   * last group empty, so the result ends in a space.
   */
  private String formatRawPhone(String input) {
    Matcher matcher = Pattern.compile("(.)(.{3})(.{3})(.*)").matcher(input);
    if (!matcher.find(0)) {
      return "";
    }
    // group 0 is the whole match, only the captured parts are joined
    List<String> result = new ArrayList<>();
    for (int index = 1; index <= matcher.groupCount(); index++) {
      result.add(matcher.group(index));
    }
    return "+" + TextUtils.join(" ", result);
  }

  @Override
  @SuppressLint("SetTextI18n")
  public void bind(DApplication.WithResponses item) {
    var app = item.getApplication();
    titleTextView.setText(app.getAuthor().getFullName());
    // The subtitle is a formatted string resource that takes the creation date in display form.
    subtitleTextView.setText(ctx.getString(R.string.application_subtitle,
        DateUtilKt.toDisplayString(app.getCreatedAt())));
    categoryTextView.setText(app.getCategory().getValue());
    descriptionTextView.setText(app.getDetails());
    ApplicationUiHelperKt.renderStatus(statusTextView, app.getStatus());

    // The local textView is reused in turn for the district, date and phone rows.
    var textView = districtTextView;
    textView.setText(app.getDistrict().getValue());

    String addr = app.getAddress();
    // A null address, or one that is only whitespace, hides the row instead of leaving it empty.
    if (addr == null || StringsKt.isBlank(app.getAddress())) {
      addressTextView.setVisibility(View.GONE);
    } else {
      addressTextView.setText(app.getAddress());
      addressTextView.setVisibility(View.VISIBLE);
    }

    textView = dateTextView;
    // The date is optional; without it the row is hidden.
    if (app.getDate() != null) {
      textView.setText(DateUtilKt.toDisplayString(app.getDate()));
      textView.setVisibility(View.VISIBLE);
    } else {
      textView.setVisibility(View.GONE);
    }

    // Participation shows the author's phone in blue as a tappable link to the dialer. NeedReport
    // shows it in black and not clickable. Both hide the district, and both hide the phone if the
    // author has none. Any other status shows the district and hides the phone.
    switch (app.getStatus()) {
      case Participation:
        districtTextView.setVisibility(View.GONE);

        textView = phoneTextView;
        if (app.getAuthor().getPhone() != null) {
          textView.setClickable(true);
          textView.setFocusable(true);
          // The dialer gets "+" followed by the raw phone string, not the spaced text shown on
          // screen.
          textView.setOnClickListener((view) -> {
            this.openDialer("+" + app.getAuthor().getPhone());
          });
          textView.setVisibility(View.VISIBLE);
          textView.setText(formatRawPhone(app.getAuthor().getPhone()));
          textView.setTextColor(ColorResourcesKt.color(textView.getContext(), R.color.blue));
        } else {
          textView.setVisibility(View.GONE);
        }
        break;
      case NeedReport:
        districtTextView.setVisibility(View.GONE);

        textView = phoneTextView;
        if (app.getAuthor().getPhone() != null) {
          textView.setVisibility(View.VISIBLE);
          textView.setClickable(false);
          textView.setFocusable(false);
          textView.setText(formatRawPhone(app.getAuthor().getPhone()));
          textView.setTextColor(ColorResourcesKt.color(textView.getContext(), R.color.black));
        } else {
          textView.setVisibility(View.GONE);
        }
        break;
      default:
        districtTextView.setVisibility(View.VISIBLE);
        phoneTextView.setVisibility(View.GONE);
    }

      // Applications in Moderation or Rejected show no responses section at all. Otherwise the
      // heading is shown, and the "no responses" text appears only when the response list is
      // empty.
      if (item.getApplication().getStatus() == DApplication.Status.Moderation
          || item.getApplication().getStatus() == DApplication.Status.Rejected) {
        responsesTitle.setVisibility(View.GONE);
        noResponsesTextView.setVisibility(View.GONE);
      } else {
        responsesTitle.setVisibility(View.VISIBLE);
        noResponsesTextView.setVisibility(item.getResponses().isEmpty() ? View.VISIBLE : View.GONE);
      }

  }

  /**
   * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
   */
  private void openDialer(String rawPhone) {
    var intent = new Intent(Intent.ACTION_DIAL);
    intent.setData(Uri.parse("tel:" + rawPhone));
    this.ctx.startActivity(intent);
  }

  /**
   * Also used by the constructor to build every view, so it must return the context set first.
   */
  @Override
  public Context getCtx() {
    return ctx;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public TextView getTitleTextView() {
    return titleTextView;
  }

}
