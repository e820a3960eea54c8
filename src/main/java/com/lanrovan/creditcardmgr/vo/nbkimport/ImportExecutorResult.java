/*
 * Holds a step's prompt plus a simulated progress value. fixWithLastResult seeds progress from the
 * previous step's result and an optional target, and each later update call advances it. While
 * below the target, progress grows by a third of the starting gap; otherwise it grows by 0.1. It
 * is capped at 95 out of a maximum of 100.
 */
package com.lanrovan.creditcardmgr.vo.nbkimport;

/**
 * IExecutorResult 给假实现类: prompt 继承给出, Progress 由当前与上一步共决定
 **/
public class ImportExecutorResult implements IExecutorResult {
  //region private final fields.
  private static final int mMaxProgress = 100; // getMaxProgress 最大进度值
  private static final int mThisStepMaxProgress = 95; // 模拟进度可达到的最大值
  private static final double mDefAutoGrowProgress = 0.1; // 默认模拟进度增长值
  private static final double mAutoStep = 3.0; // 目标值分为 mAutoStep 份
  //endregion

  //region private fields.
  private String mPrompt;
  private double mProgress; // 当前已完成的进度

  private double mAutoGrowProgress; // 模拟产生的每次递增进度值
  private double mAutoGrowLimit; // 递增进度值临界值
  //endregion

  public ImportExecutorResult(String prompt) {
    mPrompt = prompt;
  }

  /**
   * 根据上一步结果修正进度
   * @param lastResult 上一步的结果
   * @param thisStepTargetProcess 这一次将要完成时候的完成进度
   */
  public void fixWithLastResult(IExecutorResult lastResult, Integer thisStepTargetProcess) {
    if (thisStepTargetProcess == null) {
      if (lastResult != null && lastResult instanceof ImportExecutorResult) {
        ImportExecutorResult lastResult2 = (ImportExecutorResult) lastResult;
        // 上一步与这一步一样
        mProgress = lastResult2.mProgress;
        mAutoGrowProgress = lastResult2.mAutoGrowProgress;
        mAutoGrowLimit = lastResult2.mAutoGrowLimit;
      } else {
        // 上一步无，这一步也无，缺省成默认值
        mProgress = 0;
        mAutoGrowLimit = 0;
        mAutoGrowProgress = 0;
      }
    } else {
      if (lastResult != null && lastResult instanceof ImportExecutorResult) {
        // 这一步与上一步都有
        // 上一步已完成的进度
        mProgress = ((ImportExecutorResult) lastResult).mProgress;
        mAutoGrowLimit = thisStepTargetProcess;
        // Example: last progress 30 and target 60 give (60-30)/3 = 10, so updates go 40, 50, 60,
        // then 60.1 once the target is reached.
        mAutoGrowProgress = (mAutoGrowLimit - mProgress) / mAutoStep;
      } else {
        // 这一步有上一步无。
        mProgress = thisStepTargetProcess;
        mAutoGrowLimit = 0;
        mAutoGrowProgress = 0;
      }
    }
  }

  //region public methods
  @Override
  public String getPrompt() {
    return mPrompt;
  }

  public double getProgress() {
    return mProgress;
  }

  public int getMaxProgress() {
    return mMaxProgress;
  }

  /**
   * 模拟进度更新
   */
  public void update() {
    double ap = mProgress;
    ap += (mProgress < mAutoGrowLimit && mAutoGrowProgress > mDefAutoGrowProgress)
            ? mAutoGrowProgress
            : mDefAutoGrowProgress;

    mProgress = ap;
    // The cap keeps simulated progress at 95 or below, even when the target exceeds 95 or many 0.1
    // steps pile up.
    if (mProgress > mThisStepMaxProgress) {
      mProgress = mThisStepMaxProgress;
    }
  }
  //endregion

}
