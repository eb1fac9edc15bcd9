/*
 * Butter Knife binding that looks up twelve views of PaintActivity's layout and stores them in its
 * fields: a TouchImageView, a toolbar, text and image buttons, two ViewPagers with a TabLayout,
 * two RelativeLayouts and a ProgressBar. findRequiredViewAsType throws if an id is absent or the
 * view has another type. unbind nulls the same twelve fields and then refuses to run a second
 * time.
 */
package com.callelin.app6.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelin.app6.R;
import com.callelin.app6.view.TouchImageView;
import com.google.android.material.tabs.TabLayout;

public class PaintActivity_ViewBinding implements Unbinder {
  private PaintActivity target;

  @UiThread
  public PaintActivity_ViewBinding(PaintActivity target) {
    // The window's decor view is the search root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaintActivity_ViewBinding(PaintActivity target, View source) {
    this.target = target;

    target.imageDraw = Utils.findRequiredViewAsType(source, R.id.image_draw, "field 'imageDraw'", TouchImageView.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pager_color = Utils.findRequiredViewAsType(source, R.id.pager_color, "field 'pager_color'", ViewPager.class);
    target.layout_dialog = Utils.findRequiredViewAsType(source, R.id.layout_dialog, "field 'layout_dialog'", RelativeLayout.class);
    target.btn_brush = Utils.findRequiredViewAsType(source, R.id.btn_brush, "field 'btn_brush'", ImageView.class);
    // Field name and view id differ here: btn_color_picker binds R.id.btn_colorpicker, and
    // pager_pick_color binds R.id.view_pager_color_pick, so a rename must follow the id, not the
    // field.
    target.btn_color_picker = Utils.findRequiredViewAsType(source, R.id.btn_colorpicker, "field 'btn_color_picker'", ImageView.class);
    target.layout_colorView = Utils.findRequiredViewAsType(source, R.id.layout_colorView, "field 'layout_colorView'", RelativeLayout.class);
    target.img_pick_color = Utils.findRequiredViewAsType(source, R.id.img_pick_color, "field 'img_pick_color'", ImageView.class);
    target.tabs_color_pick = Utils.findRequiredViewAsType(source, R.id.tabs_color_pick, "field 'tabs_color_pick'", TabLayout.class);
    target.pager_pick_color = Utils.findRequiredViewAsType(source, R.id.view_pager_color_pick, "field 'pager_pick_color'", ViewPager.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here; a view added to one list must be added to
    // the other, or unbind leaves it holding the old view.
    target.imageDraw = null;
    target.btn_close = null;
    target.toolbar = null;
    target.pager_color = null;
    target.layout_dialog = null;
    target.btn_brush = null;
    target.btn_color_picker = null;
    target.layout_colorView = null;
    target.img_pick_color = null;
    target.tabs_color_pick = null;
    target.pager_pick_color = null;
    target.progress = null;
  }
}
