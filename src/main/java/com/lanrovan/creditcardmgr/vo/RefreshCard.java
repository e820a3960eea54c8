/*
 * Plain holder for one card to refresh: bank id, card number, crawler entry id, record id, import
 * type and mail, each with a getter and setter. RefreshCardList fills these through Gson, which
 * matches JSON keys to these field names. A renamed field therefore stops receiving its value, and
 * absent keys leave numbers at 0 and strings null.
 */
package com.lanrovan.creditcardmgr.vo;

public class RefreshCard {
    int bankId;
    String cardNo;
    long crawlerEntryId;
    long id;

    int importType;
    String mail;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public long getCrawlerEntryId() {
        return crawlerEntryId;
    }

    public void setCrawlerEntryId(long crawlerEntryId) {
        this.crawlerEntryId = crawlerEntryId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getImportType() {
        return importType;
    }

    public void setImportType(int importType) {
        this.importType = importType;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

}
