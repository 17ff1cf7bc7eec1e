/*
 * An immutable pair of name and number that the telephone adapter hands over. Either value may be
 * null, in which case toString prints the word null.
 */
package com.tencent.tai.pal.telephone;

import com.tencent.tai.pal.INoProguardClass;

/** A phone contact: a display name and a number. */
public class PhoneContact implements INoProguardClass {

    private final String name;
    private final String number;

    public PhoneContact(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "PhoneContact{name=" + name + ", number=" + number + "}";
    }
}
