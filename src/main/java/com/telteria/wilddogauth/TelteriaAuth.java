/*
 * Gives one authentication object per backend app id, and routes each sign-in, sign-up,
 * password-reset and provider query to a shared manager together with the current app id. State is
 * held in static fields: the Android context, app id, executor, manager, signed-in user and
 * listener set. All instances therefore share them. The getInstance overloads store the context
 * first and then resolve or create the cached instance. User changes arrive through
 * processListenerWithTelteriaUser, which can fan out to every registered listener on the executor.
 */
package com.telteria.wilddogauth;

import android.content.Context;
import android.util.Log;

import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.Utilities;
import com.telteria.wilddogauth.core.TelteriaExecutor;
import com.telteria.wilddogauth.core.credentialandprovider.AuthCredential;
import com.telteria.wilddogauth.core.result.AuthResult;
import com.telteria.wilddogauth.core.result.ProviderQueryResult;
import com.telteria.wilddogauth.model.TelteriaUser;
import com.telteria.wilddogcore.TelteriaApp;
import com.telteria.wilddogcore.utils.TelteriaAppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TelteriaAuth {

    /**
     * Replaced on every getInstance call and read back by getAndroidContext.
     */
    private static Context androidContext;
    /**
     * Passed as the first argument to every manager call; it holds whichever id the latest
     * getInstance resolved.
     */
    private static String mappId;
    private static TelteriaAuth telteriaAuth;
    private static TelteriaExecutor telteriaExecutor;
    /**
     * Reassigned each time a new instance is created; every instance delegates to whatever this
     * field holds.
     */
    private static TelteriaAuthManager telteriaAuthManager;
    private static com.telteria.wilddogauth.common.Context sContext;
    /**
     * Static, so getCurrentUser gives the same user on every instance; written by
     * processListenerWithTelteriaUser and setTelteriaUser.
     */
    private static TelteriaUser user = null;
    /**
     * Created lazily on the first initTelteriaAuth call and keyed by app id.
     */
    private static Map<String, TelteriaAuth> telteriaAuthMap;
    /**
     * Copy-on-write, so the notification loop works on a snapshot and cannot fail when listeners
     * are added or removed during a callback; adding the same listener twice keeps one entry.
     */
    static Set<AuthStateListener> mListeners = new CopyOnWriteArraySet<>();

    public interface AuthStateListener {
        void onAuthStateChanged(TelteriaAuth telteriaAuth);
    }

    /**
     * Instances come only from initTelteriaAuth, which caches them.
     */
    private TelteriaAuth() {
    }

    /**
     * Resolves the default TelteriaApp and refreshes the stored Android context on every call.
     */
    public static synchronized TelteriaAuth getInstance() {
        // The context is stored before the instance lookup, so anything reached from
        // initTelteriaAuth sees the new context.
        initAppContext(TelteriaApp.getInstance().getApplicationContext());
        return initTelteriaAuth(TelteriaApp.getInstance().getName());
    }

    /**
     * Instances are cached by the id derived from the app's sync URL, not by the app name, so two
     * app names with the same sync URL share one TelteriaAuth. mappId is static and overwritten
     * here, so all instances use the id resolved most recently.
     */
    private static TelteriaAuth initTelteriaAuth(String appName) {
        Utilities.checkNotEmpty(appName, "Name can't be empty !");
        if (telteriaAuthMap == null) {
            telteriaAuthMap = new HashMap<>();
        }
        String id = TelteriaAppUtil.getAppId(TelteriaApp.getInstance(appName).getTelteriaOptions().getSyncUrl());
        TelteriaAuth auth = telteriaAuthMap.get(id);
        // Set even on a cache hit, so getAppId and later manager calls use this lookup's id.
        mappId = id;
        // The executor is fetched once and then reused by all instances.
        if (telteriaExecutor == null) {
            telteriaExecutor = TelteriaExecutor.getInstance();
        }
        // Only the first lookup for an id fetches the manager and runs user initialisation; later
        // lookups for that id return the cached object untouched.
        if (auth == null) {
            auth = new TelteriaAuth();
            telteriaAuthManager = TelteriaAuthManager.getInstance();
            initTelteriaUser();
            telteriaAuthMap.put(id, auth);
        }
        return auth;
    }

    private static void initTelteriaUser() {
        telteriaAuthManager.initTelteriaUser();
    }

    private static void initAppContext(Context context) {
        // Checked before the context is written to this class and to the shared common Context.
        Utilities.validationObjectRefrence(context);
        androidContext = context;
        com.telteria.wilddogauth.common.Context.setAndroidContext(context);
    }

    /**
     * Validates the app's name and context, then follows the same path as the no-argument
     * overload.
     */
    public static synchronized TelteriaAuth getInstance(TelteriaApp app) {

        String appName = app.getName();
        Utilities.checkNotEmpty(appName, "appId can't be empty !");
        Utilities.checkNotNull(app.getApplicationContext(), "The Context can't be null !");

        initAppContext(app.getApplicationContext());
        return initTelteriaAuth(appName);
    }

    public TelteriaUser getCurrentUser() {

        return user;
    }

    /**
     * Besides registering, this queues one immediate callback, so a new listener learns the
     * current state even when nothing has changed.
     */
    public void addAuthStateListener(final AuthStateListener authStateListener) {
        Utilities.checkNotNull(authStateListener, "The authStateListener can't be empty");
        mListeners.add(authStateListener);
        telteriaExecutor.execute(new Runnable() {

            @Override
            public void run() {
                authStateListener.onAuthStateChanged(TelteriaAuth.this);
            }
        });
    }

    /**
     * A null user means sign-out; when needExecute is false the user is stored without any
     * callback.
     */
    public void processListenerWithTelteriaUser(TelteriaUser user, boolean needExecute){
        if (user != null) {
            // String.valueOf lets a null uid log as "null" instead of throwing.
            String uid = String.valueOf(user.getUid());
            Log.d("TelteriaAuth", "Notifying listeners about user ( " + uid + " ).");
        } else {
            Log.d("TelteriaAuth", "Notifying listeners about a sign-out event.");
        }
        // Assigns the static field, so the new user shows on every instance.
        this.user = user;
        if (needExecute)
            telteriaExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Every registered listener gets the same instance in one queued task, in the
                    // set's iteration order.
                    for (AuthStateListener listener : mListeners)
                        listener.onAuthStateChanged(TelteriaAuth.this);
                }
            });
    }

    public void removeAuthStateListener(AuthStateListener authStateListener) {

        Utilities.checkNotNull(authStateListener, "The authStateListener can't be empty");
        // A listener removed before a queued notification task starts its loop is not called by
        // that task.
        mListeners.remove(authStateListener);
    }


    /**
     * Each task method here checks its inputs, then delegates with the current app id and returns
     * the manager's task unchanged.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        Utilities.validationStringEmpty(email);
        Utilities.validationStringEmpty(password);
        return telteriaAuthManager.createUserWithEmailAndPassword(mappId, email, password);
    }

    public Task<AuthResult> signInAnonymously() {

        return telteriaAuthManager.signInAnonymously(mappId);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Utilities.validationStringEmpty(email);
        Utilities.validationStringEmpty(password);
        return telteriaAuthManager.signInWithEmailAndPassword(mappId, email, password);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential authCredential) {
        Utilities.validationObjectRefrence(authCredential);
        return telteriaAuthManager.signInWithCredential(mappId, authCredential);
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        Utilities.validationStringEmpty(token);
        return telteriaAuthManager.signInWithCustomToken(mappId, token);
    }

    public Task<ProviderQueryResult> fetchProvidersForEmail(String email) {
        Utilities.validationStringEmpty(email);
        return telteriaAuthManager.fetchProvidersForEmail(mappId, email);
    }


    public Task<Void> sendPasswordResetEmail(String email) {
        Utilities.validationStringEmpty(email);
        return telteriaAuthManager.sendPasswordResetEmail(mappId, email);
    }

    public void signOut() {

        telteriaAuthManager.signOut(true);
    }

    public static String getAppId() {

        return mappId;
    }

    public static Context getAndroidContext() {

        return TelteriaAuth.androidContext;
    }

    public Task<AuthResult> createUserWithPhoneAndPassword(String phone, String password) {
        // The phone methods check only for null, each with its own message.
        Utilities.checkNotNull(phone, "The phone can't be empty when you want to create User !");
        Utilities.checkNotNull(password, "The password can't be empty when you want to create User!");
        return telteriaAuthManager.createUserWithPhoneAndPassword(mappId, phone, password);
    }

    public Task<AuthResult> signInWithPhoneAndPassword(String phone, String password) {
        Utilities.checkNotNull(phone, "The phone can't be empty when you want to signIn with phone !");
        Utilities.checkNotNull(password, "The password can't be empty when you want to signIn with phone!");
        return telteriaAuthManager.signInWithPhoneAndPassword(mappId, phone, password);
    }

    public Task<Void> sendPasswordResetSms(String phone) {
        Utilities.validationStringEmpty(phone);
        return telteriaAuthManager.sendPasswordResetSms(mappId, phone);
    }

    public Task<Void> confirmPasswordResetSms(String phone, String code, String newPassword) {
        Utilities.validationStringEmpty(code);
        Utilities.validationStringEmpty(newPassword);
        Utilities.validationStringEmpty(phone);

        // The manager takes code and new password first and the phone last, so the arguments are
        // reordered here.
        return telteriaAuthManager.confirmPasswordReset(mappId, code, newPassword, phone);
    }

    /**
     * Writes the shared user directly; no listener is notified.
     */
    protected static void setTelteriaUser(TelteriaUser telteriaUser) {
        user = telteriaUser;
    }

}
