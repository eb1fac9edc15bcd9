// Stand-in for the LRecyclerView library (com.github.jdsjlzx), written for this project.
// Only the members the app's code calls are declared here.
package com.github.jdsjlzx.interfaces;

/** Called when the list is refreshed (see LRecyclerView.refresh()). */
public interface OnRefreshListener {
    void onRefresh();
}
