/*
 * Robolectric tests for the More games screen. Each test puts offers in AdListLoader.OFFERS,
 * stores a sid in shared preferences and sets up the activity. It then reads the list, the loading
 * view and the DuAdNetwork reports from ShadowLog. The tests cover the state with no sid, paging
 * ten offers at a time with a footer, and retrying after an empty first load.
 */
package com.duapps.ad.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.duapps.ad.R;
import com.duapps.ad.base.SharedPrefsUtils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.offerwall.AdListLoader;
import com.duapps.ad.offerwall.ui.LoadingView;
import com.duapps.ad.offerwall.ui.PullUpForMore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The More games screen on the offer-wall stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreGamesActivityTest {

    private ActivityController<MoreGamesActivity> controller;
    private ListView list;
    private LoadingView loading;

    @Before
    public void emptyServer() {
        // OFFERS is static and shared by every test, so it is emptied first. The third test shows
        // that an empty list makes the first load fail.
        AdListLoader.OFFERS.clear();
    }

    private static void putOffers(int count) {
        for (int i = 1; i <= count; i++) {
            // Numbered from 1, so the first row reads Game 1 and About game 1.
            AdListLoader.OFFERS.add(new NativeAd("Game " + i, "About game " + i));
        }
    }

    private void open(int sid) {
        // Stored before the activity is built, since setup already reports with it. The first test
        // shows that 0 is taken as no sid.
        SharedPrefsUtils.setMoreGamesSid(RuntimeEnvironment.getApplication(), sid);
        controller = Robolectric.buildActivity(MoreGamesActivity.class).setup();
        list = controller.get().findViewById(R.id.duapps_ad_more_games_lv);
        loading = controller.get().findViewById(R.id.duapps_ad_offer_wall_loading);
    }

    private static long events(String event) {
        // Matches the event name followed by a space, so an event whose name begins another's is
        // not counted with it.
        return ShadowLog.getLogsForTag("DuAdNetwork").stream().filter(item -> item.msg.startsWith("reportEvent " + event + " ")).count();
    }

    /** Scrolls the list to its end and lets it stop there; a page asked for is not answered yet. */
    private void scrollToEndAndStop() {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the list's scroll listener directly with SCROLL_STATE_IDLE to act out the scroll
        // stopping at the end.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private PullUpForMore footer() {
        // The footer is taken as the last child on screen, which holds only while the list is
        // scrolled to its end.
        return (PullUpForMore) list.getChildAt(list.getChildCount() - 1);
    }

    @Test
    public void withoutSidReportsNoSidAndShowsTheRetryState() {
        open(0);
        assertEquals(1, events("mgshow"));
        assertEquals(1, events("mgnosid"));
        assertEquals(2, loading.getState());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // With no loader, a click shows loading for three seconds, then nothing to show.
        loading.performClick();
        assertEquals(1, loading.getState());
        // Moves the main looper's clock three seconds ahead, so the delayed switch out of the
        // loading state runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, loading.getState());
    }

    @Test
    public void listsTheOffersTenAPageAndLoadsMoreWhenTheLastRowIsInViewAndScrollingStops() {
        putOffers(15);
        open(7);
        assertTrue(ShadowLog.getLogsForTag("DuAdNetwork").get(0).msg.equals("reportEvent mgshow Bundle[{sid=7}]"));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(0, loading.getState());
        // Footer views are counted by the adapter, so they are subtracted to leave the offer rows:
        // one page of 10 out of 15.
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        View row = list.getChildAt(0);
        assertEquals("Game 1", ((TextView) row.findViewById(R.id.duapps_ad_more_games_item_title)).getText().toString());
        assertEquals("About game 1", ((TextView) row.findViewById(R.id.duapps_ad_more_games_item_desc)).getText().toString());
        row.performClick();
        // The click reaches the NativeAd that the adapter registered on this row, and it logs the
        // click under its title.
        assertTrue(ShadowLog.getLogsForTag("NativeAd").stream().anyMatch(item -> item.msg.equals("click Game 1")));

        scrollToEndAndStop();
        // Stopping at the end asks for one more page, reported once as mgloadmore.
        assertEquals(1, events("mgloadmore"));
        // The next page loads in the footer, under the list, not in the full-page loading view.
        assertEquals(2, footer().getFooterViewOptions());
        assertEquals(0, loading.getState());
        // Idling answers the pending page, adding the remaining 5 offers: 10 + 5 = 15 rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(0, footer().getFooterViewOptions());

        // Past the last page the footer says there are no more, and no page is asked for again.
        scrollToEndAndStop();
        // The second scroll still asks. Its empty answer sets footer option 3, and after that a
        // further scroll asks for nothing.
        assertEquals(2, events("mgloadmore"));
        assertEquals(3, footer().getFooterViewOptions());
        scrollToEndAndStop();
        assertEquals(2, events("mgloadmore"));

        controller.get().findViewById(R.id.duapps_ad_offer_wall_header_back_iv).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Destroying the screen also destroys the loader it used.
        assertTrue(ShadowLog.getLogsForTag("AdListLoader").stream().anyMatch(item -> item.msg.equals("destroy")));
    }

    @Test
    public void aFailedFirstLoadShowsTheRetryStateWhoseClickLoadsAgain() {
        open(7);
        assertEquals(2, loading.getState());
        assertEquals(View.GONE, list.getVisibility());

        putOffers(4);
        // Offers are put in before the click, so the retried load finds four and fills the list.
        loading.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, loading.getState());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
