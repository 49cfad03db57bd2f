package com.velvora.framework;

/**
 * The chat input watcher of the first layout (initChat); the same as ChatInputWatcher.
 */
class ChatInputWatcherAlt extends ChatInputWatcher {

    ChatInputWatcherAlt(PlayCourseActivity activity) {
        super(activity);
    }
}
