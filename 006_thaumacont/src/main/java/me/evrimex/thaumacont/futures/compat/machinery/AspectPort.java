/*
 * A Modular Machinery part that holds aspects for the machine it belongs to. A VIS port draws
 * centivis of the six primals from the vis network around it; an ESSENTIA port takes essentia from
 * tubes on its enabled sides; an OUTPUT port hands the machine's essentia to tubes on its enabled
 * sides; a BRIDGE pulls essentia itself from the container on its absorption side. Every port keeps
 * at most capacity() of each aspect. The menu's side buttons switch sides (or, on a bridge, choose
 * the absorption side).
 */
package me.evrimex.thaumacont.futures.compat.machinery;

import java.util.EnumSet;
import java.util.List;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaTransport;
import me.evrimex.thaumacont.base.content.VisNetwork;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AspectPort extends BlockEntity implements EssentiaTransport, MenuProvider {
    public enum Kind {
        VIS, ESSENTIA, OUTPUT, BRIDGE;

        /** Whether the port holds essentia (else centivis). */
        public boolean essentia() {
            return this != VIS;
        }

        public boolean input() {
            return this != OUTPUT;
        }
    }

    private static final List<String> PRIMALS = List.of("aer", "terra", "ignis", "aqua", "ordo", "perditio");
    private final Kind kind;
    private AspectAmounts contents = new AspectAmounts();
    private final EnumSet<Direction> enabled = EnumSet.allOf(Direction.class);
    private Direction absorption = Direction.UP;

    public AspectPort(BlockPos pos, BlockState state) {
        super(MachineryContent.PORT_TILE.get(), pos, state);
        this.kind = ((MachineryContent.PortBlock) state.m_60734_()).kind;
    }

    public Kind kind() { return kind; }

    public AspectAmounts contents() { return contents.copy(); }

    public int capacity() { return kind.essentia() ? 256 : 1000; }

    public boolean enabled(Direction side) { return kind == Kind.BRIDGE ? side == absorption : enabled.contains(side); }

    public Direction absorption() { return absorption; }

    /** A side button: a bridge absorbs from that side; other ports switch it on or off. */
    public void toggle(Direction side) {
        if (kind == Kind.BRIDGE) absorption = side;
        else if (!enabled.remove(side)) enabled.add(side);
        changed();
    }

    /** How much of the aspect the port has. */
    public int amount(Aspect aspect) { return contents.amount(aspect); }

    /** Room left for the aspect. */
    public int room(Aspect aspect) { return Math.max(0, capacity() - contents.amount(aspect)); }

    /** Takes up to amount out; returns how much came. */
    public int take(Aspect aspect, int amount) {
        int taken = Math.min(amount, contents.amount(aspect));
        if (taken > 0) { contents.remove(aspect, taken); changed(); }
        return taken;
    }

    /** Puts up to amount in; returns how much went. */
    public int put(Aspect aspect, int amount) {
        int put = Math.min(amount, room(aspect));
        if (put > 0) { contents.add(aspect, put); changed(); }
        return put;
    }

    public void tick() {
        if (f_58857_ == null || !FutureFeatures.Group.MACHINERY.enabled() || f_58857_.m_46467_() % 10 != 0) return;
        if (kind == Kind.VIS) {
            for (String tag : PRIMALS) {
                Aspect aspect = TCAspects.catalog().require(tag);
                int want = Math.min(10, room(aspect));
                if (want > 0) put(aspect, VisNetwork.drain(f_58857_, f_58858_, aspect, want));
            }
        } else if (kind == Kind.BRIDGE && f_58857_.m_7702_(f_58858_.m_121945_(absorption)) instanceof EssentiaTransport source) {
            Direction from = absorption.m_122424_();
            Aspect aspect = source.essentiaType(from);
            if (aspect != null && source.canOutput(from) && room(aspect) > 0) put(aspect, source.takeEssentia(aspect, 1, from));
        }
    }

    private void changed() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override public boolean connectable(Direction side) { return kind.essentia() && enabled(side); }
    @Override public boolean canInput(Direction side) { return (kind == Kind.ESSENTIA || kind == Kind.BRIDGE) && enabled(side); }
    @Override public boolean canOutput(Direction side) { return kind == Kind.OUTPUT && enabled(side); }
    @Override public int suction(Direction side) { return canInput(side) ? 128 : 0; }
    @Override public Aspect suctionType(Direction side) { return null; }
    @Override public int minimumSuction() { return 0; }
    @Override public int takeEssentia(Aspect aspect, int amount, Direction side) { return canOutput(side) ? take(aspect, amount) : 0; }
    @Override public int addEssentia(Aspect aspect, int amount, Direction side) { return canInput(side) ? put(aspect, amount) : 0; }
    @Override public Aspect essentiaType(Direction side) { return contents.isEmpty() ? null : contents.aspects().get(0); }
    @Override public int essentiaAmount(Direction side) { Aspect aspect = essentiaType(side); return aspect == null ? 0 : contents.amount(aspect); }

    @Override
    public Component m_5446_() {
        return Component.m_237115_(m_58900_().m_60734_().m_7705_());
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new AspectPortMenu(id, this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        AspectNbt.write(tag, contents);
        int sides = 0;
        for (Direction side : enabled) sides |= 1 << side.ordinal();
        tag.m_128405_("Sides", sides);
        tag.m_128405_("Absorption", absorption.ordinal());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        contents = AspectNbt.read(tag, TCAspects.catalog()).amounts();
        enabled.clear();
        for (Direction side : Direction.values()) if ((tag.m_128451_("Sides") & 1 << side.ordinal()) != 0) enabled.add(side);
        absorption = Direction.values()[tag.m_128451_("Absorption") % 6];
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public ClientboundBlockEntityDataPacket m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
