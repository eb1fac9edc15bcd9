/*
 * Supplies a two-tab pager whose first tab lists textures and whose second lists filters; each tab
 * is a FilterFragment told its kind by a type string.
 */
package com.callelin.app6.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callelin.app6.R;
import com.callelin.app6.fragment.FilterFragment;

public class FilterPagerAdapter  extends FragmentPagerAdapter {
    /**
     * Tab order must match getItem, with index 0 the texture tab and index 1 the filter tab; the
     * array length also sets the page count.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.texture, R.string.fiter};
    private final Context mContext;

    public FilterPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }
    @Override
    public Fragment getItem(int position) {
        String type ;
        // Position 0 yields "textureType" and every other position yields "filterType".
        if (position==0){
            type = "textureType";
        }else {
            type = "filterType";
        }
        return new FilterFragment(type);
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }
    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
