/*
 * Executor result with only a prompt set at construction and no progress data, unlike
 * ImportExecutorResult.
 */
package unnamed;

public class NormalExecutorResult implements ExecutorResult {

    private String prompt;

    public NormalExecutorResult(String prompt) {
        this.prompt = prompt;
    }

    @Override
    public String getPrompt() {
        return this.prompt;
    }

    @Override
    public String toString() {
        return "BACNormalExecutorResult{" +
                "mPrompt='" + prompt + '\'' +
                '}';
    }
}
