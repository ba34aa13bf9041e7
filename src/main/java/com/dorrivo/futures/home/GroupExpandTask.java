/*
 * A Runnable that calls expandGroup for positions 0 up to the contract list's count, taken once
 * before the loop starts.
 */
package com.dorrivo.futures.home;

public final class GroupExpandTask implements Runnable {

    final HomePresenter presenter;

    public GroupExpandTask(HomePresenter homePresenter) {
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
