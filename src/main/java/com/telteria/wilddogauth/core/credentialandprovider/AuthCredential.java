package com.telteria.wilddogauth.core.credentialandprovider;

/**
 * What signs a user in with a provider: its provider id picks the fields that are sent.
 */
public abstract class AuthCredential {
    public abstract String getProvider();
}
