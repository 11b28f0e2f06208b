/*
 * Adds revealed-aspect rows to Jade block tooltips. registerClient attaches one AspectProvider to
 * every block. The provider keeps only block entities that are RevealedAspectContainers and
 * players who pass the RevealingGear check. For each revealed aspect it adds an AspectIcon element
 * followed by the aspect's name and amount. The client knowledge snapshot decides whether each
 * aspect is known, and that choice sets both the icon texture and whether the real name or "?" is
 * shown.
 */
package me.evrimex.thaumacont.omniverse.compat;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Optional;

import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.client.ClientKnowledge;
import me.evrimex.thaumacont.base.content.RevealedAspectContainer;
import me.evrimex.thaumacont.base.content.RevealingGear;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec2;

import org.lwjgl.opengl.GL11;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.Element;

@WailaPlugin
public final class JadeCompat implements IWailaPlugin {
    @Override public void registerClient(IWailaClientRegistration registration) {
        // Registering against Block.class makes Jade query this provider for every block, so all
        // filtering has to happen inside appendTooltip.
        registration.registerBlockComponent(new AspectProvider(), Block.class);
    }

    private static final class AspectProvider implements IBlockComponentProvider {
        @Override public ResourceLocation getUid() { return ResourceLocation.fromNamespaceAndPath("thaumacont_omniverse", "revealed_aspects"); }

        @Override public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            Player player = accessor.getPlayer();
            // Any failed check returns before anything is added. Blocks without a
            // RevealedAspectContainer block entity, or a player failing
            // RevealingGear.visible(player, false), get no aspect rows at all.
            if (player == null || !RevealingGear.visible(player, false)
                || !(accessor.getBlockEntity() instanceof RevealedAspectContainer container)) return;
            AspectAmounts amounts = container.revealedAspects();
            Optional<PlayerKnowledge> knowledge = ClientKnowledge.snapshot();
            for (Aspect aspect : amounts.aspects()) {
                // With no knowledge snapshot available the Optional is empty and every aspect
                // counts as unknown.
                boolean known = knowledge.map(stored -> stored.knows(aspect)).orElse(false);
                tooltip.add(new AspectIcon(aspect, known));
                MutableComponent name = known ? Component.m_237113_(AspectViews.display(aspect).displayName()) : Component.m_237113_("?");
                int amount = amounts.amount(aspect);
                // The multiplication-sign suffix is added only for a positive amount; e.g. amount
                // 3 gives the name followed by the sign and 3, while 0 leaves just the name.
                tooltip.append(name.m_130946_(amount > 0 ? " \u00d7 " + amount : ""));
            }
        }
    }

    private static final class AspectIcon extends Element {
        private final Aspect aspect;
        private final boolean known;

        AspectIcon(Aspect aspect, boolean known) {
            this.aspect = aspect;
            this.known = known;
        }

        @Override public Vec2 getSize() { return new Vec2(11, 9); }

        @Override public void render(GuiGraphics graphics, float x, float y, float width, float height) {
            // Unknown aspects get the shared unknown texture, but the tint below still comes from
            // the aspect's own color.
            var texture = known ? AspectViews.display(aspect).texture() : ResourceLocation.parse("thaumacontinuum:textures/aspects/_unknown.png");
            var color = AspectViews.display(aspect).color();
            // Shader color and the GL blend flag are captured first so the finally block can put
            // both back even if drawing throws.
            var previous = RenderSystem.getShaderColor().clone();
            var blend = GL11.glIsEnabled(GL11.GL_BLEND);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            try {
                // The packed RGB color is split by shifting 16, 8 and 0 bits and dividing by 255,
                // e.g. 0xFF8040 gives 1.0, about 0.50 and about 0.25; alpha is kept from the
                // previous shader color.
                graphics.m_280246_((color >> 16 & 0xff) / 255f, (color >> 8 & 0xff) / 255f, (color & 0xff) / 255f, previous[3]);
                graphics.m_280411_(texture, (int) x, (int) y, 9, 9, 0f, 0f, 16, 16, 16, 16);
            } finally {
                graphics.m_280246_(previous[0], previous[1], previous[2], previous[3]);
                // Blend is switched off again only if it was off before this render, leaving a
                // caller's enabled blend untouched.
                if (!blend) RenderSystem.disableBlend();
            }
        }
    }
}
