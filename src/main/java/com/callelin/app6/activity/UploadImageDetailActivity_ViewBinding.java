/*
 * Connects UploadImageDetailActivity to its layout. It stores the toolbar, the comment list, the
 * like icon and the like count in the activity's fields. Clicks on the like icon go to
 * clickCommentZan and clicks on btnComment go to clickComment. The two clickable views are also
 * kept here, so unbind can detach their listeners as well as clear the fields.
 */
package com.callelin.app6.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelin.app6.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class UploadImageDetailActivity_ViewBinding implements Unbinder {
  private UploadImageDetailActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewCommentInfoZan;

  private View viewBtnComment;

  @UiThread
  public UploadImageDetailActivity_ViewBinding(UploadImageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadImageDetailActivity_ViewBinding(final UploadImageDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.lRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_comments, "field 'lRecyclerView'", LRecyclerView.class);
    // One lookup serves both the img_like field and the click binding; castView checks that the
    // view is an ImageView.
    view = Utils.findRequiredView(source, R.id.comment_info_zan, "field 'img_like' and method 'clickCommentZan'");
    target.img_like = Utils.castView(view, R.id.comment_info_zan, "field 'img_like'", ImageView.class);
    viewCommentInfoZan = view;
    // The target is final so the listener can call back into it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommentZan();
      }
    });
    target.tv_like_number = Utils.findRequiredViewAsType(source, R.id.comment_info_zan_number, "field 'tv_like_number'", TextView.class);
    // btnComment has no field; it is looked up only to receive the click.
    view = Utils.findRequiredView(source, R.id.btnComment, "method 'clickComment'");
    viewBtnComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadImageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.lRecyclerView = null;
    target.img_like = null;
    target.tv_like_number = null;

    // The listeners hold the target, so removing them drops the views' reference to the activity.
    viewCommentInfoZan.setOnClickListener(null);
    viewCommentInfoZan = null;
    viewBtnComment.setOnClickListener(null);
    viewBtnComment = null;
  }
}
