// Stands in for Splitties views existingOrNewId.
package splitties.views

import android.view.View

/** The view's id; a view without one is given a newly generated id first. */
val View.existingOrNewId: Int
    get() {
        if (id == View.NO_ID) id = View.generateViewId()
        return id
    }
