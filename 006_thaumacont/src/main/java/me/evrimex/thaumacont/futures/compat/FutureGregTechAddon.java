/*
 * Declares a GregTech addon whose registrate and mod id both use the thaumacont_futures namespace.
 * Its initialization step does nothing.
 */
package me.evrimex.thaumacont.futures.compat;

import com.gregtechceu.gtceu.api.addon.GTAddon;
import com.gregtechceu.gtceu.api.addon.IGTAddon;
import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;

@GTAddon
public final class FutureGregTechAddon implements IGTAddon
{
    public static final GTRegistrate REGISTRATE = GTRegistrate.create("thaumacont_futures");

    @Override
    public GTRegistrate getRegistrate()
    {
        return REGISTRATE;
    }

    @Override
    public String addonModId()
    {
        return "thaumacont_futures";
    }

    @Override
    public void initializeAddon()
    {
    }
}
