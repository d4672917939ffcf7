/*
 * Lets a ViewPager show a fixed number of pages that a factory builds on demand. instantiateItem
 * asks the factory for the page, adds the view to the container and returns that view itself as
 * the page key, which is why isViewFromObject compares by identity, and destroyItem removes that
 * same view. Pages aren't reused: a page that scrolls out and back is built again by the factory.
 */
package com.milavia.app.wildanimalbackgroundchanger.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages made by a factory, one per position.
 */
public class PagesAdapter extends PagerAdapter {
    public interface PageFactory {
        View createPage(int position);
    }

    private final int count;
    private final PageFactory factory;

    public PagesAdapter(int count, PageFactory factory) {
        this.count = count;
        this.factory = factory;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = factory.createPage(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
