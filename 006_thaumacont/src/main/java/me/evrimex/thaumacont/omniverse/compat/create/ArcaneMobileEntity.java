/*
 * The entity that carries an arcane moving structure. It keeps the structure's blocks in its "Blocks" tag, saved with it.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ArcaneMobileEntity extends Entity
{
    /**
     * The structure's blocks as last loaded; it starts empty, so an entity that never loaded saves
     * an empty "Blocks" tag.
     */
    private CompoundTag blocks = new CompoundTag();

    public ArcaneMobileEntity(EntityType<? extends ArcaneMobileEntity> type, Level level)
    {
        super(type, level);
    }

    /**
     * No synced entity data is defined, so the "Blocks" tag never reaches clients this way.
     */
    @Override
    protected void m_8097_() {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    /**
     * Loading replaces the held tag with the one under "Blocks"; since m_7380_ writes the same
     * key, a save followed by a load keeps the structure.
     */
    @Override
    protected void m_7378_(CompoundTag tag) { blocks = tag.m_128469_("Blocks"); }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128365_("Blocks", blocks); }
}
