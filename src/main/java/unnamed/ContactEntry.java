package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One address-book entry as ContactJsonParser2 writes it for upload: name, numbers and mail addresses.
 */
public class ContactEntry {
    public String displayName;
    public List<String> phoneNumbers = new ArrayList<>();
    public List<String> emails = new ArrayList<>();
}
