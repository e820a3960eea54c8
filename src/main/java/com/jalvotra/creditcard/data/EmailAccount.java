package com.jalvotra.creditcard.data;

/** A mailbox the user bound for bill import. */
public class EmailAccount extends DbHelper {
    private String email;
    private int deleted;

    public EmailAccount() {
    }

    public EmailAccount(String email) {
        this.email = email;
    }

    /** How many mailboxes are bound. */
    public static int getEmailCount() {
        return deserializeFromDb(EmailAccount.class).size();
    }

    /** The mailboxes not deleted by the user. */
    public static java.util.List<EmailAccount> getUnDeletedEmails() {
        return query(EmailAccount.class, "deleted = 0", null);
    }

    public String getEmail() {
        return email;
    }
}
