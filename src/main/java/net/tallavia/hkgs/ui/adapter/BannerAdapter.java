package net.tallavia.hkgs.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.tallavia.hkgs.entity.NewsEntity;
import net.tallavia.hkgs.ui.activity.NewsDetailActivity;
import net.tallavia.hkgs.utils.ImageLoader;

/**
 * Pages of the home banner, the pictures of the banner news. With two or more items the pages
 * repeat without end, so the banner can turn either way; a tap opens the item's news detail.
 */
public class BannerAdapter extends BaseAdapter {
    /** The key the banner news are loaded with, which also addresses their detail pages. */
    private static final String BANNER_KEY = "hktpxw";

    private final Context context;
    private List<NewsEntity> dataList = new ArrayList<NewsEntity>();

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<NewsEntity> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<NewsEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size() > 1 ? Integer.MAX_VALUE : dataList.size();
    }

    @Override
    public NewsEntity getItem(int position) {
        return dataList.get(position % dataList.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final NewsEntity entity = getItem(position);
        ImageLoader.display(entity.getTitleImg(), imageView, ImageLoader.getOptions());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsDetailActivity.start(context, entity.getTitle(), BANNER_KEY, entity.getId(), entity.getTitleImg());
            }
        });
        return imageView;
    }
}
