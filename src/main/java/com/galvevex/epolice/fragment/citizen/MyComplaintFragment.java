/*
 * Shows a three-tab pager whose pages come from PagerAdapterCustomeTab, and links a TabLayout to
 * it. The tabs are built from the adapter's pages, then each tab gets an icon from tabIcons by
 * position. The indicator and the selected text share one colour, while unselected text gets
 * another.
 */
package com.galvevex.epolice.fragment.citizen;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.PagerAdapterCustomeTab;

public class MyComplaintFragment extends Fragment {
    TabLayout tabLayout;
    /**
     * Entries line up with tab positions 0, 1 and 2, and setupTabIcons reads exactly these three.
     */
    private int[] tabIcons = {
            R.drawable.warn,
            R.drawable.done,
            R.drawable.calendar
    };
    @Override
    public View onCreateView(LayoutInflater   inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View v =  inflater.inflate(R.layout.fragment_my_complaint, container, false);

        tabLayout=v.findViewById(R.id.tabLayout);
        final ViewPager viewPager_tab = v.findViewById(R.id.view_tab);
        // The child fragment manager makes each page a nested fragment of this one, so the pages
        // follow this fragment's lifecycle.
        viewPager_tab.setAdapter(new PagerAdapterCustomeTab(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager_tab);
        // This must run after setupWithViewPager, which rebuilds the tabs from the adapter's
        // pages. Before that, getTabAt has no tabs to return, and the adapter must supply at least
        // three pages.
        setupTabIcons();
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#DC143C"));
        // The first colour is for normal tab text and the second for the selected tab.
        tabLayout.setTabTextColors(Color.parseColor("#80000000"), Color.parseColor("#DC143C"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Selecting a tab moves the pager to the page at the same index.
                viewPager_tab.setCurrentItem(tab.getPosition());


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        return v;
    }
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);

    }
}
