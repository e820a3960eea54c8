/*
 * A title and link pair for one agreement link, with a toString that prints both values quoted.
 */
package unnamed;

public class AgreementLink {
    public String title;
    public String link;

    @Override
    public String toString() {
        return "AgreementLink{" +
                "title='" + title + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
