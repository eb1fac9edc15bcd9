/*
 * Builds one ColorPickFragment page per ModelColors group, passing the group's type, its colours
 * and its index, and uses the group's typeName as the tab title.
 */
package com.callelin.app6.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callelin.app6.colorManager.ModelColors;
import com.callelin.app6.fragment.ColorPickFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class SectionsPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list is held only through a weak reference, so every read goes through get() and relies
     * on the caller keeping the list alive.
     */
    WeakReference<List<ModelColors>> mModelColorsList;
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;

    }

    public SectionsPagerAdapter(Context context, FragmentManager fm, List<ModelColors> modelColors) {
        super(fm);
        mContext = context;
        mModelColorsList = new WeakReference<>(modelColors);

    }
    @Override
    public Fragment getItem(int position) {
        // Page count, titles and pages all index the same list, so position n always maps to group
        // n.
        return new ColorPickFragment(mModelColorsList.get().get(position).getType(),
                mModelColorsList.get().get(position).getModelColors(), position);
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mModelColorsList.get().get(position).typeName;
    }
    @Override
    public int getCount() {
        return mModelColorsList.get().size();
    }
}
