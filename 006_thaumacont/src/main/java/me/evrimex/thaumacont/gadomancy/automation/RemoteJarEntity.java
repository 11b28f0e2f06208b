/*
 * A remote jar's block entity: a sticky-capable jar that belongs to a network by UUID. Every jar
 * of a network joins that network's Network when it ticks; the network moves one point of essentia
 * at a time from its fullest jar to its emptiest one that takes the aspect, at most once every
 * four ticks, and drops jars that are no longer in the world.
 */
package me.evrimex.thaumacont.gadomancy.automation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.item.RemoteJarItem;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class RemoteJarEntity extends StickyJarBlockEntity {
    private static final Map<UUID, Network> NETWORKS = new ConcurrentHashMap<>();
    private UUID network;
    private boolean sticky;

    public RemoteJarEntity(BlockPos pos, BlockState state) { super(Gadomancy.REMOTE_JAR_BE.get(), pos, state); }

    public UUID network() { return network; }
    public void network(UUID id) { network = id; changed(); }
    @Override public boolean sticky() { return sticky; }

    @Override public void tick() {
        if (sticky) super.tick(); else if (f_58857_.m_46467_() % 5 == 0) pullFrom(support.m_122424_());
        if (network == null) return;
        Network group = NETWORKS.computeIfAbsent(network, id -> new Network());
        group.join(this);
        group.update(f_58857_.m_46467_());
    }

    @Override public void readItem(ItemStack stack) {
        super.readItem(stack);
        sticky = StickyJars.sticky(stack);
        if (stack.m_41782_() && stack.m_41783_().m_128403_("networkId")) network = stack.m_41783_().m_128342_("networkId");
        changed();
    }
    @Override public ItemStack asItem() {
        ItemStack stack = new ItemStack(Gadomancy.REMOTE_JAR_ITEM.get());
        stack = ((RemoteJarItem) stack.m_41720_()).withContents(stack, revealedAspects());
        if (filter != null) stack.m_41784_().m_128359_("AspectFilter", filter.tag());
        if (sticky) stack.m_41784_().m_128379_("isStickyJar", true);
        if (network != null) stack.m_41784_().m_128362_("networkId", network);
        return stack;
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        sticky = tag.m_128471_("Sticky");
        network = tag.m_128403_("Network") ? tag.m_128342_("Network") : null;
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("Sticky", sticky);
        if (network != null) tag.m_128362_("Network", network);
    }

    /** The jars of one network and when it last moved essentia. */
    public static class Network {
        private final List<RemoteJarEntity> jars = new ArrayList<>();
        private long last = Long.MIN_VALUE / 2;

        public void join(RemoteJarEntity jar) { if (!jars.contains(jar)) jars.add(jar); }

        public void update(long tick) {
            jars.removeIf(jar -> jar.m_58901_() || jar.f_58857_ == null || jar.f_58857_.m_7702_(jar.f_58858_) != jar);
            if (tick - last <= 3 || jars.size() < 2) return;
            RemoteJarEntity source = null;
            for (RemoteJarEntity jar : jars) if (source == null || jar.amount() > source.amount()) source = jar;
            Aspect aspect = source == null ? null : source.aspect();
            if (aspect == null) return;
            RemoteJarEntity target = null;
            for (RemoteJarEntity jar : jars) {
                if (jar != source && jar.accepts(aspect) && jar.amount() + 1 < source.amount() && (target == null || jar.amount() < target.amount())) target = jar;
            }
            if (target == null) return;
            last = tick;
            if (source.takeFromContainer(aspect, 1)) target.addToContainer(aspect, 1);
        }
    }
}
