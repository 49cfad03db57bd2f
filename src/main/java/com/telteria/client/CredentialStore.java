package com.telteria.client;

/**
 * A CredentialStore allows saving and retrieving authentication credentials.
 */
public interface CredentialStore {
    /**
     * Load credential for the given sync URL
     * @return authToken
     */
    public String loadCredential(String url, String type);

    /**
     * Save given authToken for the given sync URL. Return true if the save was successful.
     * @param url sync URL
     * @return whether the save was successful
     */
    public boolean storeCredential(String url,String type,String authToken);

    /**
     * Clear credential for the given sync URL. Return true if credential were cleared correctly.
     * @param url sync URL
     * @return whether the credential was cleared
     */
    public boolean clearCredential(String url,String type);
}
