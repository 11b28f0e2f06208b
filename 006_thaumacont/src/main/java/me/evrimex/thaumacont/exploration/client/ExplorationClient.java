/*
 * Client registration of the exploration add-on: the think tank's screen, the floating candles'
 * renderer, the taintacle minion's renderer (base's taintacle, small), and the think tank's item,
 * drawn as its block.
 */
package me.evrimex.thaumacont.exploration.client;

import me.evrimex.thaumacont.base.client.TaintacleRenderer;
import me.evrimex.thaumacont.exploration.ExplorationMod;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Subscribes on the mod bus and only on the client, so this rendering code is loaded only there.
 */
@Mod.EventBusSubscriber(modid = ExplorationMod.ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ExplorationClient {
    private static BlockEntityWithoutLevelRenderer thinkTank;

    private ExplorationClient() {
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // The screen is registered inside enqueueWork, which runs it on the main thread after the
        // parallel setup stage.
        event.enqueueWork(() -> MenuScreens.m_96206_(ExplorationMod.THINK_MENU.get(), ThinkTankScreen::new));
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ExplorationMod.CANDLE.get(), context -> new CandleRenderer());
        // The minion reuses base's taintacle renderer, with these two arguments passed through as
        // given.
        event.registerEntityRenderer(ExplorationMod.MINION.get(), context -> new TaintacleRenderer<>(context, 6, 0.2F));
    }

    /** Made once, on first use, when the client's renderers exist. */
    public static BlockEntityWithoutLevelRenderer thinkTankItemRenderer() {
        // The renderer is built lazily because it needs the client's block entity renderer
        // dispatcher and entity models, which exist only once the client is running.
        if (thinkTank == null) {
            Minecraft client = Minecraft.m_91087_();
            // The renderer is handed the client's dispatcher and model set, which the base
            // renderer keeps for drawing.
            thinkTank = new BlockEntityWithoutLevelRenderer(client.m_167982_(), client.m_167973_()) {
                @Override
                public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
                    // The stack and display context are ignored, so every context draws the think
                    // tank block's default state in whatever pose the caller has set.
                    Minecraft.m_91087_().m_91289_().m_110912_(ExplorationMod.block("think_tank").m_49966_(), pose, buffers, light, overlay);
                }
            };
        }
        // Later calls return the same instance.
        return thinkTank;
    }
}
