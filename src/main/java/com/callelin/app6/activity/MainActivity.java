package com.callelin.app6.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.callelin.app6.R;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.fragment.CategoryFragment;
import com.callelin.app6.fragment.HomeFragment;
import com.callelin.app6.fragment.InspirationsFragment;
import com.callelin.app6.fragment.MineFragment;
import com.callelin.app6.fragment.UploadImageFragment;
import com.callelin.app6.presenter.MainPresenter;
import com.callelin.app6.presenter.contract.MainContract;
import com.google.android.material.tabs.TabLayout;

/**
 * The launcher: five bottom tabs (Home, Category, Inspirations, Community, Mine). All five tab
 * fragments are added to the content container at start (so MineFragment restores a saved login),
 * then the chosen one is shown and the others hidden.
 */
public class MainActivity extends BaseMVPActivity<MainContract.Presenter> implements MainContract.View {

    private static final int[] TAB_TITLES = {R.string.tab_home, R.string.tab_category,
            R.string.tab_inspirations, R.string.tab_community, R.string.tab_mine};
    private static final String TAG_TAB = "tab";

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @Override
    protected int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainContract.Presenter bindPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        for (int title : TAB_TITLES) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        // Added after the tabs, so adding the first tab does not show a fragment yet.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        showTab(mTabLayout.getSelectedTabPosition());
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new CategoryFragment();
            case 2:
                return new InspirationsFragment();
            case 3:
                return new UploadImageFragment();
            default:
                return new MineFragment();
        }
    }

    /**
     * Shows the fragment of the tab at index and hides the other tabs' (adding any not yet added).
     */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Mine is added first, so its autoLogin restores a saved login before the Community tab
        // loads its first page for the current uid.
        for (int i = TAB_TITLES.length - 1; i >= 0; i--) {
            Fragment fragment = fm.findFragmentByTag(TAG_TAB + i);
            if (fragment == null) {
                fragment = createFragment(i);
                ft.add(R.id.content, fragment, TAG_TAB + i);
            }
            if (i == index) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        ft.commitNow();
    }
}
