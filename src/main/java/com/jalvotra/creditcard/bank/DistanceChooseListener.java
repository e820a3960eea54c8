package com.jalvotra.creditcard.bank;

import com.lanrovan.creditcardmgr.ui.view.ChooseRangeView;

/** The chosen search radius: shown in the header, the panel closes and the map searches again. */
public class DistanceChooseListener implements ChooseRangeView.DistanceChooseListener {

	private final TopBankMap topBankMap;

	public DistanceChooseListener(TopBankMap topBankMap) {
		this.topBankMap = topBankMap;
	}

	@Override
	public void onDistanceChosen(ChooseRangeView view, long distance) {
		topBankMap.distanceStr = distance + "m";
		topBankMap.distanceText.setText(topBankMap.distanceStr);
		topBankMap.selectTab(2);
		topBankMap.nearBankMap.setSearchBankDistance((int) distance);
	}
}
