/*
 * Wires three of MineFragment's fields to the layout by id: a list, a toolbar and a container
 * view. It nulls all three on unbind.
 */
package com.callelin.app6.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelin.app6.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_recycler_view, "field 'mRecyclerView'", LRecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The container is typed as ViewGroup, so any layout class under that id binds.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.containerBanner, "field 'mContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A binding can be cleared once; calling unbind again throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mContainer = null;
  }
}
