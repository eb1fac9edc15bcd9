/*
 * Wires HomeFragment's banner and category lists to the inflated layout by id, and nulls both
 * fields on unbind. A missing id, or a view of the wrong type, fails at bind time, and a second
 * unbind throws IllegalStateException.
 */
package com.callelin.app6.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelin.app6.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.bannerRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_banner, "field 'bannerRecyclerView'", RecyclerView.class);
    target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_home, "field 'homeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerRecyclerView = null;
    target.homeRecyclerView = null;
  }
}
