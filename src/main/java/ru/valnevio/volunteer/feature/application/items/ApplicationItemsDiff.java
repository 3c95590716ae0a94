/*
 * DiffUtil callback for a mixed list holding the application header, volunteer previews and two
 * kinds of button state. Two entries count as the same item when both are of the same one of these
 * four types. Their contents match only when equals is also true. A pair of differing or unlisted
 * types fails both checks.
 */
package ru.valnevio.volunteer.feature.application.items;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.DiffUtil;

import ru.valnevio.volunteer.core.entity.DApplication;
import ru.valnevio.volunteer.core.entity.VolunteerPreview;

public final class ApplicationItemsDiff extends DiffUtil.ItemCallback<Object> {
  @Override
  @SuppressLint({"DiffUtilEquals"})
  public boolean areContentsTheSame(Object oldItem, Object newItem) {
    // For a same-type pair the result is whatever equals returns; all other paths fall through to
    // false.
    boolean same;
    if (oldItem instanceof DApplication.WithResponses
        && newItem instanceof DApplication.WithResponses) {
      if (oldItem.equals(newItem)) {
        same = true;
        return same;
      }
    } else if ((oldItem instanceof VolunteerPreview && newItem instanceof VolunteerPreview)
        || (oldItem instanceof VApplicationButtonState && newItem instanceof VApplicationButtonState)
        || (oldItem instanceof DApplicationButtonState && newItem instanceof DApplicationButtonState)) {
      if (oldItem.equals(newItem)) {
        same = true;
        return same;
      }
    }

    same = false;
    return same;
  }

  @Override
  public boolean areItemsTheSame(Object oldItem, Object newItem) {
    // This compares type only, so any two volunteer previews count as one item, and a change
    // between them is reported as a content change.
    return (oldItem instanceof DApplication.WithResponses && newItem instanceof DApplication.WithResponses)
        || (oldItem instanceof VolunteerPreview && newItem instanceof VolunteerPreview)
        || (oldItem instanceof VApplicationButtonState && newItem instanceof VApplicationButtonState)
        || (oldItem instanceof DApplicationButtonState && newItem instanceof DApplicationButtonState);
  }
}
