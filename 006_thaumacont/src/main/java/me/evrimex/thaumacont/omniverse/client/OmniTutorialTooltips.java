/*
 * The add-on's items that have a Ponder lesson. They join the Omniverse ponder tag (OmniPonder),
 * and their tooltip says that a lesson exists.
 */
package me.evrimex.thaumacont.omniverse.client;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registered on the Forge bus for the client only, so tooltip() never runs on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "thaumacont_omniverse", value = Dist.CLIENT)
public final class OmniTutorialTooltips
{
    /**
     * These are item paths without a namespace; a path matches only together with the
     * thaumacont_omniverse namespace check in tooltip().
     */
    public static final List<String> ITEMS = List.of("convenient_essentia_tube", "convenient_essentia_filter", "convenient_essentia_restrictor",
            "essentia_servo", "arcane_motor", "thaumic_hand_crank", "arcane_blaze_burner", "thaumic_crushing_wheel", "wand_charger",
            "essentia_spout", "portable_essentia_interface", "arcane_floating_depot", "essentia_stockpile_switch", "magic_hand",
            "void_backtank", "focus_kinetic", "focus_relocation");

    private OmniTutorialTooltips() {}

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event)
    {
        // An item missing from the registry gives a null id, which the null check skips.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_());
        // Checking the namespace keeps another mod's item that shares a path, such as magic_hand,
        // from getting the line, which is appended after the tooltip's existing lines.
        if (id != null && id.m_135827_().equals("thaumacont_omniverse") && ITEMS.contains(id.m_135815_()))
            event.getToolTip().add(Component.m_237115_("omniverse.tutorial.tooltip"));
    }
}
