/*
 * Plain mutable holder for a client's identity and contact details, each field a String read and
 * written through a matching getter and setter with no checks.
 */
package com.landavan.android.simple.config.tabs;

public class ClientInfo {
    /**
     * Fields are package-private, so classes in this package can also set them directly, bypassing
     * the setters; all start as null until set.
     */
    String name;
    String cardId;
    String  mobile;
    String address;
    String email;
    String bankCard;
    String remark;
    
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }
    public String getCardId() {
        return cardId;
    }
    public String getMobile() {
        return mobile;
    }
    public String getAddress() {
        return address;
    }
    public String getEmail() {
        return email;
    }
    public String getBankCard() {
        return bankCard;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }
}
