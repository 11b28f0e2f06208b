/*
 * Asks the server (id 26) how unstable the infusion at a matrix is or would be for the player;
 * the answer is an InfusionRiskReply for the same position, without a risk when the position holds
 * no loaded matrix or the matrix has none to show (InfusionMatrixBlockEntity.riskFor).
 */
package me.evrimex.thaumacont.base.network;

import me.evrimex.thaumacont.base.content.InfusionMatrixBlockEntity;
import me.evrimex.thaumacont.base.content.InfusionRisk;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public record InfusionRiskRequest(BlockPos pos) {
    public InfusionRiskRequest { pos = pos.m_7949_(); }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130064_(pos); }

    public static InfusionRiskRequest decode(FriendlyByteBuf buffer) {
        var value = new InfusionRiskRequest(buffer.m_130135_());
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing infusion risk request data");
        return value;
    }

    public void handle(ServerPlayer player) {
        if (player == null) return;
        ServerLevel level = player.m_284548_();
        InfusionRisk risk = level.m_46805_(pos) && level.m_7702_(pos) instanceof InfusionMatrixBlockEntity matrix
                ? matrix.riskFor(player).orElse(null) : null;
        TCNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new InfusionRiskReply(pos, risk));
    }
}
