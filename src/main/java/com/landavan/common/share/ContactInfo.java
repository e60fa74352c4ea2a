/*
 * Plain holder for a contact's name and phone number; both start as empty strings, not null.
 */
package com.landavan.common.share;

/**
 * 联系人
 */
public class ContactInfo {

    public String name = "";

    public String number = "";

}
