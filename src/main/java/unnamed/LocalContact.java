package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One person of the phone's address book as ContactsHelper2 gathers it: name, numbers and mail addresses.
 */
public class LocalContact {
    public String displayName;
    public List<String> phones = new ArrayList<>();
    public List<String> emails = new ArrayList<>();
}
