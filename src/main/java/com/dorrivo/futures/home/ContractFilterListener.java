/*
 * Reacts to the two list tabs. When a radio button becomes checked, it rebuilds
 * ContractListView.filteredContracts from activity.quotes by contractType, tells the adapter to
 * redraw, and asks RequestHelper for quotes on the matching code list. Both branches rewrite the
 * same filteredContracts list that ContractItemClickListener indexes by position, so the list is
 * refilled before the adapter is notified.
 */
package com.dorrivo.futures.home;

import android.widget.CompoundButton;

import com.dorrivo.util.AppUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.RequestHelper;
import com.dorrivo.futures.model.Contract;

import java.util.Iterator;

final class ContractFilterListener implements CompoundButton.OnCheckedChangeListener {
    final ContractListView contractList;

    ContractFilterListener(ContractListView contractList) {
        this.contractList = contractList;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener is also called when a button is unchecked. That call does nothing, so only
        // the newly checked tab refills the list and sends a request.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.hold_list_radio:
                    // This tab keeps contractType above 0 and requests quotes for internationalCodes.
                    this.contractList.filterContracts();
                    // Notify only after the refill, so the adapter reads the new contents rather
                    // than a half-cleared list.
                    this.contractList.adapter.notifyDataSetChanged();
                    // A failed quote request is only logged; the refilled list stays on screen.
                    try {
                        RequestHelper.requestQuote(this.contractList.activity, this.contractList.activity.handler, this.contractList.activity.internationalCodes);
                        return;
                    } catch (Exception e) {
                        AppUtil.logException(e);
                        return;
                    }
                case R.id.latest_list_radio:
                    // Same refill as filterContracts, but keeping only contractType 0; this tab
                    // requests quotes for domesticCodes.
                    contractList.filteredContracts.clear();
                    if (contractList.activity.quotes.size() > 0) {
                        Iterator it = contractList.activity.quotes.iterator();
                        while (it.hasNext()) {
                            Contract contract = (Contract) it.next();
                            if (contract.contractType == 0) {
                                contractList.filteredContracts.add(contract);
                            }
                        }
                    }
                    this.contractList.adapter.notifyDataSetChanged();
                    try {
                        RequestHelper.requestQuote(this.contractList.activity, this.contractList.activity.handler, this.contractList.activity.domesticCodes);
                        return;
                    } catch (Exception e) {
                        AppUtil.logException(e);
                        return;
                    }
                // Any other button id does nothing.
                default:
                    return;
            }
        }
    }
}
