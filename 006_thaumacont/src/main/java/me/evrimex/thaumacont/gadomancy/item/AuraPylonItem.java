/*
 * Block item for either the pylon cap or the pylon block. The constructor flag picks the
 * registered block and the item gets EPIC rarity. On the client it supplies a renderer that builds
 * an AuraPylonRenderer with a null argument and draws it for every stack and display context,
 * passing cap and its negation as the two draw flags.
 */
package me.evrimex.thaumacont.gadomancy.item;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.client.AuraPylonRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class AuraPylonItem extends BlockItem {
    protected final boolean cap;

    public AuraPylonItem(boolean cap) {
        // The block is resolved with get() here, so it must be available when this item is
        // constructed.
        super(cap ? Gadomancy.PYLON_CAP.get() : Gadomancy.PYLON.get(), new Properties().m_41497_(Rarity.EPIC));
        this.cap = cap;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer r;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created on the first request and then reused, so the Minecraft
                // instance is only read at that point.
                if (r == null) {
                    var mc = Minecraft.m_91087_();
                    var model = new AuraPylonRenderer(null);
                    r = new BlockEntityWithoutLevelRenderer(mc.m_167982_(), mc.m_167973_()) {
                        @Override
                        public void m_108829_(ItemStack pStack, ItemDisplayContext pDisplayContext, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
                            model.draw(cap, !cap, pPoseStack, pBuffer, pPackedLight, pPackedOverlay);
                        }
                    };
                }
                return r;
            }
        });
    }
}
