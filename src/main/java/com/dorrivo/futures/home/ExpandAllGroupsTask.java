/*
 * Expands every position of the presenter's contract list when run, reading the count once before
 * the loop so later expansions don't extend it.
 */
package com.dorrivo.futures.home;

public final class ExpandAllGroupsTask implements Runnable {

    final HomePresenter presenter;

    public ExpandAllGroupsTask(HomePresenter homePresenter) {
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
