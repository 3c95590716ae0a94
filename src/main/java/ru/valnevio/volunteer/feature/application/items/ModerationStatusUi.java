package ru.valnevio.volunteer.feature.application.items;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import e.a.a.a.a.b;
import e.a.a.a.c;

import g.i.f.a;

import h.e.w2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import k.y.k_2;

import o.a.a.e_2;

import q.d_2;
import q.g_2;

import ru.valnevio.volunteer.NavDest;
import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.entity.DApplication;
import ru.valnevio.volunteer.core.ui.recycler.item.ItemUi;
import ru.valnevio.volunteer.core.ui.span.LinkSpan;
import ru.valnevio.volunteer.core.ui.span.SSBuilderExtKt;

/**
 * Shows an application's moderation status as one centred text line, and hides itself for any
 * status other than Moderation or Rejected.
 */
public final class ModerationStatusUi implements ItemUi<DApplication.Status> {
    public final Context ctx;
    public final TextView root;

    public ModerationStatusUi(Context ctx) {
        this.ctx = ctx;
        Context context = getCtx();
        c viewFactory = w2.d(context);
        View view = ((b) viewFactory).a(TextView.class, w2.b(context, R.style.TextBody));
        view.setId(-1);
        TextView textView = (TextView) view;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; gravity 1 centres the text horizontally.
        textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        textView.setGravity(1);
        // Starts hidden (8 is GONE), so nothing shows until bind gets a status that has text.
        textView.setVisibility(8);
        this.root = textView;
    }

    @Override
    public Context getCtx() {
        return this.ctx;
    }

    private final void setRejectedStatusText(TextView textView) {
        Context context = textView.getContext();
        // The colour is set on every bind because the same view may earlier have been bound to
        // Moderation, which sets grey.
        textView.setTextColor(w2.a(context, R.color.red));
        String string = getCtx().getString(R.string.application_status_rejected);
        // The text is split by "$" into a prefix, the linked rules fragment and a suffix
        List<String> parts = k_2.a(string, new String[]{"$"}, false, 0, 6);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        q.c scope = g_2.b("app_scope");
        e_2 router = ((d_2) scope).b(e_2.class, null);
        // Tapping the linked fragment opens the legal info screen for "rules".
        Function0<Unit> openRules = () -> {
            router.a(new NavDest.LegalInfoScreen("rules"));
            return Unit.INSTANCE;
        };
        LinkSpan rulesSpan = new LinkSpan(a.a(getCtx(), R.color.red), openRules);
        // Without a link movement method, spans in a TextView never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Indexes 0 to 2 are read, so the resource text must split into at least three parts.
        SpannableStringBuilder withPrefix = ssBuilder.append(parts.get(0));
        SpannableString spannableString = SpannableString.valueOf(
                SSBuilderExtKt.appendSpan(withPrefix, parts.get(1), rulesSpan, 0).append(parts.get(2)));
        textView.setText(spannableString);
    }

    @Override
    public void bind(DApplication.Status item) {
        switch (item) {
            case Moderation:
                TextView root2 = getRoot();
                root2.setVisibility(0);
                root2.setText(R.string.application_status_moderation);
                Context context = root2.getContext();
                root2.setTextColor(w2.a(context, R.color.grey8c));
                return;
            case Rejected:
                TextView root3 = getRoot();
                root3.setVisibility(0);
                setRejectedStatusText(root3);
                return;
            default:
                // Every other status hides the line.
                getRoot().setVisibility(8);
                return;
        }
    }

    @Override
    public TextView getRoot() {
        return this.root;
    }
}
