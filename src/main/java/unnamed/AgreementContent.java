/*
 * Plain data holder for an agreement's descriptive fields; the constructor starts both lists
 * empty, so callers can add to them without null checks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AgreementContent {
    public String date;
    public String name;
    public String summary;
    public String type;
    public String url;
    public String version;
    public List<String> agreementIds;
    public List<AgreementLink> links;

    public AgreementContent() {
        this.agreementIds = new ArrayList<>();
        this.links = new ArrayList<>();
    }
}
