/*
 * Draws the small icon that stands for a research entry, scaled from a 16-pixel base to the
 * requested size and faded by alpha. Unknown keys draw nothing and hidden entries draw a question
 * mark. Otherwise the entry's current icon is an aspect glyph tinted in its colour, an item drawn
 * through ResearchMirrorItems, or a plain texture. Addons' icon hooks (ResearchPresentationClient) may
 * replace the stack and add textures drawn over the icon.
 */
package me.evrimex.thaumacont.base.client;

import java.util.List;
import java.util.Optional;

import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.base.api.client.ClientAspectViews;
import me.evrimex.thaumacont.base.api.client.ResearchPresentationClient;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchDefinition;
import me.evrimex.thaumacont.base.research.ResearchDisplayItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public final class ResearchLinkIcons {
    private ResearchLinkIcons() {
    }

    public static void draw(GuiGraphics graphics, String key, int x, int y, int size) {
        draw(graphics, key, x, y, size, 1.0F);
    }

    /**
     * The icon is picked with System.currentTimeMillis, so entries with several icons can change
     * between frames. size/16 sets the scale: size 24 draws at 1.5x.
     */
    public static void draw(GuiGraphics graphics, String key, int x, int y, int size, float alpha) {
        ResearchDefinition definition = ResearchCatalogs.catalog().find(key).orElse(null);
        if (definition == null)
            return;
        graphics.m_280168_().m_85836_();
        try {
            graphics.m_280168_().m_252880_(x, y, 0.0F);
            graphics.m_280168_().m_85841_(size / 16.0F, size / 16.0F, 1.0F);
            // The early return still runs the finally, so the tint and transform are reset for
            // hidden entries too.
            if (BookComponents.hidden(key)) {
                graphics.m_280137_(Minecraft.m_91087_().f_91062_, "?", 8, 4, 0xFFB5AA92);
                return;
            }
            long now = System.currentTimeMillis();
            Optional<ResearchDefinition.Icon> icon = definition.display().icon(now);
            // Addons' icon hooks may put another stack in place of the entry's item, and overlays over it.
            ResearchPresentationClient.Icon hooked = ResearchPresentationClient.icon(new ResearchPresentationClient.Context(key, now),
                    new ResearchPresentationClient.Icon(icon.flatMap(ResearchDefinition.Icon::item).orElse(null), List.of()));
            if (hooked.stack() != null) icon = Optional.of(new ResearchDefinition.Icon(Optional.empty(), Optional.of(hooked.stack()), Optional.empty()));
            if (icon.isPresent() && icon.get().aspect().isPresent()) {
                Aspect aspect = TCAspects.catalog().require(icon.get().aspect().orElseThrow());
                AspectViews.Appearance appearance = ClientAspectViews.view(aspect);
                int color = appearance.color();
                graphics.m_280246_((color >> 16 & 255) / 255.0F,
                        (color >> 8 & 255) / 255.0F,
                        (color & 255) / 255.0F,
                        alpha);
                LegacyGui.blit(graphics, appearance.texture(), 0, 0, 0f, 0f, 16, 16, 16, 16);
            } else {
                // Items and textures get white at the requested alpha, which lets
                // ResearchMirrorItems take its translucent path whenever alpha is below 1. An icon
                // with neither an item nor a resource leaves the slot empty.
                graphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
                if (icon.isPresent() && icon.get().item().isPresent())
                    ResearchDisplayItems.bundled()
                            .resolve(icon.get().item().orElseThrow(), System.currentTimeMillis())
                            .ifPresent(stack -> ResearchMirrorItems.draw(graphics, stack, 0, 0));
                else if (icon.isPresent() && icon.get().resource().isPresent())
                    LegacyGui.blit(graphics, ResourceLocation.parse(icon.get().resource().orElseThrow()),
                            0, 0, 0f, 0f, 16, 16, 16, 16);
            }
            for (ResourceLocation overlay : hooked.overlays()) LegacyGui.blit(graphics, overlay, 0, 0, 0f, 0f, 16, 16, 16, 16);
        } finally {
            graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
            graphics.m_280168_().m_85849_();
        }
    }
}
