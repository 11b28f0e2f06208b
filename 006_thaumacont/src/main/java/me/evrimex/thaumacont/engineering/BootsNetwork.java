/*
 * Runs impulse-boot flight on the server. Clients send Controls packets on the boots channel, and
 * acceptControls turns each one into a timestamped Input for an eligible player or clears it. On
 * every player tick, tick() records the height, drops stale state and, while a fresh Input exists,
 * sets the vertical speed from Physics.vertical, spends fuel, stamps LAST_THRUST and sends exhaust
 * particles. hasFlightPermit reads that stamp over a 20-tick window. The three UUID-keyed maps are
 * cleared on logout, dimension change and respawn.
 */
package me.evrimex.thaumacont.engineering;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = ArcaneEngineering.ID)
public class BootsNetwork {
    private static final String VERSION = "1";
    public static final double PARTICLE_RANGE = 100.0;
    /**
     * The range is squared so it compares directly with the squared distance from m_20275_; 100
     * gives 10000.
     */
    private static final double PARTICLE_RANGE_SQR = PARTICLE_RANGE * PARTICLE_RANGE;
    /**
     * Client and server must both report VERSION "1", or the channel refuses the connection.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(ArcaneEngineering.id("boots"), () -> VERSION, VERSION::equals, VERSION::equals);

    public static final class Physics {
        public static final double PARTICLE_RANGE = 100.0;

        /**
         * With hover, a speed strictly between -0.25 and 0.2 is held at 0.0, a faster fall is
         * scaled to 70% (-0.5 gives -0.35) and a faster rise is left unchanged. Without hover, a
         * fall faster than -0.9 is scaled to 60% (-1.0 gives -0.6), and any other speed gains 0.1
         * (0.3 gives 0.4).
         */
        public static double vertical(double speed, boolean hover) {
            return hover ? speed > -0.25 && speed < 0.2 ? 0.0 : speed < 0.0 ? speed * 0.7 : speed : speed < -0.9 ? speed * 0.6 : speed + 0.1;
        }

