package com.jalvotra.creditcard.data;

/** A mailbox the user bound for bill import. */
public class EmailAccount extends DbHelper {
    private String email;

    public EmailAccount() {
    }

    public EmailAccount(String email) {
        this.email = email;
    }

    /** How many mailboxes are bound. */
    public static int getEmailCount() {
        return deserializeFromDb(EmailAccount.class).size();
    }

    public String getEmail() {
        return email;
    }
}
