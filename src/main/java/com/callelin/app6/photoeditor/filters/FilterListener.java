/*
 * Contract for handing the PhotoFilter a user picked to whoever is listening.
 */
package com.callelin.app6.photoeditor.filters;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public interface FilterListener {
    void onFilterSelected(PhotoFilter photoFilter);
}
