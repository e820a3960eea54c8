/*
 * Single-method callback through which an AuthResult is delivered.
 */
package unnamed;

import com.soltabex.share.AuthResult;

public interface AuthCallback2 {
    void onAuthResult(AuthResult authResult);
}
