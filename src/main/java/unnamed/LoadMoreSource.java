package unnamed;

/** A list that loads its next page when scrolled to its end. */
public interface LoadMoreSource {
}
