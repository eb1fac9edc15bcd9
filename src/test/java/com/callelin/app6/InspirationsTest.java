/*
 * Robolectric tests of the Inspirations tab, the third tab of MainActivity, against the test
 * server that setUp starts before each test. They check that the "all" list pages its six seeded
 * inspirations, that likes and unlikes move rows into and out of the "liked" page, and that taps
 * open PaintActivity with the right extras. setUp must select the tab and idle the looper before
 * list() or sub() can find the pager's page fragments. The helpers force a very tall layout so
 * every row has a view holder, and they wait for the next activity that MainActivity starts.
 */
package com.callelin.app6;

import static com.callelin.app6.TestSupport.TOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callelin.app6.activity.MainActivity;
import com.callelin.app6.activity.PaintActivity;
import com.callelin.app6.adapter.Sub_cat_Adapter_Inspiration_List;
import com.callelin.app6.fragment.InspirationsSubFragment;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.InspirationModel;
import com.callelin.app6.model.Result;
import com.callelin.app6.presenter.InspirationsPresenter;
import com.callelin.app6.presenter.contract.InspirationsContract;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class InspirationsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Running the posted tab-selection work attaches the "tab2" fragment and its pager, so the
        // tests can look them up by tag right away.
        ShadowLooper.idleMainLooper();
    }

    /** The list of the Inspirations tab's page (0 all, 1 liked), laid out tall enough to show every row. */
    private LRecyclerView list(int page) {
        LRecyclerView list = sub(page).getView().findViewById(R.id.rc_inspiration);
        layout(list);
        return list;
    }

    /**
     * Finds a page fragment inside the tab fragment's child manager, using the tag that
     * FragmentPagerAdapter gives each page: "android:switcher:<pagerId>:<position>". Asserting two
     * pages confirms the pager holds only the all and liked pages.
     */
    private Fragment sub(int page) {
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("tab2");
        ViewPager pager = tab.getView().findViewById(R.id.view_pager_inspiration);
        assertEquals(2, pager.getAdapter().getCount());
        return tab.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
    }

    /**
     * A height of 20000 is far more than six rows need, so the RecyclerView binds a holder for
     * every position. Without it, findViewHolderForAdapterPosition returns null for rows off
     * screen.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    private static View row(RecyclerView list, int position, int id) {
        layout(list);
        // Positions are shifted by TOP, the rows the list keeps before its data, so position 0 is
        // the first inspiration.
        return list.findViewHolderForAdapterPosition(TOP + position).itemView.findViewById(id);
    }

    private Intent nextStarted() {
        // The start can come after asynchronous work, so the helper first waits for an intent.
        // getNextStartedActivity then consumes it, so a later call sees only a newer start.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void listPagesSeedInspirationsAndStopsAfterLastPage() throws Exception {
        LRecyclerView list = list(0);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // With six seeded inspirations, the adapter's count is TOP plus 6 once the first page
        // arrives.
        TestSupport.await(() -> adapter.getItemCount() == TOP + 6);
        for (int i = 0; i < 6; i++) {
            assertNotNull(row(list, i, R.id.like_img));
        }
        // Counts full-list notifications, so a reload of page 1 (one onChanged) can be told apart
        // from rows being appended.
        AtomicInteger changes = new AtomicInteger();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });
        // Refresh reloads page 1 in place of the list rather than appending it.
        list.refresh();
        TestSupport.await(() -> changes.get() == 1);
        assertEquals(TOP + 6, adapter.getItemCount());
        // All 6 fit the fragment's page of 10, so the first page is the last: load-more adds nothing.
        list.loadMore();
        // Load-more gives no signal to wait for, so the loop idles the looper ten times with 30 ms
        // pauses (about 300 ms). Any stray response then has time to arrive before the asserts
        // check that nothing changed.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(1, changes.get());
        assertEquals(TOP + 6, adapter.getItemCount());
        // With pages of 2, a failed load-more asks for page 2 again.
        Field size = InspirationsSubFragment.class.getDeclaredField("REQUEST_COUNT");
        size.setAccessible(true);
        // REQUEST_COUNT is set on the fragment instance, so it is an instance field; the refresh
        // that follows reloads page 1 as inspirations 1 and 2 only.
        size.setInt(sub(0), 2);
        list.refresh();
        TestSupport.await(() -> adapter.getItemCount() == TOP + 2);
        TestSupport.loadMoreAfterFailure(list);
        Field rows = InspirationsSubFragment.class.getDeclaredField("listAdapter");
        rows.setAccessible(true);
        List<InspirationModel> shown = ((Sub_cat_Adapter_Inspiration_List) rows.get(sub(0))).getItem_data();
        // Four rows means page 2 (inspirations 3 and 4) was appended exactly once after the retry,
        // not twice, so index 2 holds inspiration 3.
        assertEquals(4, shown.size());
        assertEquals(3, shown.get(2).getInspirationId().intValue());

        // The presenter hands on loadCount, then page: 2 a page, page 3 is inspirations 5 and 6 of 3 pages.
        List<Result<List<InspirationModel>>> got = new ArrayList<>();
        // A separate presenter with a recording view tests the request arguments without going
        // through the fragment.
        InspirationsPresenter presenter = new InspirationsPresenter();
        presenter.attachView(new InspirationsContract.View() {
            @Override
            public void updateInspirationModels(Result<List<InspirationModel>> result) {
                got.add(result);
            }

            @Override
            public void showError() {
            }

            @Override
            public void complete() {
            }
        });
        presenter.loadInspirationModels(2, 3);
        TestSupport.await(() -> !got.isEmpty());
        // Six seeded inspirations at 2 a page give a page count of 3.
        assertEquals(3, got.get(0).getPageCount());
        assertEquals(2, got.get(0).getData().size());
        assertEquals(5, got.get(0).getData().get(0).getInspirationId().intValue());
        assertEquals(6, got.get(0).getData().get(1).getInspirationId().intValue());
    }

    @Test
    public void likeShowsInLikedTabUnlikeRemovesAndTapOpensPaint() {
        LRecyclerView all = list(0);
        TestSupport.await(() -> all.getAdapter().getItemCount() == TOP + 6);
        LRecyclerView liked = list(1);
        RecyclerView.Adapter<?> likedAdapter = liked.getAdapter();
        // The liked page starts with only its TOP rows, so nothing is liked yet.
        assertEquals(TOP, likedAdapter.getItemCount());

        // Inspiration 1 (row 0) and inspiration 3 (row 2, image 6) liked.
        row(all, 0, R.id.like_img).performClick();
        row(all, 2, R.id.like_img).performClick();
        // Idling lets the liked page take in the two like changes before its count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(TOP + 2, likedAdapter.getItemCount());
        // A second tap unlikes inspiration 1.
        row(all, 0, R.id.like_img).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(TOP + 1, likedAdapter.getItemCount());

        layout(liked);
        // After inspiration 1 was unliked, the only liked row, at TOP, is inspiration 3, so its
        // tap must carry id 3 and image 6.
        liked.findViewHolderForAdapterPosition(TOP).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(3, intent.getIntExtra("inspirationId", 0));
        assertEquals(6, ((ImagesModel) intent.getSerializableExtra("imagemodel")).getImageId().intValue());
    }

    @Test
    public void followDrawOpensPaintWithTheInspirationsImage() {
        LRecyclerView all = list(0);
        TestSupport.await(() -> all.getAdapter().getItemCount() == TOP + 6);
        // Inspiration 5 paints image 11.
        row(all, 4, R.id.btnFollowDraw).performClick();
        Intent intent = nextStarted();
        assertEquals(11, ((ImagesModel) intent.getSerializableExtra("imagemodel")).getImageId().intValue());
    }
}
