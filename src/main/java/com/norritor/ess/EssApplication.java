/*
 * Starts the Titanium application. Before the base onCreate runs, it installs the app info, the
 * asset crypt handler and the asset cache. It then builds one V8 runtime, registers six external
 * module bootstrap classes on it by class name, and initialises the Kroll runtime with it. After
 * postOnCreate it records metadata for six modules and calls the static onAppCreate hook of three
 * module classes, each at its place in that sequence. Every class lookup is reflective, so a
 * missing or failing class shows up only here. Each failure is logged with the class name and
 * rethrown unchecked, which aborts application creation.
 */
package com.norritor.ess;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetCache;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

public final class EssApplication extends TiApplication
{
    private static final String TAG = "EssApplication";
    
    @Override
    public void onCreate()
    {
        // Assigned before super.onCreate() so the field is already set when the base startup runs.
        appInfo = new EssAppInfo(this);
        // The crypt handler is installed before the asset cache is initialised and before the base
        // class starts, so both start with it in place.
        KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());
        KrollAssetCache.init(this);
        super.onCreate();
        
        super.postAppInfo();
        
        // This single runtime collects every external module below and is only handed to
        // KrollRuntime.init after all six are added.
        V8Runtime v8Runtime = new V8Runtime();
        
        // Each block loads a bootstrap class by name and registers it under its module id.
        // Throwable is caught so that Errors such as NoClassDefFoundError are logged too, not only
        // exceptions.
        try {
            Class moduleBootstrapClass = Class.forName("ti.map.TiModuleBootstrap");
            v8Runtime.addExternalModule("ti.map", moduleBootstrapClass);
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: " + "ti.map.TiModuleBootstrap");
            // RuntimeExceptions are rethrown unchanged. Anything else is wrapped: a checked
            // ClassNotFoundException or an Error becomes the cause of a new RuntimeException. No
            // block falls through, so one missing module stops all later registrations.
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
        try {
            Class moduleBootstrapClass = Class.forName("ti.norritor.lib.RlibBootstrap");
            v8Runtime.addExternalModule("ti.norritor.lib", moduleBootstrapClass);
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: " + "ti.norritor.lib.RlibBootstrap");
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
        try {
            Class moduleBootstrapClass = Class.forName("com.williamrijksen.onesignal.ComWilliamrijksenOnesignalBootstrap");
            v8Runtime.addExternalModule("com.williamrijksen.onesignal", moduleBootstrapClass);
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: " + "com.williamrijksen.onesignal.ComWilliamrijksenOnesignalBootstrap");
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
        try {
            Class moduleBootstrapClass = Class.forName("ti.playservices.TiModuleBootstrap");
            v8Runtime.addExternalModule("ti.playservices", moduleBootstrapClass);
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: " + "ti.playservices.TiModuleBootstrap");
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
        try {
            Class moduleBootstrapClass = Class.forName("firebase.core.TiModuleBootstrap");
            v8Runtime.addExternalModule("firebase.core", moduleBootstrapClass);
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: " + "firebase.core.TiModuleBootstrap");
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
        try {
            Class moduleBootstrapClass = Class.forName("firebase.cloudmessaging.TiModuleBootstrap");
            v8Runtime.addExternalModule("firebase.cloudmessaging", moduleBootstrapClass);
        } catch (Throwable t) {
            Log.e(TAG, "Failed to add external module: " + "firebase.cloudmessaging.TiModuleBootstrap");
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
        
        // The runtime is initialised only once its external module list is complete. postOnCreate
        // then runs before any module hook or metadata registration below.
        KrollRuntime.init(this, v8Runtime);
        postOnCreate();
        
        
        
        // Registers this module's name, id and descriptive metadata. Modules with an onAppCreate
        // hook have their metadata added right after that hook succeeds.
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("map", "ti.map", "f0d8fd44-86d2-4730-b67d-bd454577aeee", "5.3.3", "External version of Map module using native Google Maps library", "Appcelerator", "Apache Public License v2", "Copyright (c) 2013-present by Axway, Inc."));
        try {
            Class moduleClass = Class.forName("ti.norritor.lib.RlibModule");
            java.lang.reflect.Method onAppCreateMethod = moduleClass.getMethod("onAppCreate", TiApplication.class);
            // invoke(null, ...) works only because onAppCreate is looked up as a static method
            // taking TiApplication. A missing method throws NoSuchMethodException, which the catch
            // wraps.
            onAppCreateMethod.invoke(null, this);
        } catch (Throwable t) {
            Throwable cause = t;
            Log.e(TAG, "Error invoking: ti.norritor.lib.RlibModule" + "." + "onAppCreate" + "()");
            // A hook that throws reaches here wrapped in InvocationTargetException. Unwrapping it
            // rethrows the hook's own exception. If there is no cause, the wrapper itself is used.
            if (cause instanceof InvocationTargetException && cause.getCause() != null) {
                cause = cause.getCause();
            }
            // A RuntimeException from the hook passes through as it is. A checked exception from
            // the hook is wrapped, so onCreate never declares checked exceptions.
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("rlib", "ti.norritor.lib", "92df7cb3-9043-4199-a5fd-679ef01ebc0d", "7.4.1", "rlib", "Dana Porter", "Specify your license", "Copyright (c) 2017 by Sample Works"));
        try {
            Class moduleClass = Class.forName("com.williamrijksen.onesignal.ComWilliamrijksenOnesignalModule");
            java.lang.reflect.Method onAppCreateMethod = moduleClass.getMethod("onAppCreate", TiApplication.class);
            onAppCreateMethod.invoke(null, this);
        } catch (Throwable t) {
            Throwable cause = t;
            Log.e(TAG, "Error invoking: com.williamrijksen.onesignal.ComWilliamrijksenOnesignalModule" + "." + "onAppCreate" + "()");
            if (cause instanceof InvocationTargetException && cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("com.williamrijksen.onesignal", "com.williamrijksen.onesignal", "67065763-fd5e-4069-a877-6c7fd328f877", "2.1.2", "com.williamrijksen.onesignal", "Alex Morgan", "Specify your license", "Copyright (c) 2018 by Alex Morgan"));
        // These two modules get metadata only, because no onAppCreate hook is invoked for their
        // classes.
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("playservices", "ti.playservices", "32184149-411f-436b-92a8-c6ddb98a5fb6", "17.5.0", "Titanium Google Play Services module.", "", "Apache Public License v2", "Copyright (c) 2017-2020 by Axway Appcelerator"));
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("titanium-firebase-core", "firebase.core", "ab3474fc-9923-4cda-a651-0dfc2ba3ad4c", "6.0.0", "titanium-firebase-core", "Chris Baker", "Apache 2", "Copyright (c) 2017-present by Chris Baker"));
        try {
            Class moduleClass = Class.forName("firebase.cloudmessaging.CloudMessagingModule");
            java.lang.reflect.Method onAppCreateMethod = moduleClass.getMethod("onAppCreate", TiApplication.class);
            onAppCreateMethod.invoke(null, this);
        } catch (Throwable t) {
            Throwable cause = t;
            Log.e(TAG, "Error invoking: firebase.cloudmessaging.CloudMessagingModule" + "." + "onAppCreate" + "()");
            if (cause instanceof InvocationTargetException && cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("titanium-firebase-cloud-messaging", "firebase.cloudmessaging", "61e63a26-50eb-4ec9-9199-aff987a96a67", "3.0.1", "titanium-firebase-cloud-messaging", "Sam Fischer", "Apache 2", "Copyright (c) 2018-present by Sam Fischer"));
        
    }
    
    
    /**
     * The empty body replaces the base class's check of custom modules against the root activity
     * with nothing.
     */
    @Override
    public void verifyCustomModules(TiRootActivity rootActivity)
    {
    }
}
