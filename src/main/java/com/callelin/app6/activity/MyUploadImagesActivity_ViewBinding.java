/*
 * Butter Knife binding that fills MyUploadImagesActivity's grid, title and toolbar fields from the
 * inflated layout and nulls them again in unbind. The one-argument constructor searches the
 * window's decor view, so the content view must already be set. findRequiredViewAsType throws when
 * an id is missing or the view has another type.
 */
package com.callelin.app6.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelin.app6.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class MyUploadImagesActivity_ViewBinding implements Unbinder {
  private MyUploadImagesActivity target;

  @UiThread
  public MyUploadImagesActivity_ViewBinding(MyUploadImagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyUploadImagesActivity_ViewBinding(MyUploadImagesActivity target, View source) {
    this.target = target;

    target.rightLRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_images, "field 'rightLRecyclerView'", LRecyclerView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.image_toolbar_title_id, "field 'textViewTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyUploadImagesActivity target = this.target;
    // Once target is null a second unbind throws, so a binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightLRecyclerView = null;
    target.textViewTitle = null;
    target.mToolbar = null;
  }
}
