/*
 * Builds the fixed emoji set of the picker at class load, 100 entries in DATA in display order.
 * Each entry comes from one code point: emoji finds its drawable by the name imageName gives, and
 * stores the code point's text. Drawable ids are looked up through ResourceIDFinder when the class
 * loads, so those drawables must exist by name before DATA is first used.
 */
package com.zaldarix.emojicon.emoji;

import com.cyvelix.utils.ResourceIDFinder;

/**
 * The picker's emojis, five pages of twenty. Each one's image is the drawable kf5_emoji_<code point
 * in hex>, found by name like the help desk's other resources.
 */
public class People {

    /**
     * Order here is picker order: twenty rows of five, so pages of twenty take the entries in this
     * sequence.
     */
    public static final Emojicon[] DATA = {
            emoji(0x1F600), emoji(0x1F601), emoji(0x1F602), emoji(0x1F603), emoji(0x1F604),
            emoji(0x1F605), emoji(0x1F606), emoji(0x1F607), emoji(0x1F608), emoji(0x1F609),
            emoji(0x1F60A), emoji(0x1F60B), emoji(0x1F60C), emoji(0x1F60D), emoji(0x1F60E),
            emoji(0x1F60F), emoji(0x1F610), emoji(0x1F611), emoji(0x1F612), emoji(0x1F613),
            emoji(0x1F614), emoji(0x1F615), emoji(0x1F616), emoji(0x1F617), emoji(0x1F618),
            emoji(0x1F619), emoji(0x1F61A), emoji(0x1F61B), emoji(0x1F61C), emoji(0x1F61D),
            emoji(0x1F61E), emoji(0x1F61F), emoji(0x1F620), emoji(0x1F621), emoji(0x1F622),
            emoji(0x1F623), emoji(0x1F624), emoji(0x1F625), emoji(0x1F626), emoji(0x1F627),
            emoji(0x1F628), emoji(0x1F629), emoji(0x1F62A), emoji(0x1F62B), emoji(0x1F62C),
            emoji(0x1F62D), emoji(0x1F62E), emoji(0x1F62F), emoji(0x1F630), emoji(0x1F631),
            emoji(0x1F632), emoji(0x1F633), emoji(0x1F634), emoji(0x1F635), emoji(0x1F636),
            emoji(0x1F637), emoji(0x1F638), emoji(0x1F639), emoji(0x1F63A), emoji(0x1F63B),
            emoji(0x1F63C), emoji(0x1F63D), emoji(0x1F63E), emoji(0x1F63F), emoji(0x1F640),
            emoji(0x1F645), emoji(0x1F646), emoji(0x1F647), emoji(0x1F648), emoji(0x1F649),
            emoji(0x1F64A), emoji(0x1F64B), emoji(0x1F64C), emoji(0x1F64D), emoji(0x1F64E),
            emoji(0x1F64F), emoji(0x1F44D), emoji(0x1F44E), emoji(0x1F44C), emoji(0x1F44A),
            emoji(0x1F44B), emoji(0x1F44F), emoji(0x1F450), emoji(0x1F446), emoji(0x1F447),
            emoji(0x1F448), emoji(0x1F449), emoji(0x1F4AA), emoji(0x1F440), emoji(0x1F442),
            emoji(0x1F443), emoji(0x1F444), emoji(0x1F445), emoji(0x1F48B), emoji(0x1F494),
            emoji(0x1F495), emoji(0x1F496), emoji(0x1F497), emoji(0x1F498), emoji(0x1F499),
    };

    /**
     * The name is the prefix plus the lowercase hex code point, e.g. 0x1F600 gives
     * "kf5_emoji_1f600".
     */
    public static String imageName(int codePoint) {
        return "kf5_emoji_" + Integer.toHexString(codePoint);
    }

    private static Emojicon emoji(int codePoint) {
        // Every code point here is above 0xFFFF and can't fit in a char, so value is 0.
        // Character.toChars yields a surrogate pair, making each emoji string two chars long.
        return new Emojicon(ResourceIDFinder.getResDrawableID(imageName(codePoint)), (char) 0, new String(Character.toChars(codePoint)));
    }
}
