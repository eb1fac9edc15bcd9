/*
 * Shows the user's "mine" page: a list of menu entries under a profile header, a toolbar
 * login/logout item and an optional banner ad. The header and both adapters are built in
 * initWidget, and initClick then attaches listeners to them, so initWidget must run first.
 * processLogic asks MinePresenter for the entries, which come back through updateMineItem, then
 * starts auto-login and the ad. Each Result<UserInfo> posted on EventBus runs refreshView, which
 * redraws the header and menu title for the current login state. The subscription spans initData
 * to onDetach.
 */
package com.callelin.app6.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.callelin.app6.R;
import com.callelin.app6.activity.ImagesActivity;
import com.callelin.app6.activity.MessagesActivity;
import com.callelin.app6.activity.MyUploadImagesActivity;
import com.callelin.app6.activity.WebViewActivity;
import com.callelin.app6.activity.ui.login.EditUserActivity;
import com.callelin.app6.activity.ui.login.LoginActivity;
import com.callelin.app6.adapter.MineDataAdapter;
import com.callelin.app6.base.BaseMVPFragment;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.CategoryModel;
import com.callelin.app6.model.MineItem;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UserInfo;
import com.callelin.app6.presenter.MinePresenter;
import com.callelin.app6.presenter.contract.MineContract;
import com.callelin.app6.utils.AdUtils;
import com.callelin.app6.utils.CommonUtil;
import com.callelin.app6.utils.LoginManager;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miui.zeus.mimo.sdk.BannerAd;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseMVPFragment<MineContract.Presenter>  implements MineContract.View  {
    private static final String TAG = "MineFragment";


    @BindView(R.id.mine_recycler_view)
    LRecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Wraps mMineDataAdapter so the header view can sit above the entries; the recycler view is
     * attached to this wrapper.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private MineDataAdapter mMineDataAdapter = null;


    @BindView(R.id.containerBanner)
    ViewGroup mContainer;

    /**
     * Launcher icon, loaded in initWidget; refreshView uses it as the Glide placeholder and as the
     * avatar when logged out.
     */
    private Drawable place_holder;
    public MineFragment() {
        // Required empty public constructor
    }

    @Override
    public void updateMineItem(List<MineItem> items) {
        // The entries replace the old list, and the wrapper is the one notified because it is the
        // adapter attached to the recycler view.
        mMineDataAdapter.setDataList(items);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected MineContract.Presenter bindPresenter() {
        return new MinePresenter();
    }


    @Override
    protected int getContentId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registration is what lets onMessageEvent receive login changes; onDetach removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);

        // Must be set before any refreshView call, which reads it for the avatar.
        place_holder = getResources().getDrawable(R.mipmap.ic_launcher);
        // Creates btnEdit and mLRecyclerViewAdapter, both of which initClick dereferences.
        initLRecyclerView();

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

        mToolbar.setTitle("");
    }


    /**
     * Stays null until the options menu is created, which is why refreshView checks it.
     */
    MenuItem menuItemRightButton;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.mine_menu, menu);
        menuItemRightButton = menu.findItem(R.id.iv_login_logout);
        // The title starts as the login label and becomes the logout label only when a user is
        // logged in.
        String menuTitle =getContext().getString(R.string.login);
        if(LoginManager.getInstance(this.getContext()).isLogin()){
            menuTitle = getContext().getString(R.string.logout);
        }
        SpannableString s = new SpannableString(menuTitle);
        // Colours the whole title white, from index 0 to its length.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, s.length(), 0);
        menuItemRightButton.setTitle(s);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.iv_login_logout:
                // Returning true marks the click as handled, so it is not passed on to super.
                this.onClickRightButton();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Toggles login state: opens LoginActivity when logged out, otherwise logs out. The header and
     * menu title are not changed here; they change only when refreshView runs.
     */
    void onClickRightButton(){
        if(!LoginManager.getInstance(getContext()).isLogin()){
            Intent intent = new Intent(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
        }else{
            LoginManager.getInstance(getContext()).logout();
        }
    }

    @Override
    protected void initClick() {
        super.initClick();
        // btnEdit has empty text when logged out, but a click still goes to LoginActivity; when
        // logged in it opens EditUserActivity.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LoginManager.getInstance(getContext()).isLogin()){
                    Intent intent = new Intent(getContext(), EditUserActivity.class);
                    getContext().startActivity(intent);
                }else{
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked entry's key picks the action; a key not listed below does nothing.
                String key = mMineDataAdapter.getDataList().get(position).getKey();
                switch (key) {
                    case "production":
                        loadMineProduction();
                        break;
                    case "uploadImage":
                        loadMineUpload();
                        break;
                    case "evaluate":
                        gotoRate();
                        break;
                    case "feedback":
                        sendEmail();
                        break;
                    case "message":
                        gotoMyMessage();
                        break;
                    case "about":
                        gotoAbout();
                        break;
                }
            }
        });
    }

    private void gotoMyMessage() {
        Intent intent = new Intent(getContext(), MessagesActivity.class);
        getActivity().startActivity(intent);
    }

    private void gotoAbout() {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        // WebViewActivity reads the page title from "title" and the address from "url".
        intent.putExtra("title",getString(R.string.about));
        intent.putExtra("url",Constant.ABOUT_URL);
        getActivity().startActivity(intent);
    }

    private void gotoRate(){

            // Asks an app store to open this app's own listing by package name; if no app handles
            // the market URI, the exception is caught and the click does nothing.
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
            }
    }

    private void loadMineUpload() {
        Intent intent = new Intent(getContext(), MyUploadImagesActivity.class);
        getActivity().startActivity(intent);
    }

    private void loadMineProduction() {
        Intent intent = new Intent(getContext(), ImagesActivity.class);
        // Id -1 and the "my production" name are passed to ImagesActivity under "categorymodel".
        CategoryModel categoryModel = new CategoryModel();
        categoryModel.setCategoryId(-1);
        categoryModel.setName(getString(R.string.my_production));
        intent.putExtra("categorymodel", categoryModel);
        getActivity().startActivity(intent);
    }


    @Override
    protected void processLogic() {
        super.processLogic();
        // The entries arrive asynchronously through updateMineItem.
        mPresenter.getMineItems(getContext());

        LoginManager.getInstance(getContext()).autoLogin();
        // Any exception from setting up the ad is printed, so the rest of the page still loads.
        try {
            fetchAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private ViewGroup container;
    private void initLRecyclerView() {
        // Inflated without a parent because the LRecyclerViewAdapter places it as a header.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_header_view, null);
        container = headView.findViewById(R.id.container);

        btnEdit = headView.findViewById(R.id.btn_eidt_mine);
        tvKidNickname = headView.findViewById(R.id.tv_kid_nickname);
        tvSignature = headView.findViewById(R.id.tv_kid_age);
        imvAvatar = headView.findViewById(R.id.iv_mine_icon);

        // A logged-out user sees an empty edit button; refreshView applies the same rule later.
        String edit = "";
        if(LoginManager.getInstance(this.getContext()).isLogin()){
            edit = getContext().getString(R.string.edit_Profile);
        }else{
            edit = "";
        }
        btnEdit.setText(edit);

        // 初始化 RecycleView
        mMineDataAdapter = new MineDataAdapter(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mMineDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh and load-more are both off, since the entries come from one presenter
        // call.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);

        mLRecyclerViewAdapter.addHeaderView(headView);
    }

    private  FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point outSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(outSize);
        // Full screen width and a height of width / 6.4, rounded; a 1080 px wide screen gives 1080
        // / 6.4 = 168.75, so 169 px high.
        return new FrameLayout.LayoutParams(outSize.x, Math.round(outSize.x / 6.4f));
    }



    /**
     * Runs on the main thread because refreshView updates views; the event's contents are not
     * read, only its arrival.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Result<UserInfo> result){
        refreshView();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
     }
    @Override
    public void onDetach() {
        super.onDetach();
        // Matches the register call in initData, so a detached fragment receives no more events.
        EventBus.getDefault().unregister(this);
    }


    Button btnEdit;
    TextView tvKidNickname;
    TextView tvSignature;
    ImageView imvAvatar;
    private View headView;
    /**
     * Starts from the logged-out labels and swaps in the user's name, signature and the logout
     * title when logged in.
     */
    private void refreshView() {
        String menuTitle = getContext().getString(R.string.login);
        String nickname =  getContext().getString(R.string.nickname);
        String signature = getContext().getString(R.string.user_comment);

        String edit = "";
        if(LoginManager.getInstance(this.getContext()).isLogin()){
            edit = getContext().getString(R.string.edit_Profile);
            menuTitle = getContext().getString(R.string.logout);
            nickname =  LoginManager.getInstance(this.getContext()).getUserInfo().getUser_name();
            signature = LoginManager.getInstance(this.getContext()).getUserInfo().getSignature();
        }
        tvKidNickname.setText(nickname);
        tvSignature.setText(signature);
        btnEdit.setText(edit);

        SpannableString s = new SpannableString(menuTitle);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, s.length(), 0);
        // The menu may not have been created yet when an event arrives.
        if(menuItemRightButton!=null) {
            menuItemRightButton.setTitle(s);
        }
        if (LoginManager.getInstance(this.getContext()).isLogin()) {
            // The avatar URL is the base URL plus the user's avatar path; both memory and disk
            // caches are skipped, so each refresh fetches the image again.
            String avatarUrl = Constant.BASE_URL_USER_AVATAR + LoginManager.getInstance(this.getContext()).getUserInfo().getAvatar();
            Glide.with(getContext().getApplicationContext())
                    .load(avatarUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(place_holder).into(imvAvatar);
        } else {
            // Logged out, the avatar is reset to the placeholder drawable converted to a bitmap.
            imvAvatar.setImageBitmap(CommonUtil.DrawableToBitmap(place_holder));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
   }

    @Override
    public void showError() {

    }

    @Override
    public void complete() {

    }



    public void sendEmail()
    {
        Intent email = new Intent(Intent.ACTION_SEND);

        // The message/rfc822 type restricts the chooser to apps that handle email.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedbackEmail)});
        email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedbackTitle));
        email.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedbackBody));
        // Attaches an empty list of streams, so the mail has no attachments.
        email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>());
        startActivity(Intent.createChooser(email, "选择email程序."));
    }
    BannerAd mBannerAd;
    /**
     * Called from the load-success callback; any exception while showing the ad into mContainer is
     * logged, not thrown.
     */
    private void showAd() {
        try {
            mBannerAd.showAd(mContainer, mBannerInteractionListener);
        } catch (Exception e) {
            Log.e(TAG, "showAd", e);
        }
    }

    /**
     * Only logs the banner's click, dismiss and render events; showing does nothing extra.
     */
    private BannerAd.BannerInteractionListener mBannerInteractionListener = new BannerAd.BannerInteractionListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdDismiss() {
            Log.d(TAG, "onAdDismiss");
        }

        @Override
        public void onRenderSuccess() {
            Log.d(TAG, "onRenderSuccess");
        }

        @Override
        public void onRenderFail(int errorCode, String errorMsg) {
            Log.e(TAG, "onRenderFail errorCode " + errorCode + " errorMsg " + errorMsg);
        }
    };
    private void fetchAd() {
        // Does nothing when banners are switched off; otherwise any earlier banner is destroyed
        // before a new one replaces it.
        if( !AdUtils.getInstance(getContext()).isShowBanner()) return;
        if (mBannerAd != null){
            mBannerAd.destroy();// 释放banner广告
        }
        mBannerAd = new BannerAd(  getContext());
        // Loading is asynchronous; showAd runs only after a successful load, and a failure is just
        // logged.
        mBannerAd.loadAd("YOUR_BANNER_AD_ID", new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                showAd();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                Log.e(TAG, "errorCode " + errorCode + " errorMsg " + errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first; any exception from destroying the banner is swallowed.
        try {
            super.onDestroy();
            mBannerAd.destroy();// 释放banner广告
        } catch (Exception e) {
        }
    }

    private void gotoEvaluate() {
    }
}
