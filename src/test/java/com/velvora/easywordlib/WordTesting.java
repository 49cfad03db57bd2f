package com.velvora.easywordlib;

import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.utils.TtsSpeaker;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Test support: the word library keeps its session in statics, which outlive a test's app. */
final class WordTesting {

    private WordTesting() {
    }

    /** Drops the singletons that hold the previous test's context or files. */
    static void reset() throws Exception {
        ConfigHelper.databaseDir = null;
        ConfigHelper.dbDirectory = null;
        for (Class<?> type : new Class<?>[] {OfflineDataManager.class, TtsSpeaker.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
