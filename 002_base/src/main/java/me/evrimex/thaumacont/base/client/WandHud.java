/*
 * The wand's vis display in the lower-left corner: while the player holds a casting wand, one
 * bar per primal aspect the player can see, filled by the wand's vis of that aspect out of its
 * capacity, with the amount beside it.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.api.client.ClientAspectViews;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.CastingWandItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public final class WandHud {
    private WandHud() {
    }

    public static void render(GuiGraphics graphics, int height) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_) return;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = minecraft.f_91074_.m_21120_(hand);
            if (!(stack.m_41720_() instanceof CastingWandItem wand)) continue;
            int capacity = Math.max(1, wand.capacity(stack));
            int y = height - 8 - ClientAspectViews.primals().size() * 10;
            for (Aspect aspect : ClientAspectViews.primals()) {
                int vis = wand.vis(stack, aspect);
                int width = 40 * Math.min(vis, capacity) / capacity;
                graphics.m_280509_(4, y, 44, y + 6, 0x80000000);
                graphics.m_280509_(4, y, 4 + width, y + 6, 0xFF000000 | aspect.color());
                graphics.m_280488_(minecraft.f_91062_, Integer.toString(vis / 100), 48, y - 1, 0xFFFFFFFF);
                y += 10;
            }
            return;
        }
    }
}
