package unnamed;

/** What money grows to at a yearly rate compounded monthly: the assets now plus a deposit each month. */
public class GainCalculator {

    public static double computeGain(double yearRate, long assets, long monthlyDeposit, int months) {
        double r = yearRate / 12;
        double growth = Math.pow(1 + r, months);
        if (r == 0) return assets + (double) monthlyDeposit * months;
        return assets * growth + monthlyDeposit * (growth - 1) / r;
    }
}
