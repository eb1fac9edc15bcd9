/*
 * Shows a paged, pull-to-refresh list of messages fetched through MsgPresenter, and opens a detail
 * screen for a tapped row. Page state lives in rightPageIndex. processLogic and onRefresh ask for
 * page 1, onLoadMore asks for the next page, and showError steps the index back after a failed
 * later page. The presenter answers through updateMessages, which replaces the rows on page 1,
 * appends them otherwise, and then tells the list whether more pages remain. The activity is
 * registered on EventBus from initData to onDestroy so that an ImageEvent redraws the list, and
 * the toolbar's clear action wipes the stored notifications together with the shown rows.
 */
package com.callelin.app6.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.aries.ui.widget.BasisDialog;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.callelin.app6.R;
import com.callelin.app6.adapter.MessageDataAdapter;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.common.ImageEvent;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.MessageInfo;
import com.callelin.app6.model.Result;
import com.callelin.app6.presenter.MsgPresenter;
import com.callelin.app6.presenter.contract.MsgContract;
import com.callelin.app6.utils.OfflineData;
import com.callelin.app6.utils.OfflineDataModel;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessagesActivity extends BaseMVPActivity<MsgContract.Presenter> implements MsgContract.View {

    @BindView(R.id.rc_message_list)
    LRecyclerView rightLRecyclerView;
    /**
     * Wraps msgDataAdapter for LRecyclerView; click listeners hang on this wrapper, while data
     * changes go through msgDataAdapter and its notify calls.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private MessageDataAdapter msgDataAdapter;

    /**
     * Page size sent with every request, and also the count handed to refreshComplete.
     */
    int REQUEST_COUNT = 10;
    /**
     * 1-based page last requested: reset to 1 on refresh, raised before each load-more and lowered
     * again by showError, so updateMessages can read it to tell a first page from a later one.
     */
    private int rightPageIndex = 1;

    int curIndex;

    @BindView(R.id.toolbar_title_id)
    TextView textViewTitle;
    MenuItem menuItemClear;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Unregistered in onDestroy; without that call the bus would keep holding this finished
        // activity as a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        //init RecyclerView
        initRecyclerView();
    }

    @Override
    protected void initClick() {
        super.initClick();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setSupportActionBar(mToolbar);
        // requireNonNull fails fast if setSupportActionBar did not install an action bar; the next
        // calls rely on that check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // First load asks for page 1 with 10 messages per page; the answer comes back through
        // updateMessages, or through showError on failure.
        mPresenter.getMessages(Constant.APP_ID, rightPageIndex, REQUEST_COUNT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.images_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //重置样式
        menuItemClear = menu.findItem(R.id.iv_clear);
        // The clear item's title is rewrapped in a span that colours the whole text, from 0 to its
        // length, white; this runs each time the menu is prepared.
        SpannableString spannableString = new SpannableString(menuItemClear.getTitle());
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, spannableString.length(), 0);
        menuItemClear.setTitle(spannableString);
        menuItemClear.setVisible(true);

        // Returning true keeps the prepared menu displayed.
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.iv_clear) {
            clearAll();
        }
        return super.onOptionsItemSelected(item);
    }

    private void clearAll() {
        // The tapped row's position is never read, so every entry of the delete list runs the same
        // clear.
        new UIActionSheetDialog.ListIOSBuilder(this).addItems(R.array.arrays_items_delete_action).setItemsTextColorResource(R.color.colorActionSheetItemText).setTitle(null).setCancel(R.string.cancel).setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
            @Override
            public void onClick(BasisDialog dialog, View v, int position) {
                // Stored data under "notificationKey" goes first, then the adapter's list is
                // emptied in place and redrawn; rightPageIndex is left unchanged.
                OfflineDataModel.clearData(MessagesActivity.this, "notificationKey");
                msgDataAdapter.getDataList().clear();
                msgDataAdapter.notifyDataSetChanged();
            }
        }).create().setDimAmount(0.6f).setAlpha(1.0f).show();
    }

    /**
     * Runs on the main thread, where adapter notifications belong; the event's content is not
     * read, it only triggers a redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ImageEvent event) {
        //handle the event
        msgDataAdapter.notifyDataSetChanged();
    }

    @Override protected int getContentId() {
        return R.layout.activity_message_list;
    }

    @Override protected MsgContract.Presenter bindPresenter() {
        return new MsgPresenter();
    }

    @Override public void showError() {
        // A failed request ends the loading; a failed load-more steps back a page, so the next
        // one asks for it again.
        if (rightPageIndex > 1) {
            // Example: a load-more that raised the index to 3 fails, the index falls back to 2,
            // and the next load-more asks for page 3 again.
            rightPageIndex--;
        }
        // Closes the list's running refresh or load-more state so the next gesture can start a new
        // request.
        rightLRecyclerView.refreshComplete(REQUEST_COUNT);
    }

    private void initRecyclerView() {
        //set Adapter
        msgDataAdapter = new MessageDataAdapter(this);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(msgDataAdapter);
        rightLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //set layoutManager
        rightLRecyclerView.setLayoutManager(new LinearLayoutManager(MessagesActivity.this));

        //set onRefresh && loadMore
        rightLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, so updateMessages replaces the rows instead
                // of appending.
                rightPageIndex = 1;
                mPresenter.getMessages(Constant.APP_ID, rightPageIndex, REQUEST_COUNT);
            }
        });
        rightLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request goes out; showError undoes the step if the request
                // fails.
                rightPageIndex++;
                mPresenter.getMessages(Constant.APP_ID, rightPageIndex, REQUEST_COUNT);
            }
        });
        //set onItemClickListener
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // 正常跳转处理
                MessageInfo messageInfo = msgDataAdapter.getDataList().get(position);
                // The wrapper's position indexes straight into msgDataAdapter's list, and that row
                // reaches MessageDetailActivity under the "messageInfo" extra.
                Intent intent = new Intent(MessagesActivity.this, MessageDetailActivity.class);
                intent.putExtra("messageInfo", messageInfo);
                startActivity(intent);
            }
        });

    }

    /**
     * Asks for confirmation through the delete action sheet, then drops the stored entry keyed by
     * the image id and removes the same object from the shown list.
     */
    public void recItemLongClick(final ImagesModel imagesModel) {
        new UIActionSheetDialog.ListIOSBuilder(this).addItems(R.array.arrays_items_delete_action).setItemsTextColorResource(R.color.colorActionSheetItemText).setTitle(null).setCancel(R.string.cancel).setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
            @Override
            public void onClick(BasisDialog dialog, View v, int position) {
                OfflineData.removeData(imagesModel.getImageId().toString(), MessagesActivity.this);
                msgDataAdapter.getDataList().remove(imagesModel);
                msgDataAdapter.notifyDataSetChanged();
            }
        }).create().setDimAmount(0.6f).setAlpha(1.0f).show();
    }

    @Override
    public void updateMessages(Result<List<MessageInfo>> result) {
        List<MessageInfo> messageInfos =result.getData();
        // Page 1, whether a first load or a refresh, replaces the rows, while later pages are
        // appended. Example: after a load-more raised the index to 2, the new messages go after
        // the first 10.
        if(rightPageIndex>1) {
            msgDataAdapter.addAll(messageInfos);
        }else {
            msgDataAdapter.setDataList(messageInfos);
        }
        //刷新完成
        rightLRecyclerView.refreshComplete(REQUEST_COUNT);

        // Load-more is switched off once the page just shown reaches the server's page count. For
        // example, pageCount 3 with index 3 sets no-more, while index 2 does not.
        if(result.getPageCount()<=rightPageIndex){
            rightLRecyclerView.setNoMore(true);
        }

    }

    /**
     * Left empty: list state is settled in updateMessages and showError.
     */
    @Override
    public void complete() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
