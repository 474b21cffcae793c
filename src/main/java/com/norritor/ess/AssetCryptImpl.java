package com.norritor.ess;

import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * The app ships no encrypted assets, so every asset is read as it is.
 */
public final class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
    @Override
    public String readAsset(String path)
    {
        return null;
    }
}
