/*
 * The lens a player looks through: the active lens of the first lens case in their inventory, if
 * that case still holds it. Each tick on the server it does its work: fire lets the player see in
 * the dark, water breathe under water, air fall slowly and earth dig faster, while order_entropy
 * (the scholar's lens) sends the aspects of the block in sight to the player's overlay.
 */
package me.evrimex.thaumacont.horizons.lens;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_horizons")
public final class LensEquipment {
    private LensEquipment() {}

    /** The active lens id, or "" when the player looks through none. */
    public static String active(Player player) {
        for (ItemStack stack : player.m_150109_().f_35974_)
            if (stack.m_41720_() instanceof LensCaseItem) return LensCaseItem.active(stack);
        return "";
    }

    static MobEffect effect(String lens) {
        return switch (lens) {
            case "fire" -> MobEffects.f_19611_;
            case "water" -> MobEffects.f_19608_;
            case "air" -> MobEffects.f_19591_;
            case "earth" -> MobEffects.f_19598_;
            default -> null;
        };
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        String lens = active(player);
        MobEffect effect = effect(lens);
        if (effect != null && player.f_19797_ % 20 == 0) player.m_7292_(new MobEffectInstance(effect, 219, 0, true, false));
        if (lens.equals("order_entropy")) LensNetwork.look(player);
    }
}
