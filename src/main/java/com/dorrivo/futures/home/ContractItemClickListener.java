/*
 * Opens ContractDetailActivity for the tapped row, copying the contract's fields into Intent
 * extras. The row is looked up by position in ContractListView.filteredContracts, so the adapter's
 * rows must match that list in count and order. Otherwise the wrong contract is sent or get
 * throws.
 */
package com.dorrivo.futures.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorrivo.futures.activity.ContractDetailActivity;
import com.dorrivo.futures.model.Contract;

final class ContractItemClickListener implements AdapterView.OnItemClickListener {
    final ContractListView contractList;

    ContractItemClickListener(ContractListView contractList) {
        this.contractList = contractList;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.contractList.activity, ContractDetailActivity.class);
        // Example: after the second tab keeps only contractType 0 items, position 2 is the third
        // such item, not the third entry in activity.quotes.
        Contract contract = this.contractList.filteredContracts.get(position);
        intent.putExtra("contract_code", contract.contractCode);
        intent.putExtra("contract_name", contract.contractName);
        intent.putExtra("code", contract.code);
        intent.putExtra("amount", contract.amount);
        // Several keys differ from the field names: contract_index carries price, md_profit_loss
        // carries change and md_profit_loss_percent carries changePercent.
        intent.putExtra("contract_index", contract.price);
        intent.putExtra("md_profit_loss", contract.change);
        intent.putExtra("md_profit_loss_percent", contract.changePercent);
        intent.putExtra("bidVolume", contract.bidVolume);
        intent.putExtra("askVolume", contract.askVolume);
        intent.putExtra("bidPrice", contract.bidPrice);
        intent.putExtra("askPrice", contract.askPrice);
        intent.putExtra("contract_type", contract.contractType);
        intent.putExtra("closeTime", contract.closeTime);
        intent.putExtra("tradeTime", contract.tradeTime);
        // trade_type is fixed at 1 for every contract opened from this list.
        intent.putExtra("trade_type", 1);
        intent.putExtra("moneyRate", contract.moneyRate);
        intent.putExtra("riskRate", contract.riskRate);
        intent.putExtra("updateTime", contract.updateTime);
        this.contractList.activity.startActivity(intent);
    }
}
