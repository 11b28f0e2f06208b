/*
 * How the wing chestplates fly. While the wearer falls through the air (not standing, not flying,
 * not sneaking), the wings hold the fall to the profile's glide speed and the fall does no harm.
 * Electric wings pay the profile's EU for each tick of gliding and give out when empty; feather
 * and thaumium wings wear by one point each second of gliding.
 */
package me.evrimex.thaumacont.emt.item;

import ic2.api.item.ElectricItem;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class WingFlight {
    /** A kind of wings: texture id, vis discount, the fastest glide fall in blocks a tick, and EU a tick (0 for wings that wear instead). */
    public record Profile(String id, int discount, double glide, double euPerTick) {
    }

    public static final Map<String, Profile> PROFILES = Map.of(
            "feather", new Profile("feather", 0, 0.3D, 0),
            "thaumium", new Profile("thaumium", 2, 0.2D, 0),
            "nano", new Profile("nano", 4, 0.12D, 10),
            "quantum", new Profile("quantum", 5, 0.08D, 20));

    /** One tick of the worn wings; true when they held the wearer's fall. */
    public static boolean tick(Player player, ItemStack stack, Profile profile) {
        Vec3 motion = player.m_20184_();
        if (player.m_20096_() || player.m_150110_().f_35935_ || player.m_6144_() || motion.f_82480_ >= -profile.glide()) return false;
        if (profile.euPerTick() > 0) {
            if (!ElectricItem.manager.use(stack, profile.euPerTick(), player)) return false;
        } else if (!player.m_9236_().f_46443_ && player.f_19797_ % 20 == 0) {
            stack.m_41622_(1, player, broken -> broken.m_21166_(EquipmentSlot.CHEST));
        }
        player.m_20256_(new Vec3(motion.f_82479_, -profile.glide(), motion.f_82481_));
        player.f_19789_ = 0F;
        return true;
    }

    private WingFlight() {}
}
