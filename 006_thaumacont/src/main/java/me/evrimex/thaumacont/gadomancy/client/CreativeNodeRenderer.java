/*
 * Draws the creative node item as the aura node item it stands for.
 */
package me.evrimex.thaumacont.gadomancy.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Item renderer that ignores the stack it is given and draws the aura node item in its place.
 */
public class CreativeNodeRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * One shared instance, created on the first call to instance().
     */
    private static CreativeNodeRenderer instance;

    private CreativeNodeRenderer() {
        // Reads the client's block entity render dispatcher and entity models when constructed, so
        // it is built on first request rather than when the class loads.
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    public static CreativeNodeRenderer instance() {
        if (instance == null) instance = new CreativeNodeRenderer();
        return instance;
    }

    @Override public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // A fresh aura node stack is drawn in the same display context, with no level and seed 0,
        // so the creative node looks exactly like the aura node item.
        Minecraft.m_91087_().m_91291_().m_269128_(new ItemStack(TCItems.AURA_NODE.get()), context, light, overlay, pose, buffers, null, 0);
    }
}
