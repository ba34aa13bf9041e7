/*
 * Holds the state of the contracts list screen: the owning MainActivity, its views and adapter,
 * and filteredContracts, the part of activity.quotes currently shown. The two listener fields are
 * built with this object, so the filter tabs and the row clicks read and write the same list.
 */
package com.dorrivo.futures.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dorrivo.futures.activity.MainActivity;
import com.dorrivo.futures.adapter.PositionAdapter;
import com.dorrivo.futures.model.Contract;

import java.util.ArrayList;
import java.util.Iterator;

public final class ContractListView {
    public MainActivity activity;
    public PositionAdapter adapter;
    public LayoutInflater inflater;
    public RadioButton firstTabRadio;
    public ArrayList<Contract> filteredContracts = new ArrayList<>();
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new ContractFilterListener(this);
    public AdapterView.OnItemClickListener itemClickListener = new ContractItemClickListener(this);
    public ListView listView;
    public RelativeLayout emptyLayout;
    public RadioButton secondTabRadio;
    public View rootView;

    public ContractListView(MainActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
    }

    /**
     * Rebuilds filteredContracts from activity.quotes, keeping only items with contractType above
     * 0; an empty quotes list leaves it empty. Callers notify the adapter afterwards, as
     * ContractFilterListener does.
     */
    public final void filterContracts() {
        // Clearing first means repeated calls never duplicate entries.
        this.filteredContracts.clear();
        if (this.activity.quotes.size() > 0) {
            Iterator it = this.activity.quotes.iterator();
            while (it.hasNext()) {
                Contract contract = (Contract) it.next();
                if (contract.contractType > 0) {
                    this.filteredContracts.add(contract);
                }
            }
        }
    }
}
