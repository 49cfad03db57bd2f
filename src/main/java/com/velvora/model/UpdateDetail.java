package com.velvora.model;

import java.io.Serializable;

/** An app update offer; has_update and is_force are "1" or "0". */
public class UpdateDetail implements Serializable {
    public String has_update;
    public String is_force;
    public String version_code;
    public String content;
    public String url;
}
