package unnamed;

/**
 * Monthly income bands of the wealth plan (yuan), each with the monthly savings of the well-off
 * in it: under 5000, under 10000, under 20000, under 50000, and above.
 */
public enum IncomeGroup {
    Low(5000, 1500), Lower(10000, 3500), Middle(20000, 8000), Upper(50000, 20000), High(Long.MAX_VALUE, 40000);

    final long upTo;
    final long wellOffSaving;

    IncomeGroup(long upTo, long wellOffSaving) {
        this.upTo = upTo;
        this.wellOffSaving = wellOffSaving;
    }
}
