/*
 * A redstone crystal's state: its power (0 to 15), the directions (bits by Direction ordinal) in
 * which other crystals touch it, and for the mercurial crystal the spin and float it shows while
 * powered. Each server tick it works out the power of its crystal network from the signal the
 * network takes in (network) and updates its neighbours when its own power changes.
 */
package me.evrimex.thaumacont.automagy.content;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class RedcrystalBlockEntity extends InventoryBlockEntity {
    public int power;
    public int connections;
    public float rotation;
    public float previousRotation;
    public float floating;
    public float previousFloating;

    public RedcrystalBlockEntity(BlockPos pos, BlockState state) {
        super(Content.REDCRYSTAL_TILE.get(), pos, state, 0);
    }

    public String kind() {
        return m_58900_().m_60734_() instanceof RedcrystalBlock block ? block.kind : "standard";
    }

    public Direction face() {
        return m_58900_().m_61143_(RedcrystalBlock.FACING);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, RedcrystalBlockEntity crystal) {
        crystal.previousRotation = crystal.rotation;
        crystal.previousFloating = crystal.floating;
        if (crystal.power > 0) {
            crystal.rotation = (crystal.rotation + 10F) % 3240F;
            crystal.floating = Math.min(0.25F, crystal.floating + 0.01F);
        } else {
            crystal.floating = Math.max(0F, crystal.floating - 0.01F);
        }
        if (level.f_46443_) return;
        int connections = 0;
        for (Direction direction : Direction.values())
            if (level.m_7702_(pos.m_121945_(direction)) instanceof RedcrystalBlockEntity)
                connections |= 1 << direction.ordinal();
        int power = Math.min(15, network(level, pos).getOrDefault(pos, 0));
        if (power != crystal.power || connections != crystal.connections) {
            crystal.power = power;
            crystal.connections = connections;
            crystal.sync();
            level.m_46672_(pos, state.m_60734_());
        }
    }

    /**
     * The power of every crystal joined to start, worked out afresh from the redstone signal the
     * network takes in from outside: values only rise from zero until nothing changes, so a ring of
     * crystals holds no power once its outside signal is gone.
     */
    static Map<BlockPos, Integer> network(Level level, BlockPos start) {
        Map<BlockPos, Integer> power = new LinkedHashMap<>();
        Deque<BlockPos> open = new ArrayDeque<>(List.of(start));
        while (!open.isEmpty() && power.size() < 256) {
            BlockPos at = open.poll();
            if (power.containsKey(at) || !(level.m_7702_(at) instanceof RedcrystalBlockEntity)) continue;
            power.put(at, 0);
            for (Direction direction : Direction.values()) open.add(at.m_121945_(direction));
        }
        for (boolean changed = true; changed; ) {
            changed = false;
            for (var entry : power.entrySet()) {
                int input = 0;
                for (Direction direction : Direction.values()) {
                    BlockPos next = entry.getKey().m_121945_(direction);
                    Integer neighbour = power.get(next);
                    input = Math.max(input, neighbour != null ? neighbour
                            : level.m_7702_(next) instanceof RedcrystalBlockEntity ? 0 : level.m_277185_(next, direction));
                }
                int value = level.m_8055_(entry.getKey()).m_60734_() instanceof RedcrystalBlock block ? block.passOn(input) : 0;
                if (value > entry.getValue()) {
                    entry.setValue(value);
                    changed = true;
                }
            }
        }
        return power;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Power", power);
        tag.m_128405_("Connections", connections);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        power = tag.m_128451_("Power");
        connections = tag.m_128451_("Connections");
    }
}
