package unnamed;

/**
 * RxJava's Action0 under its short name.
 */
public interface btj extends rx.functions.Action0 {
}
