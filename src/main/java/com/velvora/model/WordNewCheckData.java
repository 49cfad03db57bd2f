/*
 * Serializable bean with no fields, so an instance carries only its type.
 */
package com.velvora.model;

import java.io.Serializable;

public class WordNewCheckData implements Serializable {
    private static final long serialVersionUID = 1L;
}
