/*
 * Holds a cultist banner's color (0..15, or -1 for none) and its optional aspect, and moves them
 * between item tags, saved tags and the client. applyItem and setAspect change state and then call
 * sync. sync marks the entity changed and, on the server, pushes a block update so clients receive
 * the packet built from the saved data.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class CultistBannerBlockEntity extends BlockEntity {
    private int color = -1;
    private Aspect aspect;

    public CultistBannerBlockEntity(final BlockPos pos, final BlockState state) {
        super(TCEldritch.CULTIST_BANNER_ENTITY.get(), pos, state);
    }

    public int color() {
        return color;
    }

    public Aspect aspect() {
        return aspect;
    }

    public static int color(final CompoundTag tag) {
        // A missing tag, a missing value or an out-of-range value yields -1: a stored 3 stays 3,
        // while a stored 16 becomes -1.
        final var parsed = tag != null && tag.m_128425_("color", 99) ? tag.m_128451_("color") : -1;
        return parsed >= 0 && parsed < 16 ? parsed : -1;
    }

    public static Aspect aspect(final CompoundTag tag) {
        // Unknown aspect names resolve to null rather than failing.
        return tag == null ? null : TCAspects.catalog().find(tag.m_128461_("aspect")).orElse(null);
    }

    public void applyItem(final ItemStack stack) {
        color = color(stack.m_41783_());
        aspect = aspect(stack.m_41783_());
        sync();
    }

    public void setAspect(final Aspect aspect) {
        this.aspect = aspect;
        sync();
    }

    private void sync() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Skipped when there is no level yet or when running on the client.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    public ItemStack item() {
        final var stack = new ItemStack(TCEldritch.CULTIST_BANNER_ITEM.get());
        // A banner with neither color nor aspect gives a plain item. An aspect with no color still
        // writes color -1, which color(tag) reads back as -1.
        if (color >= 0 || aspect != null) {
            stack.m_41784_().m_128344_("color", (byte) color);
            if (aspect != null) {
                stack.m_41784_().m_128359_("aspect", aspect.tag());
            }
        }
        return stack;
    }

    public static ItemStack colored(final int color) {
        // Rejects values that color(tag) would later turn into -1.
        if (color < 0 || color > 15) {
            throw new IllegalArgumentException("Banner color outside 0..15");
        }
        final var stack = new ItemStack(TCEldritch.CULTIST_BANNER_ITEM.get());
        stack.m_41784_().m_128344_("color", (byte) color);
        return stack;
    }

    @Override
    protected void m_183515_(final CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128344_("color", (byte) color);
        tag.m_128359_("aspect", aspect == null ? "" : aspect.tag());
    }

    @Override
    public void m_142466_(final CompoundTag tag) {
        super.m_142466_(tag);
        color = color(tag);
        aspect = aspect(tag);
    }

    @Override
    public CompoundTag m_5995_() {
        // Client sync reuses the full saved data, so color and aspect reach the renderer.
        return m_187482_();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_).m_82363_(0.0, 1.0, 0.0);
    }

    @Override
    public Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
