/*
 * Shows one colour group as a five-column grid of plain coloured views built in code. The adapter
 * reads the colour list passed to the constructor on every bind. Each tap parses the swatch's
 * colour string and hands the int to the hosting PaintActivity.
 */
package com.callelin.app6.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callelin.app6.R;
import com.callelin.app6.activity.PaintActivity;
import com.callelin.app6.base.BaseMVPFragment;
import com.callelin.app6.base.SuperViewHolder;
import com.callelin.app6.colorManager.ModelColor;
import com.callelin.app6.presenter.PickColorPresenter;
import com.callelin.app6.presenter.contract.PickColorContract;

import java.util.List;

/**
 * One colour group as a grid of swatches. A tapped swatch becomes PaintActivity's fill colour.
 */
public class ColorPickFragment extends BaseMVPFragment<PickColorContract.Presenter> implements PickColorContract.View {

    /**
     * Five swatches per row; each swatch fills its column's width.
     */
    private static final int SPAN_COUNT = 5;

    /**
     * The list is kept as passed, so getItemCount and each bind read its current contents.
     */
    private final List<ModelColor> colors;

    /**
     * Called by SectionsPagerAdapter with the group's type, its colours and the page position.
     */
    public ColorPickFragment(String type, List<ModelColor> colors, int position) {
        this.colors = colors;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // The grid is looked up by id in the fragment's root view, since this fragment has no
        // bound fields.
        RecyclerView recyclerView = getView().findViewById(R.id.rv_color_pick);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        recyclerView.setAdapter(new SwatchAdapter());
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_color_pick;
    }

    @Override
    protected PickColorContract.Presenter bindPresenter() {
        return new PickColorPresenter();
    }

    private class SwatchAdapter extends RecyclerView.Adapter<SuperViewHolder> {

        @NonNull
        @Override
        public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Height is 40dp converted to pixels; at density 2.0 that is 80px, while the width is
            // the column's width.
            int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
            // The margin is a tenth of the height on each side, 8px at density 2.0, so
            // neighbouring swatches are 16px apart.
            params.setMargins(size / 10, size / 10, size / 10, size / 10);
            View swatch = new View(parent.getContext());
            swatch.setLayoutParams(params);
            return new SuperViewHolder(swatch);
        }

        @Override
        public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
            // Color.parseColor throws IllegalArgumentException if a colour string cannot be
            // parsed, so a bad entry fails on bind. The value is final so the click lambda can
            // capture it.
            final int color = Color.parseColor(colors.get(position).color);
            holder.itemView.setBackgroundColor(color);
            // The listener is set again on every bind, so a recycled view reports the colour of
            // its new position. The cast throws ClassCastException if the host activity is not
            // PaintActivity.
            holder.itemView.setOnClickListener(v -> ((PaintActivity) getActivity()).setPickColor(color));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }
    }
}
