package com.jalvotra.creditcard.bank;

import java.util.Comparator;

/** Nearest point first. */
public class DistanceComparator implements Comparator {

	public DistanceComparator(NearBankMap nearBankMap) {
	}

	@Override
	public int compare(Object a, Object b) {
		return ((PoiData) a).getDistance() - ((PoiData) b).getDistance();
	}
}
