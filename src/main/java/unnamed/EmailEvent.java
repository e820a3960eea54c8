package unnamed;

import com.lanrovan.creditcardmgr.vo.Email;

/**
 * Event-bus event asking the mailbox page to unbind the mailbox it carries.
 */
public class EmailEvent {
    private final Email email;

    public EmailEvent(Email email) {
        this.email = email;
    }

    public Email getEmail() {
        return email;
    }
}
