package unnamed;

/**
 * The wealth plan's rules. The score weighs income (up to 20000 a month counts, half the score)
 * and the share of income saved (half the score; 1 - outcome/income, from the income/outcome
 * ratio), so 0..1 for sensible figures and below 0 when spending exceeds income. The well-off of
 * an income band save its wellOffSaving a month and hold ten years of those savings.
 */
public class WealthEvaluator {

    public static double computeScore(long income, double incomeOutcomeRate) {
        double incomePart = Math.min(income, 20000L) / 20000d;
        double savedShare = incomeOutcomeRate <= 0 ? 0 : 1 - 1 / incomeOutcomeRate;
        return 0.5 * incomePart + 0.5 * savedShare;
    }

    public static IncomeGroup getIncomeGroup(long income) {
        for (IncomeGroup group : IncomeGroup.values()) {
            if (income < group.upTo) {
                return group;
            }
        }
        return IncomeGroup.High;
    }

    /** The monthly savings of the well-off in the income's band. */
    public static long getAverageMonthIncome(long income, IncomeGroup group) {
        return group.wellOffSaving;
    }

    /** Ten years of those monthly savings. */
    public static long getAverageAssets(long averageMonthIncome) {
        return averageMonthIncome * 12 * 10;
    }

    public static Identity getIdentity(int score) {
        return score < 40 ? Identity.BondedLabor : score < 70 ? Identity.Landowners : Identity.Tyrant;
    }

    public static WealthLevel compareLevel(long value, long average) {
        return value < average ? WealthLevel.Low : WealthLevel.High;
    }
}
