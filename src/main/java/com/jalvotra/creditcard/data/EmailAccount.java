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

    /** The mailboxes the card service gave the user (its own domain), not deleted. */
    public static java.util.List<EmailAccount> getLanrovanEmail() {
        return query(EmailAccount.class, "deleted = 0 AND email LIKE ?", new String[] { "%@mail.example" });
    }

    /** The id of the mailbox with that address, or -1. */
    public static long getEmailId(String email) {
        java.util.List list = query(EmailAccount.class, "email = ?", new String[] { email });
        return list.isEmpty() ? -1 : ((EmailAccount) list.get(0)).getId();
    }

    /** The mailbox with that id, or null. */
    public static EmailAccount getById(Class type, long id) {
        return (EmailAccount) DbHelper.getById(type, id);
    }

    /** Forgets the mailbox with that address. */
    public static void delete(Class type, String email) {
        for (Object o : query(type, "email = ?", new String[] { email })) {
            ((DbHelper) o).delete();
        }
    }

    public String getEmail() {
        return email;
    }
}
