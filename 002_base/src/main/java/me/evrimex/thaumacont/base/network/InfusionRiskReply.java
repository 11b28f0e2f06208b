/*
 * The risk (id 27) that answers an InfusionRiskRequest for a matrix position: the recipe's
 * instability, what the altar adds and the current total, or null when there is none to show.
 */
package me.evrimex.thaumacont.base.network;

import me.evrimex.thaumacont.base.content.InfusionRisk;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

public record InfusionRiskReply(BlockPos pos, InfusionRisk risk) {
    public InfusionRiskReply { pos = pos.m_7949_(); }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130064_(pos).writeBoolean(risk != null);
        if (risk != null) buffer.writeInt(risk.recipe()).writeInt(risk.environment()).writeInt(risk.current());
    }

    public static InfusionRiskReply decode(FriendlyByteBuf buffer) {
        BlockPos pos = buffer.m_130135_();
        InfusionRisk risk = buffer.readBoolean() ? new InfusionRisk(buffer.readInt(), buffer.readInt(), buffer.readInt()) : null;
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing infusion risk data");
        return new InfusionRiskReply(pos, risk);
    }
}
