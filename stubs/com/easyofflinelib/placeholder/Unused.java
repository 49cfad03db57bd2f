// Stand-in for an obfuscated library class that view2/CoursePayDialog imports but never uses.
package com.easyofflinelib.placeholder;

public final class Unused {
    private Unused() {
    }
}
