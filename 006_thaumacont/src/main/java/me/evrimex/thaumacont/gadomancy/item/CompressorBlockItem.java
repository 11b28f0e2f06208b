/*
 * Block item for Gadomancy.COMPRESSOR whose look comes from a client-side custom renderer. The
 * renderer wraps an EssentiaCompressorRenderer built with a null argument. For every stack and
 * display context, it calls that renderer's packed method with the pose, buffer, light and overlay
 * plus a true flag.
 */
package me.evrimex.thaumacont.gadomancy.item;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.client.EssentiaCompressorRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class CompressorBlockItem extends BlockItem {
    public CompressorBlockItem() {
        super(Gadomancy.COMPRESSOR.get(), new Properties());
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer r;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built lazily on the first getCustomRenderer call and cached in r. The Minecraft
                // instance's two renderer sources are read only then, and every later call returns
                // the same object.
                if (r == null) {
                    var mc = Minecraft.m_91087_();
                    var model = new EssentiaCompressorRenderer(null);
                    r = new BlockEntityWithoutLevelRenderer(mc.m_167982_(), mc.m_167973_()) {
                        @Override
                        public void m_108829_(ItemStack pStack, ItemDisplayContext pDisplayContext, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
                            model.packed(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, true);
                        }
                    };
                }
                return r;
            }
        });
    }
}
