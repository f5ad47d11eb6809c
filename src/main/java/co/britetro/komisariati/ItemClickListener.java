/*
 * Callback reporting a clicked view, its position, and whether it was long-pressed.
 */
package co.britetro.komisariati;

import android.view.View;

public interface ItemClickListener {
    public abstract void onClick(View view, int position, boolean isLongClick);
}
