/*
 * Holds one Jackson ObjectMapper, built when the class loads and handed to every caller.
 */
package com.telteria.client.utilities.encoding;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonMapperHolder {

    private static final ObjectMapper mapper = new ObjectMapper();

    public static ObjectMapper getMapper() {
        return mapper;
    }
}
