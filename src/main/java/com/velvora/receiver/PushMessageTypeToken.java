/*
 * Captures Map<String, Object> as a reified type so Gson can build a generic map from the push
 * payload.
 */
package com.velvora.receiver;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class PushMessageTypeToken extends TypeToken<Map<String, Object>> {
}
