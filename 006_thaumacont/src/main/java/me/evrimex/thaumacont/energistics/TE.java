/*
 * The energistics add-on's item register. CELLS maps each cell tier's id to its essentia storage
 * cell, which takes nothing in while its tier is switched off; MATERIALS maps the other item ids
 * (storage components, patterns, the knowledge core, the wireless terminal, the cards and the
 * ampoule) to their items. The wireless terminal is ae2wtlib's universal terminal when that mod is
 * loaded, else the plain wireless arcane terminal.
 */
package me.evrimex.thaumacont.energistics;

import appeng.api.stacks.AEKey;
import appeng.items.storage.BasicStorageCell;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.energistics.compat.WTLibTerminal;
import me.evrimex.thaumacont.energistics.essentia.EssentiaAmpoule;
import me.evrimex.thaumacont.energistics.essentia.EssentiaKeyType;
import me.evrimex.thaumacont.energistics.item.KnowledgeCore;
import me.evrimex.thaumacont.energistics.item.WirelessArcaneTerminalItem;
import me.evrimex.thaumacont.energistics.storage.CellTier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class TE {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "thaumacont_energistics");

    public static final Map<String, RegistryObject<BasicStorageCell>> CELLS = new LinkedHashMap<>();
    public static final Map<String, RegistryObject<Item>> MATERIALS = new LinkedHashMap<>();

    static {
        for (CellTier tier : CellTier.ALL) {
            CELLS.put(tier.id(), ITEMS.register("essentia_cell_" + tier.itemSuffix(),
                    () -> new BasicStorageCell(new Item.Properties().m_41487_(1), tier.idle(), tier.capacity(),
                            tier.types(), EssentiaKeyType.INSTANCE) {
                        /** A tier switched off leaves its existing cells for extraction only. */
                        @Override
                        public boolean isBlackListed(ItemStack cell, AEKey requestedAddition) {
                            return !RevivalFeatures.tierEnabled(tier.id());
                        }
                    }));
            if (!tier.creative()) material("storage_component_" + tier.itemSuffix());
        }
        for (String id : new String[]{"encoded_arcane_pattern", "vis_charging_card"})
            material(id);
        MATERIALS.put("essentia_ampoule", ITEMS.register("essentia_ampoule", EssentiaAmpoule::new));
        MATERIALS.put("knowledge_core", ITEMS.register("knowledge_core", KnowledgeCore::new));
        MATERIALS.put("wireless_arcane_terminal", ITEMS.register("wireless_arcane_terminal",
                () -> ModList.get().isLoaded("ae2wtlib") ? WTLibTerminal.create() : new WirelessArcaneTerminalItem()));
    }

    private static void material(String id) {
        MATERIALS.put(id, ITEMS.register(id, () -> new Item(new Item.Properties())));
    }

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }

    private TE() {
    }
}
