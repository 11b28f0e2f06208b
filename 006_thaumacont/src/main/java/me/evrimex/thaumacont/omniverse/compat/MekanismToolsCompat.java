/*
 * Wires Mekanism Tools paxels for the thaumium and void materials into the mod. register creates
 * one server config whose spec holds both materials' settings, hooks config events to clear its
 * cache, and registers two paxel items backed by those material creators. The void paxel adds
 * warp, self-repair and target weakening, each only while the MEKANISM feature group is enabled.
 */
package me.evrimex.thaumacont.omniverse.compat;

import me.evrimex.thaumacont.base.api.IRepairable;
import me.evrimex.thaumacont.base.content.ThaumiumToolTier;
import me.evrimex.thaumacont.base.content.VoidEquipment;
import me.evrimex.thaumacont.base.content.VoidToolTier;
import me.evrimex.thaumacont.base.content.WarpingGear;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import mekanism.common.config.BaseMekanismConfig;
import mekanism.tools.common.item.ItemMekanismPaxel;
import mekanism.tools.common.material.MaterialCreator;
import mekanism.tools.common.material.impl.BronzeMaterialDefaults;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.DeferredRegister;

public final class MekanismToolsCompat {
    private MekanismToolsCompat() {}

    public static void register(DeferredRegister<Item> items, IEventBus bus) {
        var config = new MaterialConfig();
        // The config is created and registered before the item suppliers, which read its
        // MaterialCreator fields when the items are built.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, config.spec, "thaumacont_omniverse-tools.toml");
        bus.addListener((ModConfigEvent event) -> {
            // The identity comparison with this spec ignores events for every other config; the
            // flag passed to clearCache is true only for an Unloading event.
            if (event.getConfig().getSpec() == config.spec)
                config.clearCache(event instanceof ModConfigEvent.Unloading);
        });
        items.register("thaumium_paxel", () -> new ThaumicPaxel(config.thaumium));
        items.register("void_paxel", () -> new VoidPaxel(config.voidmetal));
    }

    private static final class MaterialConfig extends BaseMekanismConfig {
        final ForgeConfigSpec spec;
        final MaterialCreator thaumium, voidmetal;
        MaterialConfig() {
            var builder = new MaterialConfigBuilder();
            // Both creators write into the same builder, so their entries share one spec, and
            // build() must come after both; a creator added later would not be in the spec.
            thaumium = new MaterialCreator(this, builder, new MaterialDefaults("thaumium", ThaumiumToolTier.INSTANCE));
            voidmetal = new MaterialCreator(this, builder, new MaterialDefaults("void", VoidToolTier.INSTANCE));
            spec = builder.build();
        }
        @Override public String getFileName() { return "thaumacont_omniverse-tools"; }
        @Override public ForgeConfigSpec getConfigSpec() { return spec; }
        @Override public ModConfig.Type getConfigType() { return ModConfig.Type.SERVER; }
    }

    /**
     * Starts from the bronze defaults and replaces the tier-derived values with those of the given
     * core tier. The name serves as both registry prefix and config comment name, and thaumium and
     * void are also words MaterialConfigBuilder translates.
     */
    private static final class MaterialDefaults extends BronzeMaterialDefaults {
        private final String name;
        private final Tier tier;
        MaterialDefaults(String name, Tier tier) { this.name = name; this.tier = tier; }
        @Override public String getRegistryPrefix() { return name; }
        @Override public String getConfigCommentName() { return name; }
        /**
         * Each of these getters forwards to the getter of the same name on the wrapped tier.
         */
        @Override public int m_6609_() { return tier.m_6609_(); }
        @Override public float m_6624_() { return tier.m_6624_(); }
        @Override public int m_6604_() { return tier.m_6604_(); }
        @Override public float m_6631_() { return tier.m_6631_(); }
        @Override public int getCommonEnchantability() { return tier.m_6601_(); }
        @Override public Ingredient getCommonRepairMaterial() { return tier.m_6282_(); }
        @Override public TagKey<Block> getTag() { return BlockTags.f_144284_; }
        /**
         * Axe damage and paxel attack speed are fixed and the same for both materials.
         */
        @Override public float getAxeDamage() { return 3f; }
        @Override public float getPaxelAtkSpeed() { return -2.4f; }
    }

    public static class ThaumicPaxel extends ItemMekanismPaxel implements IRepairable {
        public ThaumicPaxel(MaterialCreator material) { super(material, new Item.Properties()); }
    }

    public static final class VoidPaxel extends ThaumicPaxel implements WarpingGear {
        public VoidPaxel(MaterialCreator material) { super(material); }
        @Override public int warp(ItemStack stack, Player player) {
            return RevivalFeatures.Group.MEKANISM.enabled() ? 1 : 0;
        }
        @Override public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            super.m_6883_(stack, level, entity, slot, selected);
            // The inherited tick behaviour always runs; repair additionally requires the group
            // enabled and level.f_46443_ false.
            if (RevivalFeatures.Group.MEKANISM.enabled() && !level.f_46443_) VoidEquipment.repair(stack, entity);
        }
        @Override public boolean onLeftClickEntity(ItemStack stack, Player player, Entity target) {
            // Weakening happens before delegating, and the inherited result is returned unchanged,
            // so it never cancels or alters the hit itself.
            if (RevivalFeatures.Group.MEKANISM.enabled()) VoidEquipment.weaken(target, player, 80);
            return super.onLeftClickEntity(stack, player, target);
        }
    }
}