        public static net.minecraft.world.phys.Vec3 particleMotion(double gx, double gy, double gz) {
            // The sideways spread is small, and the vertical part is centred on -0.3, so a
            // gaussian gy of 1.0 gives -0.5 and -1.0 gives -0.1.
            return new net.minecraft.world.phys.Vec3(gx * 0.02, gy * -0.2 - 0.3, gz * 0.02);
        }
    }

    /**
     * tick holds the player's f_19797_ when the packet arrived. tick() discards inputs more than
     * 10 ticks old, so a client must keep resending while thrust is held.
     */
    private record Input(boolean thrust, boolean hover, int tick) {
    }
    private static final Map<UUID, Input> INPUTS = new HashMap<>();
    /**
     * LAST_THRUST holds the f_19797_ of the last tick on which thrust was actually applied, and
     * LAST_Y holds the previous tick's height for measuring vertical speed.
     */
    private static final Map<UUID, Integer> LAST_THRUST = new HashMap<>();
    private static final Map<UUID, Double> LAST_Y = new HashMap<>();
    public record Controls(boolean thrust, boolean hover) {
        static void encode(Controls value, FriendlyByteBuf buffer) {
            buffer.writeBoolean(value.thrust);
            buffer.writeBoolean(value.hover);
        }

        static Controls decode(FriendlyByteBuf buffer) { return new Controls(buffer.readBoolean(), buffer.readBoolean()); }

        static void handle(Controls value, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            ServerPlayer player = context.getSender();
            // The sender is read on the network thread, but acceptControls runs in the queued work
            // on the main thread, where tick() also uses the maps. A null sender is ignored.
            context.enqueueWork(() -> { if (player != null) acceptControls(player, value); });
            context.setPacketHandled(true);
        }
    }
    public static void register() { CHANNEL.registerMessage(0, Controls.class, Controls::encode, Controls::decode, Controls::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER)); }
    public static void acceptControls(ServerPlayer player, Controls value) {
        // Releasing thrust or losing eligibility removes the entry at once instead of letting it
        // age out.
        if (value.thrust && eligible(player)) INPUTS.put(player.m_20148_(), new Input(true, value.hover, player.f_19797_));
        else INPUTS.remove(player.m_20148_());
    }
    public static boolean eligible(Player player) {
        ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
        // Requires an ImpulseBootsItem in the FEET slot with fuel above zero, plus every
        // player-state check. Any failing check stops thrust.
        return player.m_6084_() && !player.m_5833_() && !player.m_20069_() && !player.m_20159_() && !player.m_150110_().f_35935_ && boots.m_41720_() instanceof ImpulseBootsItem && ImpulseBootsItem.fuel(boots) > 0;
    }
    public static boolean hasFlightPermit(ServerPlayer player) {
        Integer last = LAST_THRUST.get(player.m_20148_());
        // The permit holds from 0 to 20 ticks after the last thrust. A negative difference or loss
        // of eligibility deletes the stamp.
        if (last != null && eligible(player) && player.f_19797_ - last >= 0 && player.f_19797_ - last <= 20) return true;
        LAST_THRUST.remove(player.m_20148_());
        return false;
    }
    private static void clearFlight(UUID id) { INPUTS.remove(id); LAST_THRUST.remove(id); }
    private static void clear(UUID id) { clearFlight(id); LAST_Y.remove(id); }
    public static double vertical(double speed, boolean hover) { return Physics.vertical(speed, hover); }
    /**
     * Works from the player's reported velocity, whereas tick() uses the measured height change.
     */
    public static double applyThrust(Player player, boolean hover) {
        Vec3 velocity = player.m_20184_();
        double y = vertical(velocity.f_82480_, hover);
        player.m_20334_(velocity.f_82479_, y, velocity.f_82481_);
        // f_19789_ is zeroed only while the resulting speed is above -0.6, and is left as it is at
        // -0.6 or below.
        if (y > -0.6) player.f_19789_ = 0;
        return y;
    }

    public static net.minecraft.world.phys.Vec3 particleMotion(double gx, double gy, double gz) {
        return Physics.particleMotion(gx, gy, gz);
    }

    private static void spawnExhaustParticles(ServerPlayer player) {
        RandomSource random = player.m_217043_();
        double width = player.m_20205_();
        // The spawn point is shifted randomly up to half the player width either way, for example
        // ±0.3 for a width of 0.6.
        double px = player.m_20185_() + random.m_188501_() * width - width / 2.0;
        double py = player.m_20186_();
        double pz = player.m_20189_() + random.m_188501_() * width - width / 2.0;
        net.minecraft.world.phys.Vec3 motion = particleMotion(random.m_188583_(), random.m_188583_(), random.m_188583_());
        ServerLevel level = player.m_284548_();
        // The particles go to each viewer within PARTICLE_RANGE instead of being broadcast. They
        // are sent with count 0, with the motion in the offset arguments and a scale of 1.0.
        for (ServerPlayer viewer : level.m_6907_()) {
            if (viewer.m_20275_(px, py, pz) <= PARTICLE_RANGE_SQR) {
                level.m_8624_(viewer, ParticleTypes.f_123755_, true, px, py, pz, 0, motion.f_82479_, motion.f_82480_, motion.f_82481_, 1.0);
            }
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Acts once per tick, in the END phase, and only for server players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        UUID id = player.m_20148_();
        // The height is stored before the eligibility check, so prevY always holds last tick's
        // value, even on the first tick of thrust.
        Double prevY = LAST_Y.put(id, player.m_20186_());
        if (!eligible(player)) { clearFlight(id); return; }
        // drops an expired thrust timestamp; the result is not needed here
        hasFlightPermit(player);
        Input input = INPUTS.get(id);
        if (input == null) return;
        ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
        // An input that has not been refreshed within 10 ticks is dropped, which stops thrust when
        // packets stop.
        if (player.f_19797_ - input.tick > 10) { INPUTS.remove(id); return; }
        // When m_188499_ returns false, thrust is applied without spending fuel. Otherwise
        // consume(boots) must succeed, so an empty tank blocks only those ticks.
        if (!player.m_217043_().m_188499_() || ImpulseBootsItem.consume(boots)) {
            LAST_THRUST.put(id, player.f_19797_);
            Vec3 velocity = player.m_20184_();
            // The actual height change since the last tick serves as the vertical speed. A change
            // larger than 10, or no stored height, falls back to the velocity's y part.
            double measuredVy = prevY != null && Math.abs(player.m_20186_() - prevY) <= 10 ? player.m_20186_() - prevY : velocity.f_82480_;
            double y = vertical(measuredVy, input.hover);
            player.m_20334_(velocity.f_82479_, y, velocity.f_82481_);
            if (y > -0.6) player.f_19789_ = 0;
            spawnExhaustParticles(player);
        }
    }
    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) { clear(event.getEntity().m_20148_()); }
    @SubscribeEvent
    public static void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) { clear(event.getEntity().m_20148_()); }
    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) { clear(event.getEntity().m_20148_()); }
}
