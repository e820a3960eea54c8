/*
 * Maps numeric card and email-card status codes to payment decisions. getPaymentState chooses an
 * enum value from the card status alone. The shouldSet methods combine email status 7 with
 * bill-day flags, and the small predicates each test for one code.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.UnKnowListBean;

public class BillStatusHelper {

	public enum PaymentState {
		/** 未知状态 */ UNKNOW,

		/** 设为未还 */ SET_UNPAID,

		/** 设为已还 */ SET_PAID
	}

	/**
	 * 根据 cardStatus 判断：6/8 为设为未还，7 为未知，其余为设为已还
	 *
	 * @param email_cardStatus 委托方状态
	 * @param cardStatus 卡片状态
	 */
	public static PaymentState getPaymentState(int email_cardStatus, int cardStatus) {

		// Codes 6 and 8 map to SET_UNPAID and 7 maps to UNKNOW. Every other value, such as 0, 3 or
		// a negative number, falls through to SET_PAID; for example, cardStatus 3 gives SET_PAID.
		if (BillStatusHelper.isSetUnpaidStatus(cardStatus)) {
			return PaymentState.SET_UNPAID;
		} else if (BillStatusHelper.isUnknownStatus(cardStatus)) {
			return PaymentState.UNKNOW;
		}

		return PaymentState.SET_PAID;
	}

	/**
	 * A null item counts as not on a bill day, so the shouldSet checks still pass for a missing
	 * billItem.
	 */
	private static boolean isNotBillDay(UnKnowListBean item) {
		return !(item != null && item.isBillDay());
	}

	/**
	 * email_cardStatus 为7、billItem 不处在账单日且 isBillDay 为 true
	 */
	public static boolean shouldSetPaid(int email_cardStatus, boolean isBillDay, UnKnowListBean billItem) {
		// Example: with email status 7, a null billItem and isBillDay true, this returns true,
		// while shouldSetUnpaid returns false for the same input.
		return email_cardStatus == 7 && isNotBillDay(billItem) && isBillDay;
	}

	/**
	 * email_cardStatus 为7、billItem 不处在账单日且 isBillDay 为 false
	 */
	public static boolean shouldSetUnpaid(int email_cardStatus, boolean isBillDay, UnKnowListBean billItem) {
		return email_cardStatus == 7 && isNotBillDay(billItem) && !isBillDay;
	}

	/**
	 * 状态为 0 或 1
	 */
	public static boolean isStatusUpToOne(int email_cardStatus) {
		return isStatusZero(email_cardStatus) || isStatusOne(email_cardStatus);
	}

	/**
	 * 状态为 0、1 或 2
	 */
	public static boolean isStatusUpToTwo(int email_cardStatus) {
		return isStatusZero(email_cardStatus) || isStatusOne(email_cardStatus) || isStatusTwo(email_cardStatus);
	}


	public static boolean isStatusThree(int status) {
		return status == 3;
	}

	public static boolean isPendingStatus(int status) {
		return status == 6;
	}

	public static boolean isUnknownStatus(int status) {
		return status == 7;
	}

	public static boolean isSetUnpaidStatus(int status) {
		// Unlike isPendingStatus, this also accepts 8.
		return status == 6 || status == 8;
	}

	public static boolean isStatusSeven(int status) {
		return status == 7;
	}

	public static boolean isStatusSix(int status) {
		return status == 6;
	}

	public static boolean isStatusEight(int status) {
		return status == 8;
	}

	public static boolean isStatusTwo(int status) {
		return status == 2;
	}

	public static boolean isStatusOne(int status) {
		return status == 1;
	}

	public static boolean isStatusZero(int status) {
		return status == 0;
	}

	public static boolean isStatusFour(int status) {
		return status == 4;
	}

	public static boolean isStatusFive(int status) {
		return status == 5;
	}

}
