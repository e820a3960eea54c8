package unnamed;

/**
 * Route target that NeutronMethodMap looks up: invoke takes a Bundle2, returns an Object.
 */
public interface NeutronMethod {


    Object invoke(Bundle2 bundle);
}
