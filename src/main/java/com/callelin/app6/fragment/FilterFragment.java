package com.callelin.app6.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callelin.app6.R;
import com.callelin.app6.adapter.FilterViewAdapter;
import com.callelin.app6.base.BaseMVPFragment;
import com.callelin.app6.presenter.FilterPresenter;
import com.callelin.app6.presenter.contract.FilterContract;

/**
 * A horizontal list of the textures ("textureType") or the filters ("filterType"). A tapped item
 * is posted by FilterViewAdapter as a TextureFilterEvent.
 */
public class FilterFragment extends BaseMVPFragment<FilterContract.Presenter> implements FilterContract.View {

    private final String type;

    public FilterFragment(String type) {
        this.type = type;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        RecyclerView recyclerView = getView().findViewById(R.id.rv_filter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // FilterViewAdapter never calls its listener (it posts the event itself), so none is given.
        recyclerView.setAdapter(new FilterViewAdapter(getContext(), null, type));
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_filter;
    }

    @Override
    protected FilterContract.Presenter bindPresenter() {
        return new FilterPresenter();
    }
}
