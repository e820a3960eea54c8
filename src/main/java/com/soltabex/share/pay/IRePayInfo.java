package com.soltabex.share.pay;

/**
 * The host's side of a repayment; handed in at init.
 */
public interface IRePayInfo {
}
