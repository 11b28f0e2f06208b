/*
 * Avaritia integration: the akashic record, the extremely primordial pearl and the infinity wand
 * (a casting wand with the infinity rod and matrix caps), present only while Avaritia is loaded.
 * Old saves that hold these items without Avaritia have them dropped quietly rather than
 * reported as missing.
 */
package me.evrimex.thaumacont.omniverse.compat;

import java.util.Set;

import me.evrimex.thaumacont.base.api.wands.WandRod;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

public final class AvaritiaCompat
{
    private static final Set<String> ITEMS = Set.of("akashic_record", "extremely_primordial_pearl");

    private AvaritiaCompat() {}

    public static boolean loaded()
    {
        return ModList.get().isLoaded("avaritia");
    }

    public static void register(DeferredRegister<Item> items)
    {
        for (String name : ITEMS)
            items.register(name, () -> new Item(new Item.Properties().m_41487_(name.equals("akashic_record") ? 1 : 64).m_41497_(Rarity.EPIC)));
    }

    /** A casting wand with the infinity rod and matrix caps. */
    public static ItemStack wand()
    {
        ItemStack wand = new ItemStack(TCItems.CASTING_WAND.get());
        wand.m_41784_().m_128359_("rod", "thaumacont_omniverse:infinity");
        wand.m_41784_().m_128359_("cap", "thaumacont_omniverse:matrix");
        return wand;
    }

    /** The infinity rod keeps its wand full of every primal vis while held. */
    public static void setup()
    {
        WandRod.registerUpdate("thaumacont_omniverse:infinity", (stack, player) -> {
            if (!(stack.m_41720_() instanceof CastingWandItem wand)) return;
            for (var aspect : me.evrimex.thaumacont.base.aspect.TCAspects.catalog().primals())
                wand.addVis(stack, aspect, wand.capacity(stack), true, true);
        });
    }

    /** Without Avaritia, its items in old saves are ignored instead of reported. */
    public static void missingMappings(MissingMappingsEvent event)
    {
        if (loaded()) return;
        for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(ForgeRegistries.Keys.ITEMS, "thaumacont_omniverse"))
            if (ITEMS.contains(mapping.getKey().m_135815_())) mapping.ignore();
    }
}
