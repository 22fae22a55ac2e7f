/*
 * Parses the ID number once in the constructor and keeps the birthday and gender for the getters;
 * input that fails the pattern leaves the defaults of null and empty.
 */
package com.zenrora.zzb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the birthday (digits 7-14, yyyyMMdd) and the gender (digit 17: odd 男, even 女) out of an
 * 18-digit ID card number.
 */
public class IDCardInfoExtractor {

    private Date birthday;
    private String gender = "";

    public IDCardInfoExtractor(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[0-9Xx]")) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates such as month 13 instead of rolling them
        // over, leaving birthday null while gender is still set.
        format.setLenient(false);
        try {
            birthday = format.parse(idNumber.substring(6, 14));
        } catch (ParseException e) {
            birthday = null;
        }
        gender = (idNumber.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    /** Null when the number holds no readable birthday. */
    public Date getBirthday() {
        return birthday;
    }

    /** 男 or 女; empty when the number is not an 18-digit ID. */
    public String getGender() {
        return gender;
    }
}
