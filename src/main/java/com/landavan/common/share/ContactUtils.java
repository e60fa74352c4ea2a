/*
 * Reads the phone-number rows of the device contacts through the content resolver. One method
 * pages through the rows with a skip count and a limit. The other fills in names for given
 * numbers, keeping the caller's order. Both return an empty list when the query returns no cursor.
 */
package com.landavan.common.share;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactUtils {

    /**
     * Column order matters: getString(0) reads the name and getString(1) reads the number in both
     * methods below.
     */
    private static final String[] PROJECTION = { Phone.DISPLAY_NAME,Phone.NUMBER,
            Phone.CONTACT_ID};

    /**
     * 获取联系人
     * @param start 跳过的记录数
     * @param limit 最多返回的联系人数
     */
    public static List<ContactInfo> getContacts(Context ctx, int start, int limit) {
        Cursor phone = ctx.getContentResolver().query(Phone.CONTENT_URI,
                PROJECTION, null, null, null);
        List<ContactInfo> datas = new ArrayList<ContactInfo>();
        if (phone != null) {
            int i = 0, n = 0;
            while (phone.moveToNext()) {
                // The skip counts raw rows, including rows that have no number. Example: start=2,
                // limit=2, rows A(111), B(empty), C(333), D(empty), E(555), F(666). A and B are
                // skipped, C and E are added, and F hits the limit, so the result is C and E.
                if (i < start) {
                    i++;
                    continue;
                }

                // The limit is checked before a row is read, so a limit of 0 or less returns an
                // empty list.
                if (n >= limit) {
                    break;
                }

                String phoneNumber = phone.getString(1);
                // Rows with an empty number are dropped and do not count toward the limit.
                if (TextUtils.isEmpty(phoneNumber)) {
                    continue;
                }
                String userName = phone.getString(0);
                ContactInfo user = new ContactInfo();
                user.name = userName;
                user.number = phoneNumber;
                datas.add(user);
                n++;
            }
            phone.close();
        }

        return datas;
    }

    /**
     * 根据手机号获取联系人名字，结果与 phoneNumbers 按下标一一对应
     */
    public static List<ContactInfo> getContactsByNumbers(Context ctx,
            String[] phoneNumbers) {
        // The list is prefilled so its size always equals the input length; a number with no match
        // keeps an empty name.
        List<ContactInfo> result = new ArrayList<ContactInfo>();
        for (int i = 0; i < phoneNumbers.length; i++) {
            ContactInfo c = new ContactInfo();
            c.number = phoneNumbers[i];
            result.add(c);
        }

        ContentResolver cr = ctx.getContentResolver();
        Cursor pCursor = cr.query(Phone.CONTENT_URI, PROJECTION,
                null, null, null);
        if (pCursor != null) {
            while (pCursor.moveToNext()) {
                String number = pCursor.getString(1);
                String name = pCursor.getString(0);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }

                for (int i = 0; i < phoneNumbers.length; i++) {
                    // Matching is exact string equality, with no normalisation of spaces or
                    // prefixes. A null entry in phoneNumbers would throw here. When several rows
                    // share a number, the last row read wins. Duplicate input numbers each receive
                    // the match.
                    if (phoneNumbers[i].equals(number)) {
                        ContactInfo c = new ContactInfo();
                        c.number = number;
                        c.name = name;
                        result.set(i, c);
                    }

                }

            }
            pCursor.close();
        }

        return result;
    }
}
