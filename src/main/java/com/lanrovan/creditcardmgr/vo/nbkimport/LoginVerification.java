/*
 * Abstract holder for a login verification's start time, optional duration, refresh flag and hint.
 * All four are set once in the constructor and are only read back through getters.
 */
package com.lanrovan.creditcardmgr.vo.nbkimport;

/**
 * 验证提示信息
 */
public abstract class LoginVerification {
  //region private fields.

  private long mStartTime;
  /**
   * Boxed so that a verification can carry no duration as null.
   */
  private Long mDurationTime;
  private boolean mCanRefresh;
  private String mHint;
  //endregion

  //region constructor
  public LoginVerification(long startTime, Long durationTime, boolean canRefresh, String hint) {
    mStartTime = startTime;
    mDurationTime = durationTime;
    mCanRefresh = canRefresh;
    mHint = hint;
  }
  //endregion

  //region public methods.
  public long getStartTime() {
    return mStartTime;
  }

  public Long getDurationTime() {
    return mDurationTime;
  }

  /**
   * 是否可以刷新
   */
  public boolean canRefresh() {
    return mCanRefresh;
  }

  public String getHint() {
    return mHint;
  }
  //endregion

}
