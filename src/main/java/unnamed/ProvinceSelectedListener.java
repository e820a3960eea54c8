package unnamed;

/**
 * Told when the form's province and city were chosen.
 */
public interface ProvinceSelectedListener extends OnAreaSelectedListener {

}
