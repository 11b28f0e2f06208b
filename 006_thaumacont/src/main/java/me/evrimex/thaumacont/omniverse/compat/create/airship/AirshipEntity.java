/*
 * An airship: a contraption entity flown from its controls. Its doors open while it is docked
 * (not moving) and stay shut in flight; it can be told whether sneaking leaves the controls
 * ("ShiftExits", on by default).
 */
package me.evrimex.thaumacont.omniverse.compat.create.airship;

import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AirshipEntity extends Entity
{
    private boolean shiftExits = true;

    public AirshipEntity(EntityType<? extends AirshipEntity> type, Level level)
    {
        super(type, level);
    }

    public boolean doorsOpen(MovementContext context)
    {
        return m_20184_().m_82556_() < 1.0E-4;
    }

    public boolean shiftExits() { return shiftExits; }

    @Override protected void m_8097_() {}

    @Override public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    @Override protected void m_7378_(CompoundTag tag) { shiftExits = !tag.m_128441_("ShiftExits") || tag.m_128471_("ShiftExits"); }

    @Override protected void m_7380_(CompoundTag tag) { tag.m_128379_("ShiftExits", shiftExits); }
}
