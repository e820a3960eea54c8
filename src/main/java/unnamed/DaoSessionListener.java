package unnamed;

/**
 * A holder of DAO objects that registers with the DatabaseManager.
 */
public interface DaoSessionListener {
}
