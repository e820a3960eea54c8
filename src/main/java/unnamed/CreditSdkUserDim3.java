package unnamed;

/**
 * A marker of the credit-sdk-user module, listed in its WaxDim registry.
 */
public interface CreditSdkUserDim3 {
}
