// Stand-in for Blood Magic's WorldDemonWillHandler: the demon will of each kind held in each chunk of a level; called members only.
package wayoftime.bloodmagic.demonaura;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import wayoftime.bloodmagic.api.compat.EnumDemonWillType;

public final class WorldDemonWillHandler {
    private static final Map<Level, Map<Long, EnumMap<EnumDemonWillType, Double>>> WILL = new WeakHashMap<>();

    private WorldDemonWillHandler() {}

    private static EnumMap<EnumDemonWillType, Double> at(Level level, BlockPos pos) {
        return WILL.computeIfAbsent(level, l -> new ConcurrentHashMap<>()).computeIfAbsent(new ChunkPos(pos).m_45588_(), c -> new EnumMap<>(EnumDemonWillType.class));
    }

    public static double getCurrentWill(Level level, BlockPos pos, EnumDemonWillType type) {
        return at(level, pos).getOrDefault(type, 0.0);
    }

    /** Takes up to the amount of will from the chunk; gives what was (or would be) taken. */
    public static double drainWill(Level level, BlockPos pos, EnumDemonWillType type, double amount, boolean doDrain) {
        double drained = Math.min(amount, getCurrentWill(level, pos, type));
        if (doDrain) at(level, pos).put(type, getCurrentWill(level, pos, type) - drained);
        return drained;
    }
}
