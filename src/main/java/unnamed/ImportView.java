/*
 * Lets the presenter push a tip string to the screen.
 */
package unnamed;

public interface ImportView {

    void showTip(String tip);
}
