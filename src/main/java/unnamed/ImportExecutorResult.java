/*
 * Holds an import prompt and a progress value that rises by ticks toward a target. update seeds
 * progress and the target from the previous result and an optional reported progress.
 * advanceProgress then moves progress up, faster while below the target, and never leaves it above
 * 95.
 */
package unnamed;

public class ImportExecutorResult implements ExecutorResult {

    private String prompt;

    private double progress;

    private double autoGrowStep;

    private double autoGrowLimit;

    public ImportExecutorResult(String prompt) {
        this.prompt = prompt;
    }

    /**
     * With no reported value, the values are carried over from an earlier import result, or else
     * reset to zero. With a report and an earlier import result, progress is kept and the report
     * becomes the target, reached in about three steps: old 30 and report 60 give a step of 10.
     * With a report and no earlier import result, progress jumps straight to the report and there
     * is no target.
     */
    public void update(ExecutorResult oldExecutorResult, Integer currentLoginProgress) {

        if (currentLoginProgress == null) {

            if (oldExecutorResult != null && oldExecutorResult instanceof ImportExecutorResult) {
                ImportExecutorResult oldResult = (ImportExecutorResult) oldExecutorResult;
                this.progress = oldResult.progress;
                this.autoGrowStep = oldResult.autoGrowStep;
                this.autoGrowLimit = oldResult.autoGrowLimit;
            } else {
                this.progress = 0;
                this.autoGrowLimit = 0;
                this.autoGrowStep = 0;
            }

        } else if (oldExecutorResult != null && oldExecutorResult instanceof ImportExecutorResult) {
            ImportExecutorResult oldResult = (ImportExecutorResult) oldExecutorResult;
            this.progress = oldResult.progress;
            this.autoGrowLimit = currentLoginProgress;
            this.autoGrowStep = (this.autoGrowLimit - this.progress) / 3.0;

        } else {
            this.progress = currentLoginProgress.doubleValue();
            this.autoGrowLimit = 0;
            this.autoGrowStep = 0;
        }
    }

    @Override
    public String getPrompt() {
        return this.prompt;
    }

    public void advanceProgress() {

        double progressStep;
        // The large step applies only below the target and only when it exceeds 0.1; otherwise a
        // fixed 0.1 creep applies. For example, progress 50, target 60 and step 10 give 60, then
        // 60.1.
        if (progress < autoGrowLimit && autoGrowStep > 0.1) {
            progressStep = autoGrowStep;
        } else {
            progressStep = 0.1;
        }
        this.progress += progressStep;
        // The cap applies on each tick, so a value above 95 set directly by update stays until the
        // next advance.
        this.progress = Math.min(this.progress, 95);
    }


    @Override
    public String toString() {
        return "BACImportExecutorResult{" +
                "mPrompt='" + prompt +
                "', mProgress=" + progress +
                ", mAutoGrowProgress=" + autoGrowStep +
                ", mAutoGrowLimit=" + autoGrowLimit +
                '}';
    }
}
