/*
 * Pages the inspiration screen: tab titles come from the inspiration_tab string array, and each
 * page is an InspirationsSubFragment told its kind by a type string.
 */
package com.callelin.app6.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callelin.app6.R;
import com.callelin.app6.fragment.InspirationsSubFragment;

public class SectionsPagerInspirationAdapter extends FragmentPagerAdapter {
    String[] titleNames;
    private final Context mContext;

    public SectionsPagerInspirationAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
        titleNames = mContext.getResources().getStringArray(R.array.inspiration_tab);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Position 0 shows "InspirationsType" and every other position shows
        // "LikeInspirationsType", while the page count follows the title array's length.
        if (position==0){
            fragment=new InspirationsSubFragment("InspirationsType");
        }else {
            fragment=new InspirationsSubFragment("LikeInspirationsType");
        }

        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleNames[position];
    }

    @Override
    public int getCount() {
        return titleNames.length;
    }
}
