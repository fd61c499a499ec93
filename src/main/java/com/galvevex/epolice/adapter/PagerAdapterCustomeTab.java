/*
 * Pager adapter that creates one ComplaintTabFragment per tab, passing the tab position as its
 * page number. The titles array sets both the tab count and the labels. Its order must therefore
 * match the page numbers the fragment switches on: 0 pending, 1 resolved, 2 appointments.
 */
package com.galvevex.epolice.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galvevex.epolice.fragment.citizen.ComplaintTabFragment;

/**
 * The three tabs of MyComplaintFragment: the citizen's pending and approved complaints, his resolved ones, his
 * appointments.
 */
public class PagerAdapterCustomeTab extends FragmentPagerAdapter {
    private final String[] titles = {"Pending", "Resolved", "Appointments"};

    public PagerAdapterCustomeTab(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ComplaintTabFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
