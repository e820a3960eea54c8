package unnamed;

/**
 * JsonParser under a second short name (as lj).
 */
public class aes extends lj {
}
