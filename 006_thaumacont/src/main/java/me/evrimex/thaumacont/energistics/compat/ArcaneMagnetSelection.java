/*
 * Lets a crafting terminal handler record an arcane host and menu locator.
 */
package me.evrimex.thaumacont.energistics.compat;

import appeng.menu.locator.MenuLocator;

public interface ArcaneMagnetSelection {
    void thaumicenergistics$select(UniversalArcaneHost host, MenuLocator locator);
}
