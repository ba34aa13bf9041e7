/*
 * When run, opens each group of the presenter's contract list; the count is read once, before any
 * group is expanded.
 */
package com.dorrivo.futures.home;

public final class ExpandGroupsTask implements Runnable {

    final HomePresenter presenter;

    public ExpandGroupsTask(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final void run() {
        int count = this.presenter.contractList.getCount();
        for (int i = 0; i < count; i++) {
            this.presenter.contractList.expandGroup(i);
        }
    }
}
