/*
 * The aspect popup of revealing gear. While the player sees revealed things (goggles of revealing
 * whose popups are on, or other revealing gear), RevealingTargets finds the container that the
 * view is aimed at within block reach, and its aspects are drawn right of the crosshair, an icon
 * each with its amount. The blocks of the world are the first place it looks: a block entity
 * that reveals its aspects, hit along the view; addons register other places (a moving structure,
 * say) that a nearer hit wins.
 */
package me.evrimex.thaumacont.base.client;

import java.util.function.UnaryOperator;

import me.evrimex.thaumacont.base.api.aspects.RevealingTargets;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.RevealedAspectContainer;
import me.evrimex.thaumacont.base.content.RevealingGear;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;

public final class RevealedAspectsPopup {
    private RevealedAspectsPopup() {
    }

    /** The popup as a HUD overlay, with the world's blocks as the first place it looks. */
    public static void register(RegisterGuiOverlaysEvent event) {
        RevealingTargets.register(ResourceLocation.fromNamespaceAndPath("thaumacontinuum", "blocks"), RevealedAspectsPopup::block);
        event.registerAboveAll("revealed_aspects", (gui, graphics, partial, width, height) -> render(graphics, partial, width, height));
    }

    /** The block hit along the view, when its block entity reveals its aspects. */
    static RevealingTargets.Target block(Player player, Vec3 eye, Vec3 end, float partial) {
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        if (hit.m_6662_() != HitResult.Type.BLOCK || !(player.m_9236_().m_7702_(hit.m_82425_()) instanceof RevealedAspectContainer container)) return null;
        return new RevealingTargets.Target(hit.m_82450_(), hit.m_82425_(), hit.m_82434_(), false, container, UnaryOperator.identity());
    }

    public static void render(GuiGraphics graphics, float partial, int width, int height) {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        if (player == null || !RevealingGear.visible(player, false)) return;
        Vec3 eye = player.m_20299_(partial);
        RevealingTargets.Target target = RevealingTargets.find(player, eye, eye.m_82549_(player.m_20252_(partial).m_82490_(player.getBlockReach())), partial);
        if (target == null) return;
        int x = width / 2 + 8;
        for (var entry : target.container().revealedAspects().view().entrySet()) {
            graphics.m_280163_(Aspect.texture(entry.getKey().tag()), x, height / 2 - 8, 0, 0, 16, 16, 16, 16);
            graphics.m_280488_(minecraft.f_91062_, String.valueOf(entry.getValue()), x + 9, height / 2 + 1, 0xFFFFFFFF);
            x += 18;
        }
    }
}
