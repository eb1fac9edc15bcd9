/*
 * Shows the comments on an upload, one row per comment, with each row's replies in a nested list
 * that has its own reply adapter. Binding fills the name, date, text and an avatar loaded by
 * Glide. Long pressing your own comment offers deletion, and the row is removed only after the
 * server reports success. Tapping a row opens a bottom sheet editor; sending posts a reply through
 * `LoginManager`, and the reply the server returns goes to the top of that row's reply list. Each
 * comment's children are replaced by the reply adapter's live list, so later changes to the
 * replies survive rebinding.
 */
package com.callelin.app6.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.widget.BasisDialog;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.bumptech.glide.Glide;
import com.callelin.app6.R;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.CommentInfo;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UploadImage;
import com.callelin.app6.utils.CallBackCommon;
import com.callelin.app6.utils.CallBackComment;
import com.callelin.app6.utils.LoginManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Sub_cat_Adapter_UploadImage_Detail extends RecyclerView.Adapter<Sub_cat_Adapter_UploadImage_Detail.MyViewHolder> {

    /**
     * The caller's list by reference. Every mutator below changes it in place and then redraws all
     * rows.
     */
    private List<CommentInfo> item_data;
    private int mResource;
    private ImageLoader imageLoader;
    private ClickInterface interface_obj;
    private SharedPreferences preferences;
    public Context context;
    /**
     * The most recently opened reply sheet. Each `showReplyDialog` call overwrites it, and the
     * send button dismisses whatever sheet this field holds when it is tapped.
     */
    private BottomSheetDialog dialog;

    public List<CommentInfo> getItem_data() {
        return item_data;
    }

    public void stopImageLoading() {
        imageLoader.stop();
    }



    public void setItem_data(List<CommentInfo> item_data) {
        this.item_data.clear();
        this.item_data.addAll(item_data);
        notifyDataSetChanged();
    }

    public void addItem_data(List<CommentInfo> item_data) {
        this.item_data.addAll(item_data);
        notifyDataSetChanged();
    }

    /**
     * Inserts before the existing items and keeps the given order, e.g. [A, B] with [C, D] added
     * becomes [C, D, A, B].
     */
    public void addItem_data_first(List<CommentInfo> item_data) {
        this.item_data.addAll(0,item_data);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element that `equals()` matches. If nothing matches the list is unchanged,
     * but it is still redrawn.
     */
    public void deleteItem_data(CommentInfo commentInfo) {
        this.item_data.remove(commentInfo);
        notifyDataSetChanged();
    }



    public Sub_cat_Adapter_UploadImage_Detail(Context context, List<CommentInfo> item_data, int mResource) {
        this.mResource=mResource;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        this.context = context;
        this.item_data = item_data;
        imageLoader=ImageLoader.getInstance();
    }


    public void setListeners(ClickInterface interface_obj) {
        this.interface_obj = interface_obj;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(mResource, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        CommentInfo commentInfo = item_data.get(position);
        holder.tvNickname.setText(commentInfo.getUser_name());
        holder.tvCreateTime.setText(commentInfo.getCreate_date());
        holder.tvComment.setText(commentInfo.getContent());
        // The avatar file name is joined straight onto the base, with no "/" added between them.
        String imgUrl = Constant.BASE_URL_USER_AVATAR + commentInfo.getAvatar();
        Glide.with(context)
                .load(imgUrl)
                .into(holder.imvAvatar);


        // Only the logged-in author of the comment gets the delete sheet; a uid of 0 is treated as
        // not logged in. Returning false leaves the long press unconsumed, so the release falls
        // through to the row's click and opens the reply sheet.
        holder.itemView.setOnLongClickListener(view -> {
            LoginManager manager = LoginManager.getInstance(context);
            int curUid = manager.getCurUid();
            if (curUid == 0 || curUid != commentInfo.getUser_uid()){
                return  false;
            }
            new UIActionSheetDialog.ListIOSBuilder(context)
                    .addItems(R.array.arrays_items_delete_action)
                    .setItemsTextColorResource(R.color.colorActionSheetItemText)
                    .setTitle(null)
                    .setCancel(R.string.cancel)
                    .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                        @Override
                        public void onClick(BasisDialog dialog, View view, int position) {
                            LoginManager manager = LoginManager.getInstance(context);
                            // Sends the comment's id to the server. The result arrives in the
                            // callback below.
                            manager.deleteComment(commentInfo.getId(), new CallBackCommon() {

                                @Override
                                public void updateCommon(Result result) {
                                    // The row leaves the list only when the server has deleted
                                    // it, not when the sheet item is tapped.
                                    if (result.getCode() == 0) {
                                        deleteItem_data(commentInfo);
                                    }
                                }
                            });
                        }
                    }).create()
                    .setDimAmount(0.6f)
                    .setAlpha(1.0f)
                    .show();
            // Consumed, so the release does not also open the reply sheet.
            return true;
        });

        // Set again on every bind so the click acts on this bind's comment and this holder's reply
        // list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReplyDialog(commentInfo, holder.rc);
            }
        });
        // Clearing the adapter stops a recycled row from showing the previous comment's replies.
        // `showReplyDialog` also relies on a null adapter to tell that the row has no reply list
        // yet.
        holder.rc.setAdapter(null);
        if (commentInfo.getChildren() != null && !commentInfo.getChildren().isEmpty()) {
            // Stores the reply adapter's own list as the children, so a rebind shows replies that
            // were added to that adapter.
            commentInfo.setChildren(initRecyclerView(holder.rc, commentInfo.getChildren()));
        }
    }

    /**
     * Builds a new vertical reply adapter on every call. The replies are added after the adapter
     * is attached. Returns the adapter's live list, kept as the comment's children so that replies
     * added or removed there still show after a rebind.
     */
    private List<CommentInfo> initRecyclerView(RecyclerView rcComments, List<CommentInfo> commentInfos) {
        // Each call builds a new layout manager and adapter, replacing any that a recycled row
        // held.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcComments.setLayoutManager(layoutManager);

        Sub_cat_Adapter_UploadImage_Detail_Reply replyAdapter = new Sub_cat_Adapter_UploadImage_Detail_Reply(context);
        rcComments.setAdapter(replyAdapter);
        replyAdapter.addAll(commentInfos);
        return replyAdapter.getDataList();
    }
    /**
     * A null list counts as zero rows.
     */
    @Override
    public int getItemCount() {
        return item_data != null ? item_data.size() : 0;
    }

    /**
     * Holds the row's views. The click handling used for rows is set on `itemView` in
     * `onBindViewHolder`.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView tvNickname;
        TextView tvCreateTime;
        TextView tvComment;
        ImageView imvAvatar;
        RecyclerView rc;


        MyViewHolder(View itemView) {
            super(itemView);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            tvCreateTime = itemView.findViewById(R.id.tv_create_time);
            imvAvatar = itemView.findViewById(R.id.iv_mine_icon);
            tvComment = itemView.findViewById(R.id.tv_comment);
            rc = itemView.findViewById(R.id.rc_comments);

        }


        @Override
        public void onClick(View v) {
            if (interface_obj != null) {
            }
        }

        private void initClick() {

        }

        @Override
        public boolean onLongClick(View v) {
            if (interface_obj != null) {
            }
            return true;
        }
    }


    /**
     * Builds a new sheet on each call, with a hint naming the author being replied to.
     * `rcComments` is the reply list that receives the posted reply.
     */
    private void showReplyDialog(CommentInfo commentInfo, RecyclerView rcComments) {
        dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(context).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = commentView.findViewById(R.id.dialog_comment_bt);
        commentText.setHint("回复 "+ commentInfo.getUser_name()+" 的评论:");
        dialog.setContentView(commentView);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text; empty text shows a toast and leaves the sheet open.
                String content = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    dialog.dismiss();
                    LoginManager manager = LoginManager.getInstance(context);
                    int curUid = manager.getCurUid();
                    // The title names the current user and the author of the comment being replied
                    // to.
                    String commentTitle = manager.getUserInfo().getUser_name() + " 回复了 " + commentInfo.getUser_name() + ":";
                    dialog.dismiss();

                    // Passes the title, text, current uid, the comment's news id, and this
                    // comment's id as the parent.
                    LoginManager.getInstance(context)
                            .addComment(commentTitle, content, curUid, commentInfo.getNews_id(), commentInfo.getId()
                                    , new CallBackComment() {
                                        @Override
                                        public void updateComment(Result<CommentInfo> result) {
                                            // Wraps the single reply returned by the server in a
                                            // list so it fits the reply adapter's bulk-add
                                            // methods.
                                            List<CommentInfo> newItems = new ArrayList<>();
                                            newItems.add(result.getData());
                                            // With no adapter yet, a new one is built and its list
                                            // becomes the children. Otherwise the reply is put
                                            // first in the existing adapter, whose list already is
                                            // the children.
                                            if (rcComments.getAdapter() == null) {
                                                commentInfo.setChildren(initRecyclerView(rcComments, newItems));
                                            } else {
                                                Sub_cat_Adapter_UploadImage_Detail_Reply adapter =
                                                        (Sub_cat_Adapter_UploadImage_Detail_Reply) rcComments.getAdapter();
                                                adapter.addAlltoFirst(newItems);
                                            }
                                            Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                } else {
                    Toast.makeText(context, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only changes the button colour: grey under 3 characters and the primary colour
                // from 3 on. The send handler accepts any non-empty trimmed text.
                if (TextUtils.isEmpty(s) || s.length() < 3){
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }else {
                    bt_comment.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shown before focus is requested so that the editor inside the visible sheet takes the
        // focus.
        dialog.show();
        //弹出软键盘
        commentText.setFocusable(true);
        commentText.setFocusableInTouchMode(true);
        commentText.requestFocus();
    }
    /**
     * Same shape as the other adapter's interface: it takes an `UploadImage`, and `setListeners`
     * stores it.
     */
    public interface ClickInterface {
        void recItemClick(UploadImage obj);

        void recItemLongClick(UploadImage obj);
    }


}
