/*
 * Callback contract for reporting which PhotoFilter the user picked.
 */
package com.callelin.app6.adapter;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public interface FilterListener {
    void onFilterSelected(PhotoFilter photoFilter);
}
