/*
 * Builds the two caption-styled TextViews of the registration screens, whose string resources mark
 * link text with '$'. The text is cut at each '$': pieces between markers are appended with a
 * LinkSpan and the rest is appended as plain text. Each span's click action navigates, through the
 * Router from the Toothpick "app_scope" scope, to a NavDest.LegalInfoScreen with a fixed key.
 */
package ru.valnevio.volunteer.feature.auth;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import splitties.views.dsl.core.Ui;
import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.text.StringsKt;

import ru.terrakok.cicerone.Router;

import toothpick.Scope;
import toothpick.Toothpick;

import ru.valnevio.volunteer.NavDest;
import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.ui.span.LinkSpan;
import ru.valnevio.volunteer.core.ui.span.SSBuilderExtKt;

public final class RegUiExtKt {
   /**
    * Needs reg_application_rules to contain at least two '$' markers: "A$B$C" gives parts [A, B,
    * C] with B as the link. With fewer markers parts.get(2) throws IndexOutOfBoundsException, and
    * text after a third marker is not shown.
    */
   public static final TextView createApplicationRulesTextView(Ui ui) {
      String rulesText = ui.getCtx().getString(R.string.reg_application_rules);
      // The text is split on '$'; the part between the markers becomes a link
      List<String> parts = StringsKt.split(rulesText, new String[]{"$"}, false, 0);
      SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
      // Toothpick.openScope returns the existing "app_scope" scope or creates it; the Router is
      // resolved once here and captured by the click lambda.
      Scope scope = Toothpick.openScope("app_scope");
      Router router = scope.getInstance(Router.class, null);
      LinkSpan applicationRulesSpan = new LinkSpan(0, () -> {
         router.navigateTo(new NavDest.LegalInfoScreen("rules"));
         return Unit.INSTANCE;
      }, 1, null);
      ssBuilder.append(parts.get(0));
      // Pieces are appended in order, so the link sits between the text before the first marker
      // and the text after the second.
      SSBuilderExtKt.appendSpan(ssBuilder, parts.get(1), applicationRulesSpan, 0).append(parts.get(2));
      Context ctx = ui.getCtx();
      ViewFactory viewFactory = ViewFactoryKt.getViewFactory(ctx);
      Context themedContext = ViewsKt.wrapCtxIfNeeded(ctx, R.style.TextCaption);
      View view = viewFactory.invoke(TextView.class, themedContext);
      view.setId(-1);
      TextView textView = (TextView) view;
      // Without a movement method the TextView does not pass touches on to clickable spans, so the
      // link would not react.
      textView.setMovementMethod(LinkMovementMethod.getInstance());
      SpannableString text = SpannableString.valueOf(ssBuilder);
      textView.setText(text);
      return textView;
   }

   /**
    * Needs at least three '$' markers in reg_legal_info: for "A$B$C$D" parts are [A, B, C, D], B
    * opens terms_of_use and D opens privacy_policy. Anything after a fourth marker is dropped, and
    * fewer markers make parts.get(3) throw.
    */
   public static final TextView createLegalInfoTextView(Ui ui) {
      String legalText = ui.getCtx().getString(R.string.reg_legal_info);
      // The text is split on '$'; the parts between the markers become links
      List<String> parts = StringsKt.split(legalText, new String[]{"$"}, false, 0);
      SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
      Scope scope = Toothpick.openScope("app_scope");
      Router router = scope.getInstance(Router.class, null);
      // This span opens the "terms_of_use" route key.
      LinkSpan termsOfUseSpan = new LinkSpan(0, () -> {
         router.navigateTo(new NavDest.LegalInfoScreen("terms_of_use"));
         return Unit.INSTANCE;
      }, 1, null);
      LinkSpan privacyPolicySpan = new LinkSpan(0, () -> {
         router.navigateTo(new NavDest.LegalInfoScreen("privacy_policy"));
         return Unit.INSTANCE;
      }, 1, null);
      ssBuilder.append(parts.get(0));
      SpannableStringBuilder withTermsOfUse = SSBuilderExtKt.appendSpan(ssBuilder, parts.get(1), termsOfUseSpan, 0).append(parts.get(2));
      SSBuilderExtKt.appendSpan(withTermsOfUse, parts.get(3), privacyPolicySpan, 0);
      Context ctx = ui.getCtx();
      ViewFactory viewFactory = ViewFactoryKt.getViewFactory(ctx);
      Context themedContext = ViewsKt.wrapCtxIfNeeded(ctx, R.style.TextCaption);
      View view = viewFactory.invoke(TextView.class, themedContext);
      view.setId(-1);
      TextView textView = (TextView) view;
      textView.setMovementMethod(LinkMovementMethod.getInstance());
      SpannableString text = SpannableString.valueOf(ssBuilder);
      textView.setText(text);
      return textView;
   }
}
