// Stand-in for the LRecyclerView library (com.github.jdsjlzx), written for this project.
// Only the members the app's code calls are declared here.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/** Called when a row of the wrapped adapter is tapped. {@code position} is the inner adapter's position (headers are not counted). */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
