/*
 * A convenient essentia tube. It takes no part in suction: it neither takes nor gives essentia
 * to its neighbours and shows no suction. Instead, each transfer cycle every servo fitted to one
 * of its sides draws one unit from the container on that side and hands it to the nearest
 * container of the tube network that still takes that aspect (a container a servo draws from
 * receives nothing). Distance counts the tubes passed,
 * a restrictor as ten; a closed port is never crossed and a filter tube passes only its aspect.
 * Nothing is drawn while no container takes it. Servos and closed ports are saved with the tube.
 */
package me.evrimex.thaumacont.omniverse.content;

import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.content.EssentiaTransport;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.EssentiaTubeBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaTubeFlow;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class ConvenientTubeBlockEntity extends EssentiaTubeBlockEntity
{
    private int servos, closed;

    public ConvenientTubeBlockEntity(BlockPos pos, BlockState state)
    {
        super(ModernAlchemy.CONVENIENT_TUBE_ENTITY.get(), pos, state);
    }

    /** The tube's ports and filter, set through the tube itself. */
    public ConvenientTubeBlockEntity flow() { return this; }

    public boolean servo(Direction side) { return (servos & 1 << side.ordinal()) != 0; }
    public void setServo(Direction side, boolean fitted) { servos = fitted ? servos | 1 << side.ordinal() : servos & ~(1 << side.ordinal()); m_6596_(); }
    public boolean open(Direction side) { return (closed & 1 << side.ordinal()) == 0; }
    public void setOpen(Direction side, boolean open) { closed = open ? closed & ~(1 << side.ordinal()) : closed | 1 << side.ordinal(); m_6596_(); }

    @Override public boolean canInput(Direction side) { return false; }
    @Override public boolean canOutput(Direction side) { return false; }
    @Override public int suction(Direction side) { return 0; }

    /** Server tick: a transfer cycle every fifth tick; while the tubes' group is off they keep what they hold. */
    @Override
    public void tick()
    {
        if (f_58857_ != null && f_58857_.m_46467_() % 5 == 0 && RevivalFeatures.Group.TUBES.enabled()) transferCycle();
    }

    /** Moves one unit for each fitted servo whose container has essentia that someone takes. */
    public void transferCycle()
    {
        for (Direction side : Direction.values())
        {
            if (!servo(side) || !open(side)) continue;
            EssentiaTransport source = ThaumaContinuumApiHelper.getConnectableTile(f_58857_, f_58858_, side);
            if (source == null || !source.canOutput(side.m_122424_())) continue;
            Aspect aspect = source.essentiaType(side.m_122424_());
            if (aspect == null || source.essentiaAmount(side.m_122424_()) <= 0) continue;
            if (kind() == EssentiaTubeFlow.Kind.FILTER && filter() != null && !filter().equals(aspect)) continue;
            BlockPos from = f_58858_.m_121945_(side);
            Receiver receiver = nearest(aspect, from);
            if (receiver == null || source.takeEssentia(aspect, 1, side.m_122424_()) != 1) continue;
            receiver.target().addEssentia(aspect, 1, receiver.side());
        }
    }

    private record Receiver(EssentiaTransport target, Direction side) {}

    private record Step(ConvenientTubeBlockEntity tube, int distance) {}

    /** The closest container of the network that takes aspect; containers that servos draw from never receive. */
    private Receiver nearest(Aspect aspect, BlockPos source)
    {
        Map<BlockPos, Integer> seen = new HashMap<>();
        PriorityQueue<Step> queue = new PriorityQueue<>((a, b) -> Integer.compare(a.distance(), b.distance()));
        queue.add(new Step(this, 0));
        seen.put(f_58858_, 0);
        Receiver best = null;
        int bestDistance = Integer.MAX_VALUE;
        while (!queue.isEmpty())
        {
            Step step = queue.poll();
            if (step.distance() >= bestDistance) break;
            ConvenientTubeBlockEntity tube = step.tube();
            for (Direction side : Direction.values())
            {
                if (!tube.open(side)) continue;
                BlockPos next = tube.m_58899_().m_121945_(side);
                if (f_58857_.m_7702_(next) instanceof ConvenientTubeBlockEntity neighbour)
                {
                    if (!neighbour.open(side.m_122424_()) || neighbour.kind() == EssentiaTubeFlow.Kind.FILTER && neighbour.filter() != null && !neighbour.filter().equals(aspect)) continue;
                    int distance = step.distance() + neighbour.kind().loss();
                    if (distance < seen.getOrDefault(next, Integer.MAX_VALUE)) { seen.put(next, distance); queue.add(new Step(neighbour, distance)); }
                    continue;
                }
                if (next.equals(source) || tube.servo(side) || step.distance() >= bestDistance) continue;
                EssentiaTransport target = ThaumaContinuumApiHelper.getConnectableTile(f_58857_, tube.m_58899_(), side);
                Direction face = side.m_122424_();
                if (target == null || !target.canInput(face) || target.suction(face) <= 0) continue;
                Aspect wanted = target.suctionType(face);
                if (wanted != null && !wanted.equals(aspect)) continue;
                best = new Receiver(target, face);
                bestDistance = step.distance();
            }
        }
        return best;
    }

    @Override
    public void m_142466_(CompoundTag tag)
    {
        super.m_142466_(tag);
        servos = tag.m_128451_("Servos");
        closed = tag.m_128451_("Closed");
    }

    @Override
    protected void m_183515_(CompoundTag tag)
    {
        super.m_183515_(tag);
        tag.m_128405_("Servos", servos);
        tag.m_128405_("Closed", closed);
    }
}
