package com.zaldarix.service;

import android.app.Service;

/**
 * Base of the chat's bound services.
 */
public abstract class BaseService extends Service {
}
