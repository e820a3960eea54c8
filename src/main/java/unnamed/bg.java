/*
 * Generic callback whose then method turns a bi<TTaskResult> into a TContinuationResult and may
 * throw.
 */
package unnamed;

public interface bg<TTaskResult, TContinuationResult> {
    TContinuationResult then(bi<TTaskResult> task) throws Exception;
}
