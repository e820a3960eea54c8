package unnamed;

import com.lanrovan.android.creditguardsdk.R;

/**
 * The logo shown for a bank; every bank shares one placeholder logo.
 */
public final class BankLogos {
    private BankLogos() {
    }

    public static int getLogoRes(long bankId) {
        return R.drawable.cg_bank_logo;
    }
}
