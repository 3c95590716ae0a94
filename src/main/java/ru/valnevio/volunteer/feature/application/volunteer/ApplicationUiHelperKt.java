/*
 * Styling helpers for the volunteer application list. One sets up the RecyclerView's padding and
 * drawing, and the other draws the status badge that ApplicationItemUi.bind renders.
 */
package ru.valnevio.volunteer.feature.application.volunteer;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import ru.valnevio.volunteer.R;
import ru.valnevio.volunteer.core.entity.DApplication;

public final class ApplicationUiHelperKt {
   public static final void applyApplicationStyle(@NotNull RecyclerView recyclerView) {
      Context context = recyclerView.getContext();
      // Bottom padding is set to 24 dp first. The next call sets 24 dp left and right, keeping the
      // top and the new bottom.
      int bottom = (int)(context.getResources().getDisplayMetrics().density * 24);
      recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), bottom);
      Resources resources = recyclerView.getContext().getResources();
      int horizontal = (int)(24 * resources.getDisplayMetrics().density);
      recyclerView.setPadding(horizontal, recyclerView.getPaddingTop(), horizontal, recyclerView.getPaddingBottom());
      // With clipping off, rows scroll into the padding area and children may draw outside their
      // bounds. A null animator disables item change animations.
      recyclerView.setClipToPadding(false);
      recyclerView.setClipChildren(false);
      recyclerView.setItemAnimator(null);
      recyclerView.setVerticalScrollBarEnabled(false);
   }

   public static final void renderStatus(@NotNull TextView textView, @NotNull DApplication.Status status) {
      int backgroundRes;
      switch(status) {
      case Participation:
         textView.setVisibility(View.VISIBLE);
         textView.setText(R.string.status_participate);
         backgroundRes = R.drawable.ic_participation_status_bg;
         break;
      case NeedReport:
         textView.setVisibility(View.VISIBLE);
         textView.setText(R.string.status_completed);
         backgroundRes = R.drawable.ic_completed_status_bg;
         break;
      // Any other status hides the badge and returns before the background is set, so a hidden
      // view keeps its previous background.
      default:
         textView.setVisibility(View.GONE);
         return;
      }

      textView.setBackgroundResource(backgroundRes);
   }
}
