/*
 * Text helpers for forms and display: email, length and phone checks, null-tolerant name joining
 * and comparison, and reading trimmed text from EditText fields. The phone methods parse with
 * libphonenumber using region "PK", then set the country code to 92. When parsing fails they log
 * and return false or null rather than throwing.
 */
package com.garlevio.cab.util;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * String and validation utils class.
 *
 */
public final class StringUtils {
    /**
     * Checks whether given email is a valid address or not
     *
     * @param email input email
     * @return boolean value of validity of emails
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isLongEnough(String data) {
        // Needs at least three characters: "ab" fails and "abc" passes; null and empty strings
        // fail too.
        return !(TextUtils.isEmpty(data) || data.length() <= 2);
    }

    public static String joinName(String firstName, String lastName) {
        // With a null first name and the last name "Lee", the result is " Lee", with a leading
        // space. When both names are null, the result is an empty string.
        StringBuilder nameBuilder = new StringBuilder("");
        if (firstName != null) {
            nameBuilder.append(firstName);
        }
        if (lastName != null) {
            nameBuilder.append(" ").append(lastName);
        }
        return nameBuilder.toString();
    }

    public static boolean isEqual(String A, String B) {
        // Two nulls are not equal here, unlike a null-safe equals.
        return B != null && A != null && A.equals(B);
    }

    /**
     * Keeps the text before the first comma, so "Mall Road, City" gives "Mall Road". Splitting ","
     * yields zero parts once trailing empty strings are dropped, so that line is returned
     * unchanged, while ",x" gives an empty string.
     */
    public static String firstPart(String line) {
        String myString = "";
        if (!TextUtils.isEmpty(line)) {
            myString = line;
            String[] split = line.split(",");
            if (split.length > 0) {
                myString = split[0];
            }
        }
        return myString;
    }

    /**
     * Converts null strings to empty string
     */
    public static String nullToEmpty(String content) {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    public static String getText(EditText editText) {
        return editText != null ? editText.getText().toString().trim() : "";
    }

    public static int getInt(EditText editText) {
        // Blank or non-numeric text makes parseInt throw NumberFormatException; only a null
        // EditText gives 0.
        return editText != null ? Integer.parseInt(editText.getText().toString().trim()) : 0;
    }

    /**
     * Validates a Pakistani phone number.
     */
    public static boolean isValidPhone(String number) {
        boolean isValidNumber = false;
        if (number.toString().trim() != null) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                Phonenumber.PhoneNumber numberProto = phoneUtil.parse(number, "PK");
                // The country code is overwritten after parsing, so a number typed with another
                // country prefix is still checked under code 92.
                numberProto.setCountryCode(92);
                isValidNumber = phoneUtil.isValidNumber(numberProto);
            } catch (NumberParseException e) {
                // Unparseable input is logged at debug level and reported as invalid.
                DashLog.debug("NumberParseException", e.toString());
            }
        }
        return isValidNumber;
    }
    /**
     * Validates a Pakistani phone number.
     *
     */
    public static boolean isValidPhone(Editable phoneNumber) {
        boolean isValidNumber = false;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String number = phoneNumber.toString().trim();
        try {
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(number, "PK");
            numberProto.setCountryCode(92);
            isValidNumber = phoneUtil.isValidNumber(numberProto);
        } catch (NumberParseException e) {
            DashLog.debug("NumberParseException", e.toString());
        }
        return isValidNumber;
    }

    /**
     * Returns true if the trimmed text is not empty.
     */
    public static boolean isNotEmpty(Editable string) {
        String trimmed = string.toString().trim();
        // Whitespace-only text counts as empty, so "   " gives false.
        return trimmed != null && trimmed.length() > 0;
    }

    /**
     * Returns the phone number as "+" followed by its parsed parts, or null if it cannot be parsed
     *
     */
    public static String formatPhone(String phone) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String number = phone.toString().trim();
        String formattedNumber = null;
        try {
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(number, "PK");
            numberProto.setCountryCode(92);
            StringBuilder formattedNumberBuilder = new StringBuilder();
            formattedNumberBuilder.append("+");
            formattedNumberBuilder.append(numberProto.getCountryCode());
            // getNationalNumber returns a long, so its digits follow the country code with no
            // spaces. For example, country code 92 and national number 3001234567 give
            // "+923001234567".
            formattedNumberBuilder.append(numberProto.getNationalNumber());
            formattedNumber = formattedNumberBuilder.toString();
        } catch (NumberParseException e) {
            DashLog.debug("NumberParseException", e.toString());
        }
        // Stays null when parsing fails, so callers must check the result for null.
        return formattedNumber;
    }
}
