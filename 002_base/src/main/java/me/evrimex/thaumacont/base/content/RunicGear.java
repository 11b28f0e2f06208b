/*
 * Gear that carries runic shielding. An item's charge is its own intrinsic charge plus the
 * augmentation that runic infusion stores on the stack ("RunicCharge"); gear that turns runic
 * support off gives nothing. TCAttributes adds each worn piece's charge to the runic shield
 * attribute, and Shield runs the shield on the server: it refills one point a second up to that
 * attribute, absorbs damage while it has points (the shield breaks at zero and waits before it
 * refills), and tells the wearer's client the charge and each hit.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.evrimex.thaumacont.base.network.RunicChargePacket;
import me.evrimex.thaumacont.base.network.RunicHitPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

public interface RunicGear {
    /** The NBT key of the charge that runic infusion adds to a stack. */
    String AUGMENT = "RunicCharge";

    /** The charge the item has by itself. */
    default int intrinsicRunicCharge(ItemStack stack) {
        return 0;
    }

    /** Whether this stack takes part in runic shielding at all. */
    default boolean runicEnabled(ItemStack stack) {
        return true;
    }

    /** The total shield points a stack gives: intrinsic plus augmentation, 0 for other items. */
    static int charge(ItemStack stack) {
        if (!(stack.m_41720_() instanceof RunicGear gear) || !gear.runicEnabled(stack)) return 0;
        int augment = stack.m_41782_() ? stack.m_41783_().m_128451_(AUGMENT) : 0;
        return Math.max(0, gear.intrinsicRunicCharge(stack) + augment);
    }

    /** The server side of the runic shield, per player. */
    @Mod.EventBusSubscriber(modid = "thaumacontinuum")
    final class Shield {
        /** Ticks a broken shield waits before it starts to refill. */
        static final int BROKEN_DELAY = 80;
        private static final Map<UUID, int[]> STATE = new ConcurrentHashMap<>();

        private Shield() {
        }

        /** The shield points a player has now. */
        public static int current(Player player) {
            int[] state = STATE.get(player.m_20148_());
            return state == null ? 0 : state[0];
        }

        private static int maximum(Player player) {
            var attribute = player.m_21051_(TCAttributes.RUNIC_SHIELD.get());
            return attribute == null ? 0 : (int) attribute.m_22135_();
        }

        @SubscribeEvent
        public static void tick(TickEvent.PlayerTickEvent event) {
            if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
            int maximum = maximum(player);
            int[] state = STATE.computeIfAbsent(player.m_20148_(), id -> new int[2]);
            int before = state[0];
            if (state[0] > maximum) state[0] = maximum;
            if (state[1] > 0) state[1]--;
            else if (state[0] < maximum && player.f_19797_ % 20 == 0) state[0]++;
            if (state[0] != before) send(player, state[0], maximum);
        }

        @SubscribeEvent
        public static void hurt(LivingHurtEvent event) {
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            int[] state = STATE.get(player.m_20148_());
            if (state == null || state[0] <= 0 || event.getAmount() <= 0) return;
            int absorbed = Math.min(state[0], (int) Math.ceil(event.getAmount()));
            state[0] -= absorbed;
            event.setAmount(Math.max(0.0F, event.getAmount() - absorbed));
            if (state[0] == 0) state[1] = BROKEN_DELAY;
            var source = event.getSource().m_7639_();
            TCNetwork.CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(player.m_20185_(), player.m_20186_(),
                    player.m_20189_(), 32.0D, player.m_9236_().m_46472_())), new RunicHitPacket(source == null ? -1 : source.m_19879_(), player.m_19879_()));
            send(player, state[0], maximum(player));
        }

        private static void send(ServerPlayer player, int charge, int maximum) {
            TCNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new RunicChargePacket(player.m_19879_(), charge, maximum));
        }
    }
}
