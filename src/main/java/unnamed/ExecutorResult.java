/*
 * Common type for executor results; its only member is the prompt string.
 */
package unnamed;

public interface ExecutorResult {
    String getPrompt();
}
