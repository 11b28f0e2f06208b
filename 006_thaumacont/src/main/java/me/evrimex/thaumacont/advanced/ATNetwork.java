/*
 * The network channel of thaumacont_advanced. Its one message, Runes, tells the players within
 * 64 blocks to draw rune wisps over a block, in a colour (channels 0..1), for a lifetime in ticks
 * and with a gravity; the crystal holder sends it over each block of a formed microlith.
 */
package me.evrimex.thaumacont.advanced;

import me.evrimex.thaumacont.base.client.EldritchWisps;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ATNetwork {
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(AdvancedThaumaturgy.id("main"), () -> "1", "1"::equals, "1"::equals);

    private ATNetwork() {}

    public record Runes(BlockPos pos, float red, float green, float blue, int life, float gravity) {
        static Runes read(FriendlyByteBuf buffer) { return new Runes(buffer.m_130135_(), buffer.readFloat(), buffer.readFloat(), buffer.readFloat(), buffer.readInt(), buffer.readFloat()); }
        void write(FriendlyByteBuf buffer) { buffer.m_130064_(pos); buffer.writeFloat(red); buffer.writeFloat(green); buffer.writeFloat(blue); buffer.writeInt(life); buffer.writeFloat(gravity); }
    }

    public static void register() {
        CHANNEL.messageBuilder(Runes.class, 0, NetworkDirection.PLAY_TO_CLIENT).encoder(Runes::write).decoder(Runes::read).consumerMainThread((message, context) -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> EldritchWisps.rune(Minecraft.m_91087_().f_91073_, message.pos.m_123341_() + .5, message.pos.m_123342_() + 1, message.pos.m_123343_() + .5,
                    message.red, message.green, message.blue, message.life, message.gravity));
            context.get().setPacketHandled(true);
        }).add();
    }

    /** Rune wisps over a block, for the players near it; nothing when called on a client. */
    public static void blockRunes(Level level, BlockPos pos, float red, float green, float blue, int life, float gravity) {
        if (level instanceof ServerLevel server) CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5, 64, server.m_46472_())),
                new Runes(pos, red, green, blue, life, gravity));
    }
}
