/*
 * Inflates the inspirations layout and fills its ViewPager from SectionsPagerInspirationAdapter.
 * It then links the TabLayout so that the tabs follow the pager's pages and titles.
 */
package com.callelin.app6.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callelin.app6.R;
import com.callelin.app6.adapter.SectionsPagerInspirationAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * Inspirations tab: all inspirations and the liked ones, one page each.
 */
public class InspirationsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspirations, container, false);
        ViewPager viewPager = view.findViewById(R.id.view_pager_inspiration);
        // The child fragment manager ties the page fragments to this fragment's lifecycle instead
        // of the activity's.
        viewPager.setAdapter(new SectionsPagerInspirationAdapter(getContext(), getChildFragmentManager()));
        ((TabLayout) view.findViewById(R.id.tabs_inspiration)).setupWithViewPager(viewPager);
        return view;
    }
}
