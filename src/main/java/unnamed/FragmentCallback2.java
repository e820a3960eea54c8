/*
 * Receives either the fragment found for a route or the NeutronError that stopped it.
 */
package unnamed;

import android.support.v4.app.Fragment;

/**
 * 获取 Fragment 时的回调
 */
public interface FragmentCallback2{

    void onError(NeutronError error);

    void onFragment(Fragment fragment);
}
