// Stand-in for Forge's PacketDistributor: picks the players a client-bound message goes to; called members only.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    /** One player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player));
    /** Every player of the point's dimension within its radius (the excluded player left out). */
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(point -> ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().stream()
            .filter(player -> player != point.excluded && player.m_9236_().m_46472_().equals(point.dim))
            .filter(player -> {
                double dx = player.m_20185_() - point.x, dy = player.m_20186_() - point.y, dz = player.m_20189_() - point.z;
                return dx * dx + dy * dy + dz * dz < point.r2;
            }).toList());

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) { this.players = players; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> players.apply(input.get())); }

    /** The resolved receivers of one send. */
    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        PacketTarget(Supplier<List<ServerPlayer>> players) { this.players = players; }
        public List<ServerPlayer> players() { return players.get(); }
    }

    /** A point with a radius in a dimension; r2 is given as the radius, as Forge's callers do. */
    public static final class TargetPoint {
        final ServerPlayer excluded;
        final double x, y, z, r2;
        final ResourceKey<Level> dim;

        public TargetPoint(ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.excluded = excluded; this.x = x; this.y = y; this.z = z; this.r2 = r2 * r2; this.dim = dim;
        }

        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) { this(null, x, y, z, r2, dim); }
    }
}
