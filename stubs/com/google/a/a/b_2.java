// Stand-in for com.google.a.a.b_2, an obfuscated outside annotation (a JSON field-name annotation)
// on AIRobot's fields: a() is the JSON key the field is read from. Kept at run time, so the help
// desk's ModelManager reads it when it builds the robot from the chat settings.
package com.google.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b_2 {
    String a();
}
