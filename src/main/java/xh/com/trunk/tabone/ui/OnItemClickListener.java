/*
 * Callback for list rows: a row click with its view, or a delete action at a position.
 */
package xh.com.trunk.tabone.ui;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
    void onDeleteClick(int position);
}
