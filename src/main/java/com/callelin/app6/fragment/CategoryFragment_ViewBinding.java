/*
 * Wires CategoryFragment's two list views to the inflated layout by id, and clears them again on
 * unbind.
 */
package com.callelin.app6.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelin.app6.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing from the layout or the view
    // there is not a RecyclerView, instead of leaving a null field.
    target.leftRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_left, "field 'leftRecyclerView'", RecyclerView.class);
    target.rightLRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_right, "field 'rightLRecyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // Unbind may run once per binding; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftRecyclerView = null;
    target.rightLRecyclerView = null;
  }
}
