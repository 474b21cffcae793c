package com.norritor.ess;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

/**
 * The app's id, name and version, as Titanium reads them.
 */
public final class EssAppInfo implements ITiAppInfo
{
    public EssAppInfo(TiApplication app)
    {
    }
    
    @Override
    public String getId()
    {
        return "com.norritor.ess";
    }
    
    @Override
    public String getName()
    {
        return "ess";
    }
    
    @Override
    public String getVersion()
    {
        return "1.0";
    }
}
