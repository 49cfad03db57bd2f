package com.telteria.client;

/**
 * A CredentialStore allows saving and retrieving authentication credentials.
 */
public interface CredentialStore {
    /**
     * Load credential for the given app id and session
     * @return authToken
     */
    public String loadCredential(String appId, String sessionKey);

    /**
     * Save given authToken for the given app id and session. Return true if the save was successful.
     * @param appId app id
     * @return whether the save was successful
     */
    public boolean storeCredential(String appId,String sessionKey,String authToken);

    /**
     * Clear credential for the given app id and session. Return true if credential were cleared correctly.
     * @param appId app id
     * @return whether the credential was cleared
     */
    public boolean clearCredential(String appId,String sessionKey);
}
