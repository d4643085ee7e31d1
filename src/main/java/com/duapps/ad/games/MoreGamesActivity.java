/*
 * Portrait screen that lists game ads, loaded page by page by an AdListLoader using the sid stored
 * in preferences. The loader calls back through AdLoadListener: first-load results drive the
 * full-page LoadingView, and next-page results drive the footer, whose option 3 stops paging.
 * Scrolling to the last ad and coming to rest triggers the next page. Each step is reported as an
 * event carrying the sid.
 */
package com.duapps.ad.games;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.duapps.ad.R;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.SharedPrefsUtils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.offerwall.AdListLoader;
import com.duapps.ad.offerwall.ui.AdLoadListener;
import com.duapps.ad.offerwall.ui.LoadingView;
import com.duapps.ad.offerwall.ui.PullUpForMore;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他游戏页面
 */
public class MoreGamesActivity extends Activity implements View.OnClickListener, AdLoadListener {

    private final static String LOG_TAG = "MoreGamesActivity";

    private ArrayList<NativeAd> ads = new ArrayList<NativeAd>();
    private GameListAdapter adapter;
    /**
     * Recomputed on every scroll as the number of rows visible down to the bottom of the screen,
     * minus header and footer views; it is compared with itemCount to detect the end of the list.
     */
    private int lastVisibleIndex = 0;
    private int itemCount = 0;


    private ListView listView;
    private LoadingView loadingView;
    private PullUpForMore footerView;
    private ImageView backButton;
    private AdListLoader loader;
    /**
     * Zero means no sid is configured, in which case loadData creates no loader.
     */
    private int adSid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.duapps_ad_more_games);

        adSid = SharedPrefsUtils.getMoreGamesSid(this);
        initViews();
        trackEvent("mgshow");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.duapps_ad_more_games_lv);

        loadingView = (LoadingView) findViewById(R.id.duapps_ad_offer_wall_loading);

        backButton = (ImageView) findViewById(R.id.duapps_ad_offer_wall_header_back_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        footerView = (PullUpForMore) LayoutInflater.from(this).inflate(
                R.layout.duapps_ad_offer_wall_load_more_footer, listView, false);
        adapter = new GameListAdapter(MoreGamesActivity.this, ads);
        adapter.setPageSize(10);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 10 ads, a first visible row of 5, 6 visible rows and one footer,
                // lastVisibleIndex is 5+6-1 = 10. That equals itemCount, so coming to rest there
                // requests the next page.
                if (lastVisibleIndex == itemCount
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    // Footer option 3 is set by onNoMoreAds and by a failed next-page load, and it
                    // stops further page requests.
                    if (footerView.getFooterViewOptions() == 3) {
                        // no more
                        return;
                    }
                    loader.loadPage(loader.currentPage + 1);
                    trackEvent("mgloadmore");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount -
                        (listView.getHeaderViewsCount() + listView.getFooterViewsCount());
            }
        });
        loadingView.setOnClickListener(this);
        loadData();
    }

    /**
     * 加载数据
     * 如果sid=0,不做任何展示
     * 如果sid!=0，只展示其他游戏
     */
    private void loadData() {
        // State 1 is set before loading starts. State 2, also set by onLoadFail for an empty list,
        // is the state that onClick treats as retryable.
        loadingView.setLoadingState(1);
        if (adSid != 0) {
            LogHelper.d(LOG_TAG, "to load data sid " + adSid);
            loader = new AdListLoader(adSid, MoreGamesActivity.this, this);
            loader.load();
        } else {
            trackEvent("mgnosid");
            loadingView.setLoadingState(2);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loadingView) {
            // Only state 2 with an existing loader retries. Otherwise, including when no sid is
            // configured, the view shows state 1 and switches to state 3 three seconds later.
            if (loadingView.getState() == 2
                    && loader != null) {
                loader.load();
            } else {
                loadingView.setLoadingState(1);
                loadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView != null) {
                            loadingView.setLoadingState(3);
                        }
                    }
                }, 3000);
            }
        }
    }

    @Override
    public void onLoadStart(boolean next) {
        // A next-page load uses the footer unless the full-page loading view is in state 2.
        if (next && (loadingView.getState() != 2)) {
            footerView.setFooterViewOptions(2);
        } else {
            loadingView.setLoadingState(1);
        }
    }

    @Override
    public void onLoadSuccess(boolean next, long loadGap) {
        // Only a successful first load hides the full-page loading view and shows the list.
        if (!next) {
            loader.stopLoading();
            listView.setVisibility(View.VISIBLE);
            loadingView.setLoadingState(0);
        }
        footerView.setFooterViewOptions(0);
    }

    @Override
    public void onAdsLoaded(List<NativeAd> newAds) {
        adapter.addAds(newAds);
        // itemCount follows the adapter's row count, so the scroll listener can tell when the last
        // loaded ad is visible.
        itemCount = adapter.getCount();
    }

    @Override
    public void onAdsUpdated(List<NativeAd> newAds) {
    }

    @Override
    public void onLoadFail(boolean noAppsInList, int statusCode, long loadGap) {
        // An empty list puts the full-page view into the retryable state 2. A failure after ads
        // are already shown only sets footer option 3, which also stops paging.
        if (noAppsInList) {
            loader.stopLoading();
            loadingView.setLoadingState(2);
        } else {
            footerView.setFooterViewOptions(3);
        }
    }


    @Override
    public void onNoMoreAds() {
        footerView.setFooterViewOptions(3);
    }

    @Override
    public void onRequestResult(int statusCode, long loadGap) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            // Tears down the loader and the adapter, each only if it was created.
            loader.destroy();
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Every tracked event carries the current sid, including 0 when none is configured.
     */
    private void trackEvent(String eventName) {
        Bundle b = new Bundle();
        b.putInt("sid", adSid);
        DuAdNetwork.reportEvent(eventName, b);
    }

}
