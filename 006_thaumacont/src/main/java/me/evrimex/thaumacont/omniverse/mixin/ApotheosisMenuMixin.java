/*
 * Adjusts the enchanting-table menu around a per-menu shelf flag. Whenever the menu gathers table
 * stats, it also records whether ApotheosisEnchantments.hasShelf finds a shelf at that position.
 * Later, item eligibility checks and the selectEnchantment call read that flag. Eligibility widens
 * to stacks passing m_41763_ when the flag is set, or to stacks projectEligible accepts. Selection
 * is delegated to ApotheosisEnchantments.select with the flag. The flag always reflects the most
 * recent stats gathering.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import dev.shadowsoffire.apotheosis.ench.table.ApothEnchantmentMenu;

import java.util.List;
import java.util.Set;

import me.evrimex.thaumacont.omniverse.compat.ApotheosisEnchantments;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Group;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ApothEnchantmentMenu.class, remap = false)
public abstract class ApotheosisMenuMixin {
    /**
     * Written by omniverse$readShelf and read by eligible and omniverse$select. It stays false
     * until the first stats gathering in this menu.
     */
    @Unique
    private boolean omniverse$treasureShelf;

    @Redirect(
            method = "*",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/shadowsoffire/apotheosis/ench/table/ApothEnchantmentMenu;"
                            + "gatherStats(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;I)"
                            + "Ldev/shadowsoffire/apotheosis/ench/table/ApothEnchantmentMenu$TableStats;"
            ),
            remap = false
    )
    private ApothEnchantmentMenu.TableStats omniverse$readShelf(
            Level level,
            BlockPos pos,
            int value
    ) {
        // The flag is recorded before delegating, so it and the returned stats come from the same
        // level and position. gatherStats is then called with its arguments unchanged.
        omniverse$treasureShelf = ApotheosisEnchantments.hasShelf(level, pos);

        return ApothEnchantmentMenu.gatherStats(level, pos, value);
    }

    /**
     * This redirect and the next target the same call under two names. Each has require = 0, so a
     * missing name is not an error. The shared group with min and max of 1 demands that exactly
     * one of them applies.
     */
    @Redirect(
            method = "*",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/Item;isEnchantable(Lnet/minecraft/world/item/ItemStack;)Z"
            ),
            require = 0,
            remap = false
    )
    @Group(name = "tableEligibility", min = 1, max = 1)
    private boolean omniverse$named(Item item, ItemStack stack) {
        return eligible(item, stack);
    }

    @Redirect(
            method = "*",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/Item;m_8120_(Lnet/minecraft/world/item/ItemStack;)Z"
            ),
            require = 0,
            remap = false
    )
    @Group(name = "tableEligibility", min = 1, max = 1)
    private boolean omniverse$srg(Item item, ItemStack stack) {
        return eligible(item, stack);
    }

    /**
     * Eligible if the item's own m_8120_ check passes, or if a shelf was seen and the stack passes
     * m_41763_, or if projectEligible accepts the stack. Example: with no shelf, a stack failing
     * m_8120_ becomes eligible only through projectEligible.
     */
    @Unique
    private boolean eligible(Item item, ItemStack stack) {
        return item.m_8120_(stack)
                || (omniverse$treasureShelf && stack.m_41763_())
                || ApotheosisEnchantments.projectEligible(stack);
    }

    /**
     * Replaces the whole selectEnchantment call in getEnchantmentList. All original arguments are
     * forwarded together with the shelf flag, and the list ApotheosisEnchantments.select returns
     * is used as the table's result.
     */
    @Redirect(
            method = {
                    "getEnchantmentList",
                    "m_39471_"
            },
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/shadowsoffire/apotheosis/ench/table/RealEnchantmentHelper;"
                            + "selectEnchantment(Lnet/minecraft/util/RandomSource;"
                            + "Lnet/minecraft/world/item/ItemStack;IFFFZ"
                            + "Ljava/util/Set;)"
                            + "Ljava/util/List;"
            ),
            remap = false
    )
    private List<EnchantmentInstance> omniverse$select(
            RandomSource random,
            ItemStack stack,
            int power,
            float quanta,
            float arcana,
            float rectification,
            boolean treasure,
            Set<Enchantment> blacklist
    ) {
        return ApotheosisEnchantments.select(
                omniverse$treasureShelf, random, stack,
                power, quanta, arcana, rectification,
                treasure, blacklist);
    }
}
