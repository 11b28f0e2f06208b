/*
 * Static rules tie the autocaster's behaviour to the focus on its wand and decide which items fit
 * its two slots. Inscribed foci are judged by their design. Other foci are judged by their
 * registry id, with the ATTACK item tag as the fallback for offensiveness. The nested Power class
 * holds the ic2 electric-item calls, reached only through acceptsBattery and hasPower once ic2 is
 * loaded.
 */
package me.evrimex.thaumacont.futures.autocaster;

import ic2.api.item.ElectricItem;
import ic2.api.item.IElectricItem;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.futures.FutureFeatures;
import me.evrimex.thaumacont.futures.inscription.FocusPart;
import me.evrimex.thaumacont.futures.inscription.InscribedFocus;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class AutocasterFoci {
    /**
     * A focus in this tag is offensive unless a case in offensive decides it otherwise.
     */
    public static final TagKey<Item> ATTACK = ItemTags.create(ResourceLocation.parse("thaumacont_futures:autocaster_attack_foci"));

    public static String id(ItemStack focus) { return ForgeRegistries.ITEMS.getKey(focus.m_41720_()).toString(); }

    /**
     * Finds the FocusUpgrade whose key matches the given string and asks the item for that
     * upgrade's level. It returns 0 for a focus that is not a WandFocusItem or for an unknown key.
     */
    private static int upgrade(ItemStack focus, String id) {
        if (focus.m_41720_() instanceof WandFocusItem item) {
            for (FocusUpgrade upgrade : FocusUpgrade.values())
                if (upgrade.key.equals(id)) return item.upgradeLevel(focus, upgrade.id);
        }
        return 0;
    }

    public static boolean offensive(ItemStack focus) {
        // Inscribed foci count as offensive when their range is positive. range answers them
        // before any offensive check, so the two methods never call each other in a loop.
        if (focus.m_41720_() instanceof InscribedFocus) return range(focus) > 0.0;
        if (!(focus.m_41720_() instanceof WandFocusItem)) return false;
        return switch (id(focus)) {
            // The experience focus attacks only with the decomposing upgrade.
            case "thaumacont_bases:focus_experience" -> upgrade(focus, "thaumacont_bases:decomposing") > 0;
            default -> focus.m_204117_(ATTACK);
        };
    }

    public static double range(ItemStack focus) {
        if (focus.m_41720_() instanceof InscribedFocus) {
            // An inscribed focus reaches only when it has no FocalWork tag and the RESTORATION
            // group is enabled.
            return focus.m_41737_("FocalWork") == null && FutureFeatures.Group.RESTORATION.enabled()
                    ? InscribedFocus.design(focus).attackRange() : 0.0;
        }
        if (!offensive(focus)) return 0.0;
        return switch (id(focus)) {
            // The fireball upgrade doubles the fire focus's reach from 10 to 20.
            case "thaumacontinuum:focus_fire" -> ((WandFocusItem) focus.m_41720_()).upgradeLevel(focus, FocusUpgrade.FIREBALL.id) > 0 ? 20.0 : 10.0;
            case "thaumacont_tainted:focus_mage_mace" -> 3.0;
            case "thaumacont_tainted:focus_shockwave" -> 6.0;
            case "thaumacont_horizons:focus_disintegration", "thaumacont_horizons:focus_liquefaction" -> 9.0;
            case "thaumacont_bases:focus_experience" -> 1.2;
            case "thaumacont_futures:focus_shard", "thaumacont_tainted:focus_vis_shard",
                 "thaumacont_tainted:focus_taint_swarm", "thaumacontinuum:focus_hellbat" -> 32.0;
            // Any other offensive focus reaches 20.
            default -> 20.0;
        };
    }

    public static boolean suitable(ItemStack focus, LivingEntity target) {
        if (!offensive(focus)) return false;
        // fire-immune targets need at least one non-fire effect part
        if (focus.m_41720_() instanceof InscribedFocus && target.m_5825_()) {
            // Counts only parts with branches == 0 other than FIRE, so a design whose effects are
            // all fire is refused against such targets.
            return InscribedFocus.design(focus).nodes().stream().anyMatch(n -> n.part().branches == 0 && n.part() != FocusPart.FIRE);
        }
        return switch (id(focus)) {
            case "thaumacontinuum:focus_fire" -> !target.m_5825_();
            case "thaumacont_horizons:focus_disintegration" -> target instanceof Mob;
            case "thaumacont_horizons:focus_liquefaction" -> target instanceof Mob && !target.m_5825_();
            // Excludes players, the two bosses, entity types in forge:bosses and those in the
            // decomposition blacklist tag.
            case "thaumacont_bases:focus_experience" -> !(target instanceof Player) && !(target instanceof EnderDragon)
                    && !(target instanceof WitherBoss) && !target.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, ResourceLocation.parse("forge:bosses")))
                    && !target.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, ResourceLocation.parse("thaumacont_bases:decomposition_blacklist")));
            // With refreeze the cooling focus suits any target; without it, only a Blaze.
            case "thaumacont_concilium:cooling_focus" -> upgrade(focus, "thaumacont_concilium:refreeze") > 0 || target instanceof Blaze;
            default -> true;
        };
    }

    public static boolean acceptsWand(ItemStack stack) {
        // Sceptres are refused even though they are casting wands.
        return stack.m_41720_() instanceof CastingWandItem wand && !wand.isSceptre(stack);
    }

    public static boolean acceptsBattery(ItemStack stack) {
        return ModList.get().isLoaded("ic2") && Power.accepts(stack);
    }

    public static boolean hasPower(ItemStack focus, ItemStack battery) {
        // Only the energy ball focus needs power, and only from an accepted battery that can
        // supply 5120.
        return !id(focus).equals("thaumacont_emt:energy_ball_focus") || (acceptsBattery(battery) && Power.available(battery));
    }

    private static class Power {
        static boolean accepts(ItemStack stack) {
            return !stack.m_41619_() && stack.m_41720_() instanceof IElectricItem;
        }

        static boolean available(ItemStack stack) {
            // Asks for 5120 at tier 4 and requires the whole amount. The final true requests a
            // simulated discharge in IC2's API, so nothing is drained here.
            return ElectricItem.manager.discharge(stack, 5120.0, 4, true, false, true) >= 5120.0;
        }
    }

    private AutocasterFoci() {}
}
