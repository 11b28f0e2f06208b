// Stand-in for Mekanism Tools' MaterialCreator: a tool material whose numbers come from its config, with the defaults as fallbacks; called members only.
package mekanism.tools.common.material;

import mekanism.common.config.BaseMekanismConfig;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeConfigSpec;

public class MaterialCreator extends BaseMekanismMaterial {
    private final BaseMekanismMaterial fallback;
    private final ForgeConfigSpec.IntValue durability, enchantability;
    private final ForgeConfigSpec.DoubleValue efficiency, attackDamage, paxelDamage, paxelSpeed;

    /**
     * The config argument is ignored, and the getters below read the spec on every call; in
     * Mekanism Tools these values are cached and registered with that config, which clears them
     * when it reloads.
     */
    public MaterialCreator(BaseMekanismConfig config, ForgeConfigSpec.Builder builder, BaseMekanismMaterial fallback) {
        this.fallback = fallback;
        String name = fallback.getConfigCommentName();
        builder.comment("Material Settings for " + name).push(fallback.getRegistryPrefix());
        durability = builder.comment("Maximum durability of " + name + " tools.").defineInRange("toolDurability", fallback.m_6609_(), 1, Integer.MAX_VALUE);
        efficiency = builder.comment("Efficiency of " + name + " tools.").defineInRange("toolEfficiency", fallback.m_6624_(), 0, Float.MAX_VALUE);
        attackDamage = builder.comment("Base attack damage of " + name + " items.").defineInRange("toolAttackDamage", fallback.m_6631_(), 0, Float.MAX_VALUE);
        enchantability = builder.comment("Natural enchantability factor of " + name + " items.").defineInRange("toolEnchantability", fallback.getCommonEnchantability(), 0, Integer.MAX_VALUE);
        paxelDamage = builder.comment("Attack damage modifier of " + name + " paxels.").defineInRange("paxelDamage", fallback.getPaxelDamage(), 0, Float.MAX_VALUE);
        paxelSpeed = builder.comment("Attack speed of " + name + " paxels.").defineInRange("paxelAtkSpeed", fallback.getPaxelAtkSpeed(), -Float.MAX_VALUE, Float.MAX_VALUE);
        builder.pop();
    }

    @Override public String getRegistryPrefix() { return fallback.getRegistryPrefix(); }
    @Override public int m_6609_() { return durability.get(); }
    @Override public float m_6624_() { return efficiency.get().floatValue(); }
    @Override public int m_6604_() { return fallback.m_6604_(); }
    @Override public float m_6631_() { return attackDamage.get().floatValue(); }
    @Override public int getCommonEnchantability() { return enchantability.get(); }
    @Override public Ingredient getCommonRepairMaterial() { return fallback.getCommonRepairMaterial(); }
    @Override public TagKey<Block> getTag() { return fallback.getTag(); }
    @Override public float getAxeDamage() { return fallback.getAxeDamage(); }
    @Override public float getPaxelDamage() { return paxelDamage.get().floatValue(); }
    @Override public float getPaxelAtkSpeed() { return paxelSpeed.get().floatValue(); }
}
