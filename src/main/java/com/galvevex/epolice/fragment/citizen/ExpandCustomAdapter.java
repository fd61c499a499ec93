/*
 * Feeds an expandable list from a list of Savidhan_main entries: each entry is a group labelled
 * with getName(), and the items in its getList() are that group's children, labelled with
 * getArticle_name(). Counts, items and labels are read from deptList on every call. The
 * constructor keeps a reference to the caller's list rather than a copy, so changes to that list
 * reach the adapter directly. Both row builders reuse a recycled view when one is passed in;
 * otherwise they inflate the platform's simple layouts and fill only text1.
 */
package com.galvevex.epolice.fragment.citizen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galvevex.epolice.activity.Savidhan_main;

import java.util.ArrayList;

/**
 * Shows each part of the constitution as a group and its articles as the children.
 */
public class ExpandCustomAdapter extends BaseExpandableListAdapter {
    Context mcontext;
    ArrayList<Savidhan_main> deptList;

    public ExpandCustomAdapter(Context context, ArrayList<Savidhan_main> deptList) {
        this.mcontext = context;
        this.deptList = deptList;
    }

    @Override
    public int getGroupCount() {
        return deptList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if groupPosition is outside deptList. Every group's getList() must be non-null,
        // or the size call fails.
        return deptList.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return deptList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return deptList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position inside its group, so the first child of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A non-null view is a recycled row and is kept as it is; only its text is replaced.
        // Inflating it again would drop that reuse.
        if (view == null)
            view = LayoutInflater.from(mcontext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(deptList.get(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(mcontext).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(deptList.get(groupPosition).getList().get(childPosition).getArticle_name());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true for every child, so the list's child click listener fires for each article
        // row.
        return true;
    }
}
