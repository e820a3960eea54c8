/*
 * Stages of a bank login and import run; LoginActuator.setLastExecutorStatus maps each stage to
 * its login and import success flags.
 */
package unnamed;

public enum ExecutorState {
    Login,
    LoginProgress,
    SuspendedLoginProgress,
    WaitInteractions, // Waiting for user interactions
    EstablishingInteractions,
    LoginSuccessful,
    ImportProgress,
    SuspendedImportProgress,
    ImportSuccessful,
    LoginFailure,
    ImportFailure,
}
