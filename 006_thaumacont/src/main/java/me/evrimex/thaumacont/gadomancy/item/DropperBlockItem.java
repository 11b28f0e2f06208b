/*
 * Block item for Gadomancy.DROPPER, drawn on the client by a custom item renderer. The renderer
 * holds a DropperRenderer made with a null argument and draws it for every stack and display
 * context with Direction.DOWN and a false flag, so every held or listed copy shares one fixed
 * orientation.
 */
package me.evrimex.thaumacont.gadomancy.item;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.client.DropperRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class DropperBlockItem extends BlockItem {
    public DropperBlockItem() {
        super(Gadomancy.DROPPER.get(), new Properties());
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer r;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created on the first getCustomRenderer call and kept in r, so later calls reuse
                // one renderer and its DropperRenderer.
                if (r == null) {
                    var mc = Minecraft.m_91087_();
                    var model = new DropperRenderer(null);
                    r = new BlockEntityWithoutLevelRenderer(mc.m_167982_(), mc.m_167973_()) {
                        @Override
                        public void m_108829_(ItemStack pStack, ItemDisplayContext pDisplayContext, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
                            // The stack and display context are ignored, so every copy is drawn
                            // identically.
                            model.draw(Direction.DOWN, false, pPoseStack, pBuffer, pPackedLight, pPackedOverlay);
                        }
                    };
                }
                return r;
            }
        });
    }
}
