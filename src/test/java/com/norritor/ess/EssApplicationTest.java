/*
 * Checks that the app started by RunningApp's @Before runs as EssApplication, with the root
 * activity as its current one. It also checks that the app registered the same six module ids, in
 * the same order, both as V8 external modules and as custom module infos. For ti.norritor.lib, it
 * checks that the bootstrap class, the info's name and the @Kroll.module id agree.
 */
package com.norritor.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;

import ti.norritor.lib.RlibBootstrap;
import ti.norritor.lib.RlibModule;

public class EssApplicationTest extends RunningApp
{
    @Test
    public void appStartsWithEveryModule()
    {
        assertTrue(TiApplication.getInstance() instanceof EssApplication);
        // Both registries are compared as key lists, so registration order counts, not just
        // membership; KrollModule keeps its infos in a LinkedHashMap, which preserves that order.
        List<String> ids = Arrays.asList("ti.map", "ti.norritor.lib", "com.williamrijksen.onesignal", "ti.playservices",
                "firebase.core", "firebase.cloudmessaging");
        V8Runtime runtime = (V8Runtime) KrollRuntime.getInstance();
        assertEquals(ids, new ArrayList<String>(runtime.getExternalModules().keySet()));
        assertSame(RlibBootstrap.class, runtime.getExternalModules().get("ti.norritor.lib"));
        assertEquals(ids, new ArrayList<String>(KrollModule.getCustomModuleInfos().keySet()));
        assertEquals("rlib", KrollModule.getCustomModuleInfos().get("ti.norritor.lib").name);
        // require('ti.norritor.lib') reaches the module that its @Kroll.module names so
        assertEquals("ti.norritor.lib", RlibModule.class.getAnnotation(Kroll.module.class).id());
        // activity is the root activity RunningApp built with Robolectric; KrollProxy.getActivity
        // reads the current activity, so module code depends on this match.
        assertSame(activity, TiApplication.getInstance().getCurrentActivity());
    }
}
