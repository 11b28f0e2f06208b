/*
 * Shared store of the single-aspect essentia blocks (jars and alembics): one aspect up to a
 * capacity, an optional label that fixes the aspect, and the face the label is on. Subclasses
 * say which sides connect and whether essentia goes in or out there; suction is 32, or 64 with a
 * label, until the store is full. Contents are saved under Aspect, Amount, Filter and Facing.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.aspects.AspectList;
import me.evrimex.thaumacont.base.api.aspects.IAspectContainer;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds one aspect and its amount. The aspect field may stay set at amount 0 only while a label
 * holds it, and aspect() hides it in that case.
 */
public abstract class EssentiaTankBlockEntity extends BlockEntity implements EssentiaTransport, EssentiaVessel, RevealedAspectContainer, IAspectContainer {
    protected Aspect aspect;
    protected int amount;
    protected Aspect filter;
    /**
     * Only horizontal faces ever end up here, because label, face and load all turn down up and
     * down.
     */
    protected Direction facing = Direction.NORTH;

    protected EssentiaTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public Aspect aspect() { return amount > 0 ? aspect : null; }
    @Override public int amount() { return amount; }
    public Aspect filter() { return filter; }
    public Direction facing() { return facing; }
    /**
     * Example: an empty store labelled with one aspect accepts only that aspect, and an unlabelled
     * store holding some aspect accepts only that same one. Null is never accepted.
     */
    @Override public boolean accepts(Aspect offered) { return offered != null && (filter == null || filter.equals(offered)) && (amount == 0 || offered.equals(aspect)); }
    /**
     * Compares against aspect(), so an empty labelled store contains nothing even though its
     * aspect field is set.
     */
    @Override public boolean contains(Aspect wanted, int count) { return count >= 0 && amount >= count && wanted != null && wanted.equals(aspect()); }
    @Override public AspectAmounts revealedAspects() { return amount > 0 ? new AspectAmounts().add(aspect, amount) : new AspectAmounts(); }
    @Override public AspectList getAspects() { return AspectList.from(revealedAspects()); }
    /** Holds the list's first aspect, up to the capacity; an empty list empties the store. */
    @Override public void setAspects(AspectList aspects) {
        AspectAmounts values = aspects.unwrap();
        if (values.isEmpty()) { empty(); return; }
        // Only the list's first aspect is kept, clamped to capacity: setting 100 of an aspect on a
        // 64-unit jar keeps 64.
        aspect = values.aspects().get(0); amount = Math.min(capacity(), values.amount(aspect)); changed();
    }
    /**
     * The limit is the same whatever aspect is offered or held.
     */
    @Override public int capacity(Aspect offered) { return capacity(); }

    /** Stores what fits and returns the rest. */
    @Override public int addToContainer(Aspect offered, int count) {
        if (count < 0) throw new IllegalArgumentException("Negative essentia");
        // A refused aspect comes back whole, and so does every unit once the store is full and
        // nothing fits.
        if (!accepts(offered)) return count;
        // Example: with 50 held in a 64-unit jar, adding 20 fits 14 and returns 6.
        int fitted = Math.min(count, capacity() - amount);
        if (fitted <= 0) return count;
        aspect = offered; amount += fitted; changed();
        return count - fitted;
    }
    @Override public boolean takeFromContainer(Aspect wanted, int count) {
        if (!contains(wanted, count)) return false;
        // With a label, the aspect stays set after the last unit leaves, so the store stays bound
        // to that aspect for refilling.
        amount -= count; if (amount == 0 && filter == null) aspect = null;
        changed();
        return true;
    }
    /** Pours everything out. */
    public void empty() { amount = 0; if (filter == null) aspect = null; changed(); }
    /** Labels the store with an aspect, shown on the given face. */
    public void label(Aspect labelled, Direction face) { filter = labelled; if (face != null && face.m_122434_().m_122479_()) facing = face; changed(); }
    /**
     * Labels without touching the current facing.
     */
    public void label(Aspect labelled) { label(labelled, null); }
    /**
     * The aspect is cleared only when the store is empty, because a held amount still needs its
     * aspect.
     */
    public void removeLabel() { filter = null; if (amount == 0) aspect = null; changed(); }
    /**
     * Up and down are ignored and leave the facing unchanged.
     */
    public void face(Direction face) { if (face.m_122434_().m_122479_()) { facing = face; changed(); } }

    /**
     * Returns 0 on sides that cannot take input, or once the store is full; otherwise 64 with a
     * label and 32 without.
     */
    @Override public int suction(Direction side) { return canInput(side) && amount < capacity() ? filter != null ? 64 : 32 : 0; }
    /**
     * The label comes first, then the held aspect; null when unlabelled and empty means any
     * aspect.
     */
    @Override public Aspect suctionType(Direction side) { return filter != null ? filter : aspect(); }
    @Override public int minimumSuction() { return filter != null ? 64 : 32; }
    @Override public Aspect essentiaType(Direction side) { return aspect(); }
    @Override public int essentiaAmount(Direction side) { return amount; }
    @Override public int takeEssentia(Aspect wanted, int count, Direction side) {
        // Only the held aspect leaves, and only through sides that allow output.
        if (!canOutput(side) || wanted == null || !wanted.equals(aspect())) return 0;
        int taken = Math.min(count, amount);
        return taken > 0 && takeFromContainer(wanted, taken) ? taken : 0;
    }
    @Override public int addEssentia(Aspect offered, int count, Direction side) { return canInput(side) ? count - addToContainer(offered, count) : 0; }

    /** Draws one unit from the pipe on the side, when its suction is weaker than ours. */
    protected void pullFrom(Direction side) {
        if (amount >= capacity() || f_58857_ == null) return;
        EssentiaTransport pipe = me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper.getConnectableTile(f_58857_, f_58858_, side);
        if (pipe == null || !pipe.canOutput(side.m_122424_())) return;
        Aspect offered = pipe.essentiaType(side.m_122424_());
        // Essentia moves only toward strictly stronger suction that also meets the source's
        // minimum. An unlabelled jar at 32 below a tube at 32 draws nothing, while a labelled jar
        // at 64 does.
        if (offered == null || !accepts(offered) || pipe.suction(side.m_122424_()) >= suction(side) || suction(side) < pipe.minimumSuction()) return;
        if (pipe.takeEssentia(offered, 1, side.m_122424_()) == 1) addToContainer(offered, 1);
    }

    /**
     * Marks the entity for saving and sends a block update with flags 3, so clients pick up the
     * new state through the update tag.
     */
    protected void changed() {
        m_6596_();
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        aspect = TCAspects.catalog().find(tag.m_128461_("Aspect")).orElse(null);
        // No amount is kept without a known aspect, and a negative saved amount reads as 0.
        amount = aspect == null ? 0 : Math.max(0, tag.m_128451_("Amount"));
        filter = TCAspects.catalog().find(tag.m_128461_("Filter")).orElse(null);
        // Facing is saved as a direction index byte. A missing tag gives index 0, which is down,
        // and any vertical result falls back to north.
        facing = Direction.m_122376_(tag.m_128445_("Facing"));
        if (!facing.m_122434_().m_122479_()) facing = Direction.NORTH;
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Aspect and Filter are written only when set; Amount and Facing are always written.
        if (aspect != null) tag.m_128359_("Aspect", aspect.tag());
        tag.m_128405_("Amount", amount);
        if (filter != null) tag.m_128359_("Filter", filter.tag());
        tag.m_128344_("Facing", (byte) facing.m_122411_());
    }
    /**
     * The update tag is the full saved data, so clients see the same contents, label and facing as
     * the server.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
}
