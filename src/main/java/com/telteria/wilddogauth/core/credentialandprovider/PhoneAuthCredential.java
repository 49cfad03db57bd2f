/*
 * Holds a phone and password pair that is checked once at construction, and the fields are final,
 * so every getter returns a non-empty value.
 */
package com.telteria.wilddogauth.core.credentialandprovider;

import com.telteria.wilddogauth.core.Utilities;

/** A phone number and password, for provider "password". */
public class PhoneAuthCredential extends AuthCredential {
    private final String phone;
    private final String password;

    public PhoneAuthCredential(String phone, String password) {
        // A null or empty phone or password throws IllegalArgumentException here, so no instance
        // has a blank field.
        this.phone = Utilities.validationStringEmpty(phone);
        this.password = Utilities.validationStringEmpty(password);
    }

    @Override
    public String getProvider() {
        // This is the same id EmailAuthCredential returns, so only the class tells the two apart.
        return "password";
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }
}
