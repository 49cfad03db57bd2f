package com.velvora.easywordlib;

/**
 * Listener of the grow animation built for a word marked unknown; see {@link ScaleKnownListener}.
 */
class ScaleUnknownListener extends ScaleKnownListener {

    ScaleUnknownListener(WordFilterFragment fragment) {
        super(fragment);
    }
}
