/*
 * Supplies a ViewPager with pages made on demand. instantiateItem builds a center-cropped
 * ImageView for the drawable at that position, adds it to the container and returns the view
 * itself as the page key. isViewFromObject then matches pages by that identity, and destroyItem
 * removes the same view.
 */
package com.quadavan.hd.video.reverce.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Home screen slider: one page a drawable, in the order of the given array.
 */
public class VideoReverse_QuadaVan_ImageAdapter extends PagerAdapter {
    private Context context;
    private int[] images;

    public VideoReverse_QuadaVan_ImageAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The pager only asks for positions 0 to getCount()-1, so images[position] needs no bounds
        // check here.
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
