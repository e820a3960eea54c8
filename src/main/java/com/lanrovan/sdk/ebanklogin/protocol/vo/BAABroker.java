/*
 * Broker record that msgpack serializes by @Index and Gson serializes by @SerializedName. Its
 * helpers decide whether the broker needs the stock trade SDK and whether it is the virtual
 * broker.
 */
package com.lanrovan.sdk.ebanklogin.protocol.vo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;

import unnamed.UrlRouter3;

@Message
public class BAABroker {
  // Stock SDK
  public static final String SDK_STOCK = "stk";
  /**
   * SDK_STOCK "stk" is a prefix of this value, so a contains check for "stk" would also match
   * "stkt".
   */
  public static final String SDK_STOCK_TREAD = "stkt";
  public static final String VIRTUAL_BROKER_ID = "2";
  @Index(0)
  @NotNullable
  @SerializedName("brokerId")
  public String brokerId;
  // name
  @Index(1)
  @NotNullable
  @SerializedName("name")
  public String name;
  @Index(2)
  @NotNullable
  @SerializedName("orderNo")
  public int orderNo;
  // 是否可以交易
  @Index(3)
  @NotNullable
  @SerializedName("tradeable")
  public boolean tradEnable;
  // 券商是否可用
  @Index(4)
  @NotNullable
  @SerializedName("valid")
  public boolean valid;
  // 是否需要屏蔽
  @Index(5)
  @NotNullable
  @SerializedName("isHidder")
  public boolean isHide;
  // 是否需要接入其他 SDK
  @Index(6)
  @SerializedName("needSDK")
  public String needSDK;

  /**
   * Returns true only when the router can handle the trade SDK action, needSDK is non-empty and
   * needSDK contains "stkt". For example, "stk,stkt" gives true and "stk" alone gives false.
   */
  public boolean needSDK() {
    return UrlRouter3.canHandle("action://stockTradeSDKSupper") && !TextUtils.isEmpty(needSDK) &&
        needSDK.contains(SDK_STOCK_TREAD);
  }

  public boolean isVirtual() {
    // The constant comes first, so a null brokerId returns false instead of throwing.
    return VIRTUAL_BROKER_ID.equals(brokerId);
  }

  @Override
  public String toString() {
    return "BAABroker{"
        + "brokerId='" + brokerId + '\''
        + ", name='" + name + '\''
        + ", orderNo=" + orderNo
        + ", tradEnable=" + tradEnable
        + ", valid=" + valid
        + ", isHide=" + isHide
        + ", needSDK='" + needSDK + '\''
        + '}';
  }

}
