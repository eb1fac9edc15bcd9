/*
 * Shows one uploaded image in a list header, with its author, like and comment counts and a follow
 * button, above a paged list of its comments. The UploadImage from the intent is shared state.
 * Like responses and new comments change its fields, and refreshView redraws the counts and the
 * two like icons, one in the header and one bound outside it. Comment pages follow the same scheme
 * as UploadImageActivity: processLogic asks for page 1, pull-to-refresh and load-more call the
 * presenter's loadCommentInfos, and updateCommentInfos or showError handle the answer by
 * rightPageIndex. A login event on EventBus reloads page 1.
 */
package com.callelin.app6.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.callelin.app6.R;
import com.callelin.app6.activity.ui.login.LoginActivity;
import com.callelin.app6.adapter.Sub_cat_Adapter_UploadImage_Detail;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.CommentInfo;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UploadImage;
import com.callelin.app6.model.UserInfo;
import com.callelin.app6.network.RequestManager;
import com.callelin.app6.presenter.UploadImageDetailPresenter;
import com.callelin.app6.presenter.contract.UploadImageDetailContract;
import com.callelin.app6.utils.CallBackComment;
import com.callelin.app6.utils.CallBackUpToImage;
import com.callelin.app6.utils.LoginManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadImageDetailActivity extends BaseMVPActivity<UploadImageDetailContract.Presenter> implements UploadImageDetailContract.View{
    /**
     * Header avatar; like the other header views, initRecyclerView looks it up in headView rather
     * than ButterKnife binding it.
     */
    ImageView imvAvatar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rc_comments)
    LRecyclerView lRecyclerView;

    LinearLayoutManager linearlayoutmanager;
    Sub_cat_Adapter_UploadImage_Detail subcatAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Page size for comment requests, also given to refreshComplete.
     */
    int REQUEST_COUNT =10;
    private int rightPageIndex = 1;
    int curIndex;
    /**
     * Kept in a field so the send button's handler can dismiss it; each showCommentDialog call
     * replaces it with a new dialog.
     */
    private  BottomSheetDialog dialog;
    //头布局控件声明
    private View headView;
    /**
     * Header views; they are null until initRecyclerView runs, so refreshView must not be called
     * before it.
     */
    ImageView img,likeImg,commentImg;
    TextView tvNickname,tvCreateTime;
    Button btnFollowDraw;
    TextView txt_like_number,txt_comment_number;
    /**
     * Image shown on this screen, read from the intent in initData; the callbacks below update its
     * like and comment fields in place.
     */
    UploadImage uploadImage;
    ProgressBar progress;
    /**
     * This like icon and count live outside the header; refreshView sets them together with the
     * header's copies.
     */
    @BindView(R.id.comment_info_zan)
    ImageView img_like;
    @BindView(R.id.comment_info_zan_number)
    TextView tv_like_number;
    @Override
    protected UploadImageDetailContract.Presenter bindPresenter() {
        return new UploadImageDetailPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        EventBus.getDefault().register(this);
        // The launcher must put an UploadImage under "uploadImage"; if it is missing, the field is
        // null and initRecyclerView throws on first use.
        uploadImage=(UploadImage) getIntent().getSerializableExtra("uploadImage");
    }
    /**
     * Any posted Result reaches this method because the type argument is erased; on the main
     * thread it reloads the comments from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Result<UserInfo> event){
        refreshload();
    }
    /**
     * For example, after a like that returns up_number 5 and has_up true, both counts read 5 and
     * both icons switch to the enabled drawable.
     */
    public void refreshView() {
        txt_like_number.setText(uploadImage.getUp_number().toString());
        txt_comment_number.setText(uploadImage.getComment_number().toString());
        tv_like_number.setText(uploadImage.getUp_number().toString());
        if(uploadImage.getHas_up()) {
            likeImg.setImageResource(R.mipmap.zan_enable);
            img_like.setImageResource(R.mipmap.zan_enable);
        }
        else {
            likeImg.setImageResource(R.mipmap.zan);
            img_like.setImageResource(R.mipmap.zan);
        }
    }
    private void refreshload() {
        // Page 1 makes updateCommentInfos replace the list rather than append to it.
        rightPageIndex=1;
        mPresenter.loadCommentInfos(uploadImage.getId(),rightPageIndex, REQUEST_COUNT);
    }
    @Override
    protected void initWidget() {
        super.initWidget();
        initRecyclerView();
    }
    private void initRecyclerView() {
        // 设置Header
        headView = LayoutInflater.from(this).inflate(R.layout.subcat_item_upload_image_detail, null);
        progress=headView.findViewById(R.id.progress);
        img=headView.findViewById(R.id.subcat_img);
        likeImg=headView.findViewById(R.id.like_img);
        btnFollowDraw=headView.findViewById(R.id.btnFollowDraw);
        tvNickname=headView.findViewById(R.id.tv_nickname);
        tvCreateTime=headView.findViewById(R.id.tv_create_time);
        imvAvatar=headView.findViewById(R.id.iv_mine_icon);
        commentImg=headView.findViewById(R.id.comment_img);
        txt_like_number=headView.findViewById(R.id.txt_like_number);
        txt_comment_number=headView.findViewById(R.id.txt_comment_number);
        // Same object as the field; the listeners below capture this local reference.
        UploadImage uploadImage=this.uploadImage;
        img.setImageDrawable(null);
        // The image address puts a slash between base and file name, while the avatar address
        // below joins them directly.
        String imgUrl=Constant.BASE_URL_UPLOAD_IMAGES+"/"+uploadImage.getUpload_image();
        // Each end state (failed, complete or cancelled) hides the spinner that is shown on start.
        ImageLoader.getInstance().displayImage(imgUrl, img, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                progress.setVisibility(View.GONE);
                Throwable cause = failReason.getCause();
                // Logs the cause's message when there is one, otherwise the failure type.
                Log.e("img_not_found", "" + (cause != null ? cause.getMessage() : failReason.getType()));
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                progress.setVisibility(View.GONE);

            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                progress.setVisibility(View.GONE);
            }
        });
        tvNickname.setText(uploadImage.getUser_name());
        tvCreateTime.setText(uploadImage.getCreate_date());
        refreshView();
        String avatarUrl=Constant.BASE_URL_USER_AVATAR+uploadImage.getAvatar();
        // Glide loads the avatar into the header icon, tied to this activity's lifecycle.
        Glide.with(this).load(avatarUrl)
                .into(imvAvatar);
        // Does nothing when nobody is logged in, unlike clickCommentZan, which opens the login
        // screen. The server's answer supplies both the like flag and the count; both are copied
        // into the field before redrawing.
        likeImg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(LoginManager.getInstance(UploadImageDetailActivity.this).isLogin()) {
                    int user_id=LoginManager.getInstance(UploadImageDetailActivity.this).getCurUid();
                    int upload_image_id=uploadImage.getId();
                    LoginManager.getInstance(UploadImageDetailActivity.this).upToImage(user_id,upload_image_id, new CallBackUpToImage() {
                        @Override
                        public void upToImage(Result<UploadImage> result) {
                            UploadImage updated=result.getData();
                            UploadImageDetailActivity.this.uploadImage.setHas_up(updated.getHas_up());
                            UploadImageDetailActivity.this.uploadImage.setUp_number(updated.getUp_number());
                            refreshView();
                        }
                    });
                }
            }
        });

        commentImg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

            }
        });
        btnFollowDraw.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Fetches the drawing model for this image's image_id on an IO thread. Back on the
                // main thread, it opens PaintActivity with the model under "imagemodel".
                RequestManager.getInstance().getRequestService().queryImagesById(uploadImage.getImage_id())
                        .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                        .observeOn(AndroidSchedulers.mainThread())//回到主线程处理请求结果
                        .subscribe(new Observer<Result<ImagesModel>>() {
                                       @Override
                                       public void onSubscribe(Disposable d) {

                                       }

                                       @Override
                                       public void onNext(Result<ImagesModel> result) {
                                           ImagesModel data=result.getData();
                                           Intent intent=new Intent(UploadImageDetailActivity.this, PaintActivity.class);
                                           intent.putExtra("imagemodel",data);
                                           startActivity(intent);
                                       }

                                       @Override
                                       public void onError(Throwable e) {

                                       }

                                       @Override
                                       public void onComplete() {

                                       }
                                   });


            }
        });
        // The list starts empty; the first page arrives after processLogic asks for it.
        ArrayList<CommentInfo> items=new ArrayList<CommentInfo>();
        linearlayoutmanager = new LinearLayoutManager(this);
        linearlayoutmanager.scrollToPosition(curIndex+1);
        lRecyclerView.setLayoutManager(linearlayoutmanager);
        subcatAdapter=new Sub_cat_Adapter_UploadImage_Detail(this,items,R.layout.subcat_item_comment);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(subcatAdapter);
        lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the response replace the comment list.
                rightPageIndex =1;
                mPresenter.loadCommentInfos(uploadImage.getId(),rightPageIndex, REQUEST_COUNT);
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The index moves forward before the request; showError moves it back if the
                // request fails, so a retry asks for the same page.
                rightPageIndex ++;
                mPresenter.loadCommentInfos(uploadImage.getId(),rightPageIndex, REQUEST_COUNT);
            }
        });
        // The header goes into the wrapping adapter, so it sits above the comments and scrolls
        // with them.
        mLRecyclerViewAdapter.addHeaderView(headView);
    }

    @Override
    protected void initClick() {
        super.initClick();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setSupportActionBar(mToolbar);
        // requireNonNull throws if the theme gives no action bar; the calls after it rely on that
        // check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // rightPageIndex starts at 1, so this first response replaces the empty list.
        mPresenter.loadCommentInfos(uploadImage.getId(),rightPageIndex, REQUEST_COUNT);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_upload_image_detail;
    }

    @Override
    public void showError() {
        // A failed request ends the loading; a failed load-more steps back a page, so the next
        // one asks for it again.
        if (rightPageIndex > 1) {
            rightPageIndex--;
        }
        lRecyclerView.refreshComplete(REQUEST_COUNT);
    }

    @Override
    public void complete() {

    }

    @Override
    public void updateCommentInfos(Result<List<CommentInfo>> data) {
        // For example, with pageCount 2, the answer to page 1 replaces the list and keeps
        // load-more on, and the answer to page 2 appends and turns it off.
        List<CommentInfo> commentInfos=data.getData();
        if (rightPageIndex >1) {
            subcatAdapter.addItem_data(commentInfos);
        } else {
            subcatAdapter.setItem_data(commentInfos);
        }
        lRecyclerView.refreshComplete(REQUEST_COUNT);
        if (data.getPageCount() <= rightPageIndex) {
            lRecyclerView.setNoMore(true);
        }
    }
    /**
     * Opens the comment dialog for a logged-in user and the login screen otherwise; nothing is
     * posted until the dialog's send button is used.
     */
    @OnClick(R.id.btnComment)
    protected void clickComment() {
        if(LoginManager.getInstance(this).isLogin()){
            showCommentDialog();
        }
        else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
    /**
     * Likes through the bottom bar with the same server call as the header icon; the answer's flag
     * and count overwrite the field, and both icons are redrawn.
     */
    @OnClick(R.id.comment_info_zan)
    protected void clickCommentZan() {
        if (LoginManager.getInstance(this).isLogin()) {
            if (LoginManager.getInstance(this).isLogin()) {
                int user_id = LoginManager.getInstance(this).getCurUid();
                int upload_image_id = uploadImage.getId();
                LoginManager.getInstance(this).upToImage(user_id, upload_image_id, new CallBackUpToImage() {
                    @Override
                    public void upToImage(Result<UploadImage> result) {
                        UploadImage updated = result.getData();
                        uploadImage.setHas_up(updated.getHas_up());
                        uploadImage.setUp_number(updated.getUp_number());
                        refreshView();
                    }
                });
            }
        }
        else {
            startActivity(new Intent(UploadImageDetailActivity.this, LoginActivity.class));
        }
    }
    private void showCommentDialog() {
        // A new dialog and view are built on every call, and the field now points at this one.
        dialog = new BottomSheetDialog(this, R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Trimmed text is checked, so a comment of only spaces counts as empty and
                    // shows a warning toast instead of being sent.
                    String reply_txt = commentText.getText().toString().trim();
                    if (!TextUtils.isEmpty(reply_txt)) {
                        int user_id = LoginManager.getInstance(UploadImageDetailActivity.this).getCurUid();
                        // The dialog is closed before the request is sent, so its button cannot be
                        // pressed again for the same comment.
                        dialog.dismiss();
                        LoginManager.getInstance(UploadImageDetailActivity.this).addComment("", reply_txt, user_id, uploadImage.getId(), 0, new CallBackComment() {
                            @Override
                            public void updateComment(Result<CommentInfo> data) {
                                    // The returned comment goes to the top of the list, and the
                                    // count rises by one locally instead of being fetched again; a
                                    // count of 4 then shows 5 in the header.
                                    List<CommentInfo> commentInfos=new ArrayList<>();
                                    commentInfos.add(data.getData());
                                    subcatAdapter.addItem_data_first(commentInfos);
                                    uploadImage.setComment_number(uploadImage.getComment_number()+1);
                                    refreshView();
                                Toast.makeText(UploadImageDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    else {
                        Toast.makeText(UploadImageDetailActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                    }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the untrimmed length and only changes the button color: "ab" keeps the
                // plain color yet can still be sent, while "abc" gets the primary color.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focus is requested after the dialog is shown so the text field takes it.
        dialog.show();
        commentText.setFocusable(true);
        commentText.setFocusableInTouchMode(true);
        commentText.requestFocus();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus stops delivering login events to
        // the finished activity.
        EventBus.getDefault().unregister(this);
    }

}
