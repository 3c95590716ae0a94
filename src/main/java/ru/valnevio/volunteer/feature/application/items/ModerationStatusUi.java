/*
 * Renders an application's moderation status as one centered line of text in a recycler list. The
 * constructor builds the TextView once. bind then shows a grey pending message, or a red rejected
 * message whose middle fragment opens the rules screen through the app-wide router, or hides the
 * view for any other status. The rejected text and its link are rebuilt every time that status is
 * bound.
 */
package ru.valnevio.volunteer.feature.application.items;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import splitties.resources.ColorResourcesKt;
import splitties.views.dsl.core.ViewFactory;
import splitties.views.dsl.core.ViewFactoryKt;
import splitties.views.dsl.core.ViewsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.text.StringsKt;

import ru.terrakok.cicerone.Router;

import toothpick.Scope;
import toothpick.Toothpick;

import ru.valnevio.volunteer.NavDest;
import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.entity.DApplication;
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi;
import ru.valnevio.volunteer.core.ui.span.LinkSpan;
import ru.valnevio.volunteer.core.ui.span.SSBuilderExtKt;

public final class ModerationStatusUi implements ItemUi<DApplication.Status> {
    public final Context ctx;
    public final TextView root;

    public ModerationStatusUi(Context ctx) {
        this.ctx = ctx;
        Context context = getCtx();
        ViewFactory viewFactory = ViewFactoryKt.getViewFactory(context);
        // The view factory creates the TextView with a context wrapped in the TextBody style. -1
        // and -2 below are MATCH_PARENT width and WRAP_CONTENT height.
        View view = viewFactory.invoke(TextView.class, ViewsKt.wrapCtxIfNeeded(context, R.style.TextBody));
        view.setId(View.NO_ID);
        TextView textView = (TextView) view;
        textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setVisibility(View.GONE);
        this.root = textView;
    }

    @Override
    public Context getCtx() {
        return this.ctx;
    }

    /**
     * Colors the text red and builds a spannable message from the rejected string resource. That
     * resource must contain at least two "$" separators; with fewer, parts.get(1) or parts.get(2)
     * throws.
     */
    private final void setRejectedStatusText(TextView textView) {
        Context context = textView.getContext();
        textView.setTextColor(ColorResourcesKt.color(context, R.color.red));
        String string = getCtx().getString(R.string.application_status_rejected);
        // The text is split by "$" into a prefix, the linked rules fragment and a suffix
        List<String> parts = StringsKt.split(string, new String[]{"$"}, false, 0);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        Scope scope = Toothpick.openScope("app_scope");
        Router router = scope.getInstance(Router.class, null);
        // Runs when the linked fragment is tapped and sends the router to the legal info screen
        // for "rules". The router comes from the Toothpick scope named app_scope, opened on each
        // call.
        Function0<Unit> openRules = () -> {
            router.navigateTo(new NavDest.LegalInfoScreen("rules"));
            return Unit.INSTANCE;
        };
        LinkSpan rulesSpan = new LinkSpan(ContextCompat.getColor(getCtx(), R.color.red), openRules);
        // Without a link movement method, taps on the text are not routed to spans, so the rules
        // fragment would not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder withPrefix = ssBuilder.append(parts.get(0));
        // For a resource like "See $rules$ here", the result is "See " as plain text, "rules"
        // carrying rulesSpan, then " here". Any text after a third "$" is dropped.
        SpannableString spannableString = SpannableString.valueOf(
                SSBuilderExtKt.appendSpan(withPrefix, parts.get(1), rulesSpan, 0).append(parts.get(2)));
        textView.setText(spannableString);
    }

    @Override
    public void bind(DApplication.Status item) {
        switch (item) {
            case Moderation:
                TextView root2 = getRoot();
                root2.setVisibility(View.VISIBLE);
                root2.setText(R.string.application_status_moderation);
                Context context = root2.getContext();
                root2.setTextColor(ColorResourcesKt.color(context, R.color.grey8c));
                return;
            case Rejected:
                TextView root3 = getRoot();
                root3.setVisibility(View.VISIBLE);
                setRejectedStatusText(root3);
                return;
            default:
                getRoot().setVisibility(View.GONE);
                return;
        }
    }

    @Override
    public TextView getRoot() {
        return this.root;
    }
}
