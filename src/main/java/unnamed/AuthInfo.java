package unnamed;

/**
 * Third-party sign-in data of the credit-sdk-user module, listed in its WaxDim registry.
 */
public class AuthInfo {
}
