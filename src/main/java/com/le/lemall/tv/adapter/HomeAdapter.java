/*
 * Shows a list of fragments as the pages of a ViewPager, and registers itself as that pager's
 * adapter when it is constructed. When a page is requested, the fragment is added to the
 * FragmentManager once, with no container, and the transaction is run at once. Its view is then
 * attached to the pager's container if it has no parent yet. destroyItem leaves views in place, so
 * pages revisited later reuse the view that is already attached.
 */
package com.le.lemall.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页适配器
 */
public class HomeAdapter extends PagerAdapter {
    private List fragments;
    private FragmentManager fragmentManager;
    private ViewPager viewPager;

    public HomeAdapter(FragmentManager fragmentManager, ViewPager viewPager, List fragments) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;
        // The fields are assigned before this call, so the list that getCount reads is already in
        // place when the pager starts using this adapter.
        this.viewPager.setAdapter(this);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the fragment's root view, because instantiateItem returns
        // fragment.getView().
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 进行适当处理，保证所有Fragment都不会被重复加载
        Fragment fragment = (Fragment)fragments.get(position % fragments.size());

        if (!fragment.isAdded()) {
            FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
            fragTransaction.add(fragment, fragment.getClass().getSimpleName());
            fragTransaction.commit();
            // Runs the commit now instead of later, so the fragment has been added and its view
            // has been built before getView() is read below.
            fragmentManager.executePendingTransactions();

        }
        // The view stays attached after a page is destroyed, so it may already have a parent;
        // adding it again would throw, because a view can only have one parent.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }

        return fragment.getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
