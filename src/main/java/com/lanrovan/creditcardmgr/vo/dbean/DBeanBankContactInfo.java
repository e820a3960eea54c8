/*
 * Plain data holder for one row of TBL_BANK_CONTACT_INFO: a bank contact entry with a key, name,
 * description, contact type, phone and SMS texts, two ordering numbers and an icon id.
 * DBeanBankContactInfoDao creates instances through the full constructor when it reads rows. It
 * reads the getters back when binding insert or update statements, so each field's Java type
 * follows its column's nullability.
 */
package com.lanrovan.creditcardmgr.vo.dbean;

/**
 * BANK_NAME           String    银行名称
 * BANK_CONTACT_DESC   String    联系方式描述
 * BANK_CONTACT_TYPE   int       联系方式种类
 * BANK_TEL            String    电话拨打信息
 * BANK_SMS_CONTENT    String    短信内容
 * BANK_ORDER          Integer   银行排序控制
 * BANK_CONTACT_ORDER  Integer   拨打信息排序控制
 * BANK_ICON_ID        Integer   银行图标ID
 */
public class DBeanBankContactInfo {

    /**
     * Primary key; null until the row is inserted, after which the DAO writes the row id that
     * SQLite assigned back here.
     */
    private Long id;
    private String bank_name;
    private String bank_contact_desc;
    /**
     * Primitive int, so it defaults to 0 and can never be null, matching the NOT NULL column it
     * maps to.
     */
    private int bank_contact_type;
    private String bank_tel;
    private String bank_sms_content;
    /**
     * The ordering and icon fields are boxed Integers so that a NULL column comes back as null
     * rather than 0.
     */
    private Integer bank_order;
    private Integer bank_contact_order;
    private Integer bank_icon_id;

    public DBeanBankContactInfo() {
    }

    public DBeanBankContactInfo(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order that the DAO's readEntity passes positionally, so
     * both must change together.
     */
    public DBeanBankContactInfo(Long id, String bank_name, String bank_contact_desc, int bank_contact_type, String bank_tel, String bank_sms_content, Integer bank_order, Integer bank_contact_order, Integer bank_icon_id) {
        this.id = id;
        this.bank_name = bank_name;
        this.bank_contact_desc = bank_contact_desc;
        this.bank_contact_type = bank_contact_type;
        this.bank_tel = bank_tel;
        this.bank_sms_content = bank_sms_content;
        this.bank_order = bank_order;
        this.bank_contact_order = bank_contact_order;
        this.bank_icon_id = bank_icon_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_contact_desc() {
        return bank_contact_desc;
    }

    public void setBank_contact_desc(String bank_contact_desc) {
        this.bank_contact_desc = bank_contact_desc;
    }

    public int getBank_contact_type() {
        return bank_contact_type;
    }

    public void setBank_contact_type(int bank_contact_type) {
        this.bank_contact_type = bank_contact_type;
    }

    public String getBank_tel() {
        return bank_tel;
    }

    public void setBank_tel(String bank_tel) {
        this.bank_tel = bank_tel;
    }

    public String getBank_sms_content() {
        return bank_sms_content;
    }

    public void setBank_sms_content(String bank_sms_content) {
        this.bank_sms_content = bank_sms_content;
    }

    public Integer getBank_order() {
        return bank_order;
    }

    public void setBank_order(Integer bank_order) {
        this.bank_order = bank_order;
    }

    public Integer getBank_contact_order() {
        return bank_contact_order;
    }

    public void setBank_contact_order(Integer bank_contact_order) {
        this.bank_contact_order = bank_contact_order;
    }

    public Integer getBank_icon_id() {
        return bank_icon_id;
    }

    public void setBank_icon_id(Integer bank_icon_id) {
        this.bank_icon_id = bank_icon_id;
    }
}
