/*
 * Who owns an owner-controlled device (the arcane pressure plate): access() answers who may change
 * it and whom it reacts to. Mode 0 reacts to every entity, 1 to every entity but the owner, 2 only
 * to the owner; entities that ignore block triggers never count.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class OwnedDeviceBlockEntity extends BlockEntity {
    /** The owner's name and the rules drawn from it. */
    public static final class Access {
        private String owner;
        public String owner() { return owner; }
        public void setOwner(String name) { owner = name; }
        /** The owner may configure; an unowned device anyone may. */
        public boolean mayConfigure(String name) { return owner == null || owner.equals(name); }
        public boolean triggersPlate(int mode, String name, boolean ignoresTriggers) {
            if (ignoresTriggers) return false;
            boolean isOwner = name != null && name.equals(owner);
            return switch (mode) { case 1 -> !isOwner; case 2 -> isOwner; default -> true; };
        }
    }
    private final Access access = new Access();

    public OwnedDeviceBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.OWNED_DEVICE_ENTITY.get(), pos, state); }
    public Access access() { return access; }
    public void changed() { m_6596_(); }
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); access.owner = tag.m_128441_("Owner") ? tag.m_128461_("Owner") : null; }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); if (access.owner != null) tag.m_128359_("Owner", access.owner); }
}
