/*
 * A group click listener that returns true, which tells ExpandableListView the click is handled,
 * so tapping a header never collapses or expands its group.
 */
package com.dorrivo.futures.home;

import android.view.View;
import android.widget.ExpandableListView;

public final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    final HomePresenter presenter;

    public GroupClickBlocker(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        return true;
    }
}
