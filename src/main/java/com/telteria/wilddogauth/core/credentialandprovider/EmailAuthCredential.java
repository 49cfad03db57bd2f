/*
 * Holds an email and password pair that is checked once at construction, and the fields are final,
 * so every getter returns a non-empty value.
 */
package com.telteria.wilddogauth.core.credentialandprovider;

import com.telteria.wilddogauth.core.Utilities;

/** An email address and password, for provider "password". */
public class EmailAuthCredential extends AuthCredential {
    private final String email;
    private final String password;

    public EmailAuthCredential(String email, String password) {
        // A null or empty email or password throws IllegalArgumentException here, so no instance
        // has a blank field.
        this.email = Utilities.validationStringEmpty(email);
        this.password = Utilities.validationStringEmpty(password);
    }

    @Override
    public String getProvider() {
        // This is the same id PhoneAuthCredential returns, so only the class tells the two apart.
        return "password";
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
