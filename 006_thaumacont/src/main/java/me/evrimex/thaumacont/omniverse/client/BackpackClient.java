/*
 * Registers the Sophisticated Backpacks settings tabs, the tank view and a tooltip hook for the
 * energized node upgrade. setup() probes for the newer inventory-control class and takes one of
 * two registration paths. With the older API the tank becomes an inventory part through the nested
 * Legacy holder; with the newer API a class loaded by reflection does the registration.
 * nodeTooltip runs on every tooltip gather and only adds an aspect row for energized node items.
 */
package me.evrimex.thaumacont.omniverse.client;

import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.client.AspectTooltips;
import me.evrimex.thaumacont.omniverse.compat.backpack.ArcaneCraftingContainer;
import me.evrimex.thaumacont.omniverse.compat.backpack.EnergizedNodeUpgradeItem;
import me.evrimex.thaumacont.omniverse.compat.backpack.EssentiaPumpContainer;
import me.evrimex.thaumacont.omniverse.compat.backpack.EssentiaTankContainer;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeGuiManager;

/**
 * Registers backpack-upgrade settings tabs. Dispatches on the Sophisticated Core API: older versions
 * get the tank registered as an inventory part, newer ones go through the inventory control.
 */
public final class BackpackClient {
    public static void setup() {
        // The three tab factories and the tooltip listener are registered before the API probe, so
        // they are in place on both the legacy and the modern path.
        UpgradeGuiManager.registerTab(ArcaneCraftingContainer.TYPE, ArcaneCraftingTab::new);
        MinecraftForge.EVENT_BUS.addListener(BackpackClient::nodeTooltip);
        UpgradeGuiManager.registerTab(EssentiaPumpContainer.TYPE, EssentiaPumpTab::new);
        UpgradeGuiManager.registerTab(EssentiaTankContainer.TYPE, EssentiaTankTab::new);
        try {
            // Passing false as the initialize flag only checks that the class exists, without
            // running its static initializers.
            Class.forName("net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeInventoryControlBase",
                    false, BackpackClient.class.getClassLoader());
        } catch (ClassNotFoundException legacyApi) {
            // The early return keeps the modern reflective call from running against an API that
            // lacks the control base class.
            Legacy.register();
            return;
        }
        try {
            // Going by name through reflection means this class never links against the modern
            // registration code, so it still loads on older API versions.
            Class.forName("me.evrimex.thaumacont.omniverse.client.ModernBackpackClient")
                    .getMethod("register").invoke(null);
        } catch (ReflectiveOperationException error) {
            // Any reflective failure aborts setup instead of leaving the tank tab half registered.
            throw new IllegalStateException(
                    "Cannot register the Sophisticated Core inventory control", error);
        }
    }

    /**
     * Keeping the legacy call in its own nested class means it is only resolved when register()
     * runs on the legacy path.
     */
    private static final class Legacy {
        private static void register() {
            UpgradeGuiManager.registerInventoryPart(EssentiaTankContainer.TYPE,
                    EssentiaTankInventoryPart::new);
        }
    }

    private static void nodeTooltip(RenderTooltipEvent.GatherComponents event) {
        // Tooltips for other items, or with aspect tooltips turned off, pass through untouched.
        if (!AspectTooltips.enabled() || !(event.getItemStack().m_41720_() instanceof EnergizedNodeUpgradeItem)) {
            return;
        }
        AspectAmounts rates = EnergizedNodeUpgradeItem.rates(event.getItemStack());
        ArrayList<AspectTooltips.Cell> cells = new ArrayList<>();
        // Only primal aspects with a positive rate get a cell, each labelled with its amount and
        // the cv/t unit.
        for (Aspect aspect : TCAspects.catalog().primals()) {
            if (rates.amount(aspect) > 0) {
                cells.add(new AspectTooltips.Cell(aspect.tag(), rates.amount(aspect) + " cv/t"));
            }
        }
        // With no positive rates nothing is added, so an unconfigured node shows no empty aspect
        // row.
        if (cells.isEmpty()) {
            return;
        }
        // Width is half the screen but never under 24, then capped by a positive max width; for
        // example a 100 wide screen with max width 40 gives min(50, 40) = 40.
        int width = Math.max(24, event.getScreenWidth() / 2);
        if (event.getMaxWidth() > 0) {
            width = Math.min(width, event.getMaxWidth());
        }
        AspectTooltips.Data data = new AspectTooltips.Data(List.of(
                new AspectTooltips.Row(net.minecraft.network.chat.Component.m_237119_(), cells)), width);
        // Index min(1, size) puts the row just after the first line, usually the item name, or at
        // the start when the list is empty.
        event.getTooltipElements().add(Math.min(1, event.getTooltipElements().size()), Either.right(data));
    }

}
