/*
 * Backs a list view with a growing list of NativeAd offers. addAds appends at most one page of a
 * batch and refreshes the view. getView fills a recycled or newly inflated row with the offer's
 * title and body. release empties the held list.
 */
package com.duapps.ad.games;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duapps.ad.R;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

/**
 * 其他游戏列表的适配器: one row an offer, its title and description. Each row is registered with its
 * offer, so a click on it goes to the offer.
 */
public class GameListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's own list, not a copy, so addAds and release change what the caller
     * holds.
     */
    private List<NativeAd> mAds;
    /**
     * The most offers that one addAds call adds: one page.
     */
    private int mPageSize = Integer.MAX_VALUE;

    public GameListAdapter(Context context, List<NativeAd> ads) {
        mContext = context;
        mAds = ads;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void addAds(List<NativeAd> ads) {
        // Keeps only the first mPageSize offers of the batch. With a page size of 10, a batch of
        // 15 adds offers 0 to 9. With the default Integer.MAX_VALUE, the whole batch is added.
        mAds.addAll(ads.subList(0, Math.min(ads.size(), mPageSize)));
        // Without this, the list view keeps its old count and never shows the new rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAds.size();
    }

    @Override
    public NativeAd getItem(int position) {
        return mAds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given. A recycled row keeps its layout and
            // just gets new text and a new registration.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.duapps_ad_more_games_item, parent, false);
        }
        NativeAd ad = getItem(position);
        ((TextView) convertView.findViewById(R.id.duapps_ad_more_games_item_title)).setText(ad.getAdTitle());
        ((TextView) convertView.findViewById(R.id.duapps_ad_more_games_item_desc)).setText(ad.getAdBody());
        // Done on every bind, recycled rows included, so the row is registered with the offer now
        // at this position.
        ad.registerViewForInteraction(convertView);
        return convertView;
    }

    /**
     * Drops the offers; called when the screen is destroyed.
     */
    public void release() {
        mAds.clear();
        mContext = null;
    }
}
