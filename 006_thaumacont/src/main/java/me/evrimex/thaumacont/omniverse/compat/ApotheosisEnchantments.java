/*
 * Links Apotheosis enchanting with the project's own enchantments. select wraps
 * RealEnchantmentHelper.selectEnchantment and records, per thread, whether a treasure shelf was
 * found next to the table (the check hasShelf makes). repairOverride reads that flag, which lets
 * additional admit a LegacyRepairEnchantment on a stack it would otherwise refuse. additional
 * appends every fitting enchantment from a PROJECTS namespace at the highest Apotheosis level
 * whose power window holds the given level. setup passes Apotheosis's max levels to
 * InfusionEnchantmentLimits.
 */
package me.evrimex.thaumacont.omniverse.compat;

import dev.shadowsoffire.apotheosis.ench.EnchModule;
import dev.shadowsoffire.apotheosis.ench.EnchantmentInfo;
import dev.shadowsoffire.apotheosis.ench.table.ApothEnchantmentMenu;
import dev.shadowsoffire.apotheosis.ench.table.RealEnchantmentHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.evrimex.thaumacont.base.api.crafting.InfusionEnchantmentLimits;
import me.evrimex.thaumacont.base.content.LegacyRepairEnchantment;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EnchantmentTableBlock;
import net.minecraftforge.registries.ForgeRegistries;

public class ApotheosisEnchantments {

    /**
     * Registry namespaces counted as the project's own; projectEligible and additional consider
     * only enchantments whose key namespace is in this set.
     */
    public static final Set<String> PROJECTS = Set.of(
            "thaumacontinuum", "thaumacont_automagy", "thaumacont_emt",
            "thaumacont_forbidden", "thaumacont_gadomancy", "thaumacont_nodal",
            "thaumacont_tainted", "thaumacont_bases", "thaumacont_energistics",
            "thaumacont_horizons", "thaumacont_infusion", "thaumacont_omniverse",
            "thaumacont_tinkerer", "thaumacont_warp", "thaumacont_gadgets");
    // Whether the enchantment selection running on this thread has a treasure shelf nearby
    private static final ThreadLocal<Boolean> TREASURE_SHELF = ThreadLocal.withInitial(() -> false);

    /**
     * Nothing but select sets TREASURE_SHELF, so this is true only while a select call with shelf
     * set is running on this thread, and only if the stack's m_41763_ also holds.
     */
    public static boolean repairOverride(ItemStack stack) {
        return TREASURE_SHELF.get() && stack.m_41763_();
    }

    /**
     * A stack for which m_41619_ is true is refused without scanning; otherwise it walks the whole
     * enchantment registry and returns on the first PROJECTS enchantment whose m_6081_ accepts the
     * stack.
     */
    public static boolean projectEligible(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (Enchantment e : ForgeRegistries.ENCHANTMENTS) {
            ResourceLocation key = ForgeRegistries.ENCHANTMENTS.getKey(e);
            if (key != null && PROJECTS.contains(key.m_135827_()) && e.m_6081_(stack))
                return true;
        }
        return false;
    }

    public static List<EnchantmentInstance> select(boolean shelf, RandomSource random, ItemStack stack,
                                                   int power, float quanta, float arcana, float rectification,
                                                   boolean treasure, Set<Enchantment> disabled) {
        // The caller's flag is kept so nested calls restore it: an outer select with shelf true
        // around an inner one with shelf false sees true again afterwards.
        boolean outer = TREASURE_SHELF.get();
        TREASURE_SHELF.set(shelf);
        try {
            return RealEnchantmentHelper.selectEnchantment(random, stack, power, quanta, arcana, rectification, treasure, disabled);
        } finally {
            // remove() drops the thread-local entry instead of storing false; a later get() gives
            // false again through withInitial.
            if (outer) TREASURE_SHELF.set(true);
            else TREASURE_SHELF.remove();
        }
    }

    public static boolean hasShelf(Level level, BlockPos pos) {
        // Looked up by id on every call; if nothing is registered under that id the answer is
        // false.
        Block shelf = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse("apotheosis:treasure_shelf"));
        if (shelf == null) return false;
        // An offset counts only if canReadStatsFrom allows it and the block at pos offset by it is
        // the treasure shelf.
        for (BlockPos rel : EnchantmentTableBlock.f_207902_) {
            if (ApothEnchantmentMenu.canReadStatsFrom(level, pos, rel) && level.m_8055_(pos.m_121955_(rel)).m_60713_(shelf))
                return true;
        }
        return false;
    }

    public static void setup() {
        // Reports Apotheosis's configured max level for each enchantment as its limit.
        InfusionEnchantmentLimits.register(ench -> EnchModule.getEnchInfo(ench).getMaxLevel());
    }

    public static List<EnchantmentInstance> additional(List<EnchantmentInstance> vanilla, int level, ItemStack stack,
                                                       boolean allowTreasure, Set<Enchantment> disabled) {
        // Working on a copy leaves the vanilla list unchanged, and its entries still block
        // duplicates below.
        List<EnchantmentInstance> chosen = new ArrayList<>(vanilla);
        for (Enchantment ench : ForgeRegistries.ENCHANTMENTS) {
            ResourceLocation key = ForgeRegistries.ENCHANTMENTS.getKey(ench);
            if (key == null || !PROJECTS.contains(key.m_135827_())) continue;
            // Compared by identity, so an enchantment already present from vanilla or an earlier
            // pass is never added twice.
            if (disabled.contains(ench) || chosen.stream().anyMatch(inst -> inst.f_44947_ == ench)) continue;
            boolean fits = ench.m_6081_(stack);
            // A LegacyRepairEnchantment bypasses the stack check whenever repairOverride holds.
            if (ench instanceof LegacyRepairEnchantment && repairOverride(stack)) fits = true;
            if (!fits) continue;
            EnchantmentInfo info = EnchModule.getEnchInfo(ench);
            // Pick the highest level whose power window contains the given power
            for (int c = info.getMaxLevel(); c >= ench.m_44702_(); c--) {
                // Levels are tried from max down to m_44702_. With max 3 and level 20, if level 3
                // needs 25 or more and level 2 spans 15 to 30, level 2 is added; if no window
                // holds the level, nothing is added.
                if (level >= info.getMinPower(c) && level <= info.getMaxPower(c)) {
                    chosen.add(new EnchantmentInstance(ench, c));
                    break;
                }
            }
        }
        return chosen;
    }
}
