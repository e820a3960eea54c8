package com.jalvotra.creditcard.bank;

import com.baidu.mapapi.map.PopupClickListener;

/** A tap on the point's pop-up opens that point's detail page; its route answer comes as request 1. */
public class PopupClickHandler implements PopupClickListener {

	private final NearBankMap nearBankMap;

	public PopupClickHandler(NearBankMap nearBankMap) {
		this.nearBankMap = nearBankMap;
	}

	@Override
	public void onClickedPopup(int index) {
		if (nearBankMap.selectedPoi != null) {
			BankMapDetail detail = new BankMapDetail(nearBankMap.getContext());
			detail.setPoiData(nearBankMap.selectedPoi);
			nearBankMap.popToForResult(detail, 1);
		}
	}
}
