/*
 * Binds the reply comments under an uploaded image, one row per CommentInfo, and adds a reply
 * sheet for each of them. Each row shows the Glide-loaded avatar, title, date and text. A long
 * press by the comment's own author opens a delete sheet. A tap opens a bottom-sheet editor whose
 * reply is posted through LoginManager and then put at the top of the list. The dialog field holds
 * the sheet built by the latest tap; each new sheet replaces it.
 */
package com.callelin.app6.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aries.ui.widget.BasisDialog;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.bumptech.glide.Glide;
import com.callelin.app6.R;
import com.callelin.app6.base.SuperViewHolder;
import com.callelin.app6.base.adapter.ListBaseAdapter;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.CommentInfo;
import com.callelin.app6.model.Result;
import com.callelin.app6.utils.CallBackCommon;
import com.callelin.app6.utils.CallBackComment;
import com.callelin.app6.utils.LoginManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class Sub_cat_Adapter_UploadImage_Detail_Reply extends ListBaseAdapter<CommentInfo> {
    /**
     * Replaced on every showReplyDialog call; a send click in any sheet dismisses whatever sheet
     * this field holds at that moment.
     */
    private BottomSheetDialog dialog;

    public Sub_cat_Adapter_UploadImage_Detail_Reply(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.subcat_item_comment_reply;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // mDataList is the ListBaseAdapter's list, so position indexes straight into the rows
        // shown.
        CommentInfo commentInfo = mDataList.get(position);
        TextView tv_nickname = holder.getView(R.id.tv_nickname);
        TextView tvCreateTime = holder.getView(R.id.tv_create_time);
        ImageView imv_avatar = holder.getView(R.id.iv_mine_icon);
        TextView tv_comment = holder.getView(R.id.tv_comment);
        // The base URL and the stored avatar path are joined with no separator added between them.
        String avatar = Constant.BASE_URL_USER_AVATAR + commentInfo.getAvatar();
        Glide.with(mContext).load(avatar).into(imv_avatar);
        // The title, not the user name, is shown as the nickname; replies made here get a title of
        // the form "<me> 回复了 <them>:", built in showReplyDialog.
        tv_nickname.setText(commentInfo.getTitle());
        tvCreateTime.setText(commentInfo.getCreate_date());
        tv_comment.setText(commentInfo.getContent());

        // The long press is consumed when it opens the delete sheet, so the release does not also
        // open the reply sheet; otherwise it is left unconsumed.
        holder.itemView.setOnLongClickListener(view -> {
            // A uid of 0 counts as nobody logged in.
            int uid = LoginManager.getInstance(mContext).getCurUid();

            // Both checks are needed: without uid != 0, a logged-out user would match any comment
            // whose user_uid is also 0.
            if (uid!=0 && uid == (commentInfo.getUser_uid())) {
                new UIActionSheetDialog.ListIOSBuilder(mContext)
                        .addItems(R.array.arrays_items_delete_action)
                        .setItemsTextColorResource(R.color.colorActionSheetItemText)
                        .setTitle(null)
                        .setCancel(R.string.cancel)
                        .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                            @Override
                            public void onClick(BasisDialog dialog, View view, int which) {
                                // The chosen index is not checked, so any item in the sheet
                                // deletes. The row is removed only when the server has deleted it,
                                // so it stays visible until then.
                                LoginManager.getInstance(mContext).deleteComment(commentInfo.getId(), new CallBackCommon() {
                                    @Override
                                    public void updateCommon(Result result) {
                                        if (result.getCode() == 0) {
                                            // Any other result code leaves the row in place, with
                                            // no message shown.
                                            remove(commentInfo);
                                        }
                                    }
                                });

                            }
                        }).create().setDimAmount(0.6f).setAlpha(1f).show();
                return true;
            }
            return false;
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds and shows a fresh sheet for the tapped comment.
                showReplyDialog(commentInfo);
            }
        });

    }

    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        // Only delegates; no per-row cleanup is done here.
        super.onViewRecycled(holder);
    }

    /**
     * Builds, wires and shows a bottom sheet with a text field and a send button for replying to
     * commentInfo.
     */
    private void showReplyDialog(CommentInfo commentInfo) {
        dialog = new BottomSheetDialog(mContext, R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(mContext).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = commentView.findViewById(R.id.dialog_comment_bt);

        // The hint names the user whose comment is being answered.
        commentText.setHint("回复 " + commentInfo.getUser_name() + " 的评论:");
        dialog.setContentView(commentView);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so text of only spaces counts as empty and is refused below.
                String contentComment = commentText.getText().toString().trim();

                if (!TextUtils.isEmpty(contentComment)) {
                    dialog.dismiss();
                    int user_uid = LoginManager.getInstance(mContext).getCurUid();
                    // This title is what the new row later shows in its nickname view.
                    String comment_title = LoginManager.getInstance(mContext).getUserInfo().getUser_name() + " 回复了 " + commentInfo.getUser_name() + ":";
                    dialog.dismiss();
                    // The reply takes the tapped comment's news_id and parent_id, not its id.
                    // Replying to a reply therefore files the new comment under the same parent as
                    // the one tapped.
                    LoginManager.getInstance(mContext).addComment(comment_title, contentComment, user_uid, commentInfo.getNews_id(), commentInfo.getParent_id(), new CallBackComment() {
                        @Override
                        public void updateComment(Result<CommentInfo> result) {
                            // The single returned comment is wrapped in a one-item list, because
                            // addAlltoFirst takes a list; it lands at position 0.
                            List<CommentInfo> commentInfos = new ArrayList<>();
                            commentInfos.add(result.getData());
                            addAlltoFirst(commentInfos);
                            Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(mContext, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });


        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only changes the button colour: "ab" stays grey and "abc" turns primary. Whether
                // text is sent is decided by the empty check in the click handler.
                if (TextUtils.isEmpty(s) || s.length() <= 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                } else {
                    bt_comment.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Focus is requested after show(), so the field is already on screen when it takes the
        // cursor.
        dialog.show();
        commentText.setFocusable(true);
        commentText.setFocusableInTouchMode(true);
        commentText.requestFocus();

    }
}
