package unnamed;

/**
 * What an options picker reports to; see OnOptionsSelectListener.
 */
public interface DialogContent {
}
