package unnamed;

/** The wealth plan's standing from its score: under 40, under 70, then 70 and up. */
public enum Identity {
    BondedLabor, Landowners, Tyrant
}
