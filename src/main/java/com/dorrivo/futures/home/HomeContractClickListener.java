/*
 * Opens the contract detail screen when a child row of the home contract list is tapped. The
 * tapped FuturesItem is found in presenter.groupedContracts by group and child position. It is
 * then matched by contract code, ignoring case, against the activity's quote list. The first
 * matching Contract's fields are copied into Intent extras for ContractDetailActivity.
 */
package com.dorrivo.futures.home;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorrivo.futures.activity.ContractDetailActivity;
import com.dorrivo.futures.model.Contract;
import com.dorrivo.futures.model.FuturesItem;

import java.util.ArrayList;
import java.util.Iterator;

final class HomeContractClickListener implements ExpandableListView.OnChildClickListener {
	final HomePresenter presenter;

	HomeContractClickListener(HomePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// With no quotes loaded there is nothing to match against, so the tap does nothing.
		if (presenter.activity.quotes.size() > 0) {
			FuturesItem item = (FuturesItem) ((ArrayList) presenter.groupedContracts
					.get(groupPosition)).get(childPosition);
			Contract product = null;
			for (Iterator it = presenter.activity.quotes.iterator(); it
					.hasNext();) {
				product = (Contract) it.next();
				// Only the first matching quote starts an activity; the break ends the search, so
				// one tap never opens two detail screens.
				if (product.contractCode.equalsIgnoreCase(item.contractCode)) {
					Intent intent = new Intent(presenter.activity,
							ContractDetailActivity.class);
					intent.putExtra("contract_code", product.contractCode);
					intent.putExtra("contract_name", product.contractName);
					intent.putExtra("code", product.code);
					intent.putExtra("amount", product.amount);
					intent.putExtra("contract_index", product.price);
					intent.putExtra("md_profit_loss", product.change);
					intent.putExtra("md_profit_loss_percent",
							product.changePercent);
					intent.putExtra("bidVolume", product.bidVolume);
					intent.putExtra("askVolume", product.askVolume);
					intent.putExtra("bidPrice", product.bidPrice);
					intent.putExtra("askPrice", product.askPrice);
					intent.putExtra("contract_type", product.contractType);
					intent.putExtra("closeTime", product.closeTime);
					intent.putExtra("tradeTime", product.tradeTime);
					// Unlike the other extras, trade_type is not taken from the quote; it is
					// always 1 from this list.
					intent.putExtra("trade_type", 1);
					intent.putExtra("moneyRate", product.moneyRate);
					intent.putExtra("riskRate", product.riskRate);
					intent.putExtra("updateTime", product.updateTime);
					presenter.activity.startActivity(intent);
					break;
				}
			}
		}
		// Returning false on every path, match or not, tells ExpandableListView the click was not
		// consumed.
		return false;
	}
}
