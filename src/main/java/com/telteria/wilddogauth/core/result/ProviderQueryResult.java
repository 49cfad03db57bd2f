package com.telteria.wilddogauth.core.result;

import java.util.List;

/** The sign-in providers an email address is registered with. */
public interface ProviderQueryResult {
    List<String> getProviders();
}
