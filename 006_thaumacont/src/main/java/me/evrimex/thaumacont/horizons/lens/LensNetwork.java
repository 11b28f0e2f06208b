/*
 * The scholar's lens view: what the player looking through the order_entropy lens sees, namely
 * the name and aspects of the block in sight and how long they have looked at it (progress, in
 * ticks up to 80). look builds it on the server and sends it when it changes; the client hands it
 * to ScholarLensOverlay.
 */
package me.evrimex.thaumacont.horizons.lens;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.horizons.Horizons;
import me.evrimex.thaumacont.horizons.client.ScholarLensOverlay;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class LensNetwork {
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath(Horizons.ID, "lens"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
    private static final Map<ServerPlayer, Gaze> GAZES = new WeakHashMap<>();

    public record View(Component name, Map<String, Integer> aspects, int progress) {
        void write(FriendlyByteBuf buffer) {
            buffer.m_130083_(name);
            buffer.m_130130_(aspects.size());
            aspects.forEach((tag, amount) -> buffer.m_130070_(tag).m_130130_(amount));
            buffer.m_130130_(progress);
        }

        static View read(FriendlyByteBuf buffer) {
            Component name = buffer.m_130238_();
            Map<String, Integer> aspects = new LinkedHashMap<>();
            for (int i = buffer.m_130242_(); i > 0; i--) aspects.put(buffer.m_130277_(), buffer.m_130242_());
            return new View(name, aspects, buffer.m_130242_());
        }
    }

    private record Gaze(BlockPos pos, int ticks) {}

    private LensNetwork() {}

    public static void register() {
        CHANNEL.messageBuilder(View.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(View::write).decoder(View::read)
                .consumerMainThread((view, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ScholarLensOverlay.receive(view)))
                .add();
    }

    /** What the player sees of the block in sight; null when no block is in sight. */
    public static View view(ServerPlayer player) {
        HitResult hit = player.m_19907_(player.getBlockReach(), 1.0F, false);
        if (!(hit instanceof BlockHitResult block) || hit.m_6662_() != HitResult.Type.BLOCK) {
            GAZES.remove(player);
            return null;
        }
        BlockState state = player.m_9236_().m_8055_(block.m_82425_());
        Gaze last = GAZES.get(player);
        int ticks = last != null && last.pos().equals(block.m_82425_()) ? Math.min(80, last.ticks() + 1) : 0;
        GAZES.put(player, new Gaze(block.m_82425_(), ticks));
        AspectAmounts amounts = ThaumaContinuumApiHelper.getObjectAspects(new ItemStack(state.m_60734_().m_5456_())).unwrap();
        Map<String, Integer> aspects = new LinkedHashMap<>();
        for (Aspect aspect : amounts.aspects()) aspects.put(aspect.tag(), amounts.amount(aspect));
        return new View(state.m_60734_().m_49954_(), aspects, ticks);
    }

    /** Follows the gaze every tick and sends the view every fifth, as the overlay keeps one for fifteen. */
    static void look(ServerPlayer player) {
        View view = view(player);
        if (view != null && player.f_19797_ % 5 == 0 && player.f_8906_ != null) CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), view);
    }
}
