/*
 * Draws the portable crafting screen on a fixed 190 by 206 area. The background fades in over many
 * frames, each of the six primal costs reported by the menu appears as a tinted icon with a
 * half-scale outlined number, and a status line reports staff use or a shortfall. The background
 * pass m_7286_ advances the shared craftAlpha field once per call, so the fade speed follows how
 * often it is drawn. m_88315_ runs the parent render, which calls the background pass, then adds
 * item tooltips and an aspect-name tooltip for any shown cost slot under the cursor. POSITIONS is
 * shared by drawing and hover tests, so the two stay in step.
 */
package me.evrimex.thaumacont.automagy.client;

import java.math.BigDecimal;

import me.evrimex.thaumacont.automagy.content.PortableCraftingMenu;
import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.client.LegacyGui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Экран портативного крафта: анимированное появление фона, стоимость в первичных аспектах
 * (мерцает при нехватке) и служебные сообщения. Отрисовка через {@link LegacyGui#blit}.
 */
public final class PortableCraftingScreen extends AbstractContainerScreen<PortableCraftingMenu>
{

    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacont_automagy:textures/gui/portable_crafting.png");
    /**
     * Offsets from the screen's left and top edges of the six cost icons, indexed the same way as
     * PortableCraftingMenu.PRIMALS and displayedCost.
     */
    private static final int[][] POSITIONS =
    { { 64, 2 }, { 16, 24 }, { 16, 83 }, { 64, 105 }, { 112, 83 }, { 112, 24 } };

    /**
     * Values below 1 are the main panel's opacity and values from 1 to 2 only tint it; it never
     * resets while this screen object lives.
     */
    private float craftAlpha = 0.138F;

    /**
     * Создаёт экран. Размеры фиксированы (190×206) под текстуру.
     */
    public PortableCraftingScreen(PortableCraftingMenu menu, Inventory inventory, Component title)
    {
        super(menu, inventory, title);
        this.f_97726_ = 190;
        this.f_97727_ = 206;
    }

    /**
     * Подписи не рисуются.
     */
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY)
    {
    }

    /**
     * Отрисовка фона: анимированное появление, отметка слота владельца, мерцающие аспекты и стоимость числами,
     * предпросмотр недоступного результата и сообщения.
     */
    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY)
    {
        // Rises by 0.01 per frame below 1 and by 0.005 above, capped at 2; starting from 0.138 it
        // takes 87 frames to reach full opacity and 200 more to reach the cap.
        craftAlpha = Math.min(2.0F, craftAlpha + (craftAlpha < 1.0F ? 0.01F : 0.005F));
        LegacyGui.blit(graphics, TEXTURE, f_97735_ + 135, f_97736_ - 6, 135, 0, 55, 135);
        LegacyGui.blit(graphics, TEXTURE, f_97735_, f_97736_ + 123, 0, 135, 190, 89);

        // Brightness is the excess over 1, so it stays 0 during the fade and reaches 1 at the cap,
        // where the colour passed below becomes 0.5, 0.8, 0.5 and leaves green strongest.
        float brightness = Math.max(0.0F, craftAlpha - 1.0F);
        graphics.m_280246_(1.0F - 0.5F * brightness, 1.0F - 0.2F * brightness, 1.0F - 0.5F * brightness, Math.min(1.0F, craftAlpha));
        LegacyGui.blit(graphics, TEXTURE, f_97735_, f_97736_ - 6, 0, 0, 135, 135);
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        // Marks the owner's slot in the row at y offset 187, 18 pixels per slot from x offset 15;
        // slot 3 starts at 15 + 54 = 69, and only slot 8 gets an 18-wide mark instead of 17.
        LegacyGui.blit(graphics, TEXTURE, f_97735_ + 15 + f_97732_.ownerSlot() * 18, f_97736_ + 187, 0, 224, f_97732_.ownerSlot() == 8 ? 18 : 17, 18);

        boolean insufficient = false;
        for (int index = 0; index < 6; index++)
        {
            int cost = f_97732_.displayedCost(index);
            // Slots with zero or negative cost are skipped entirely, which also keeps them out of
            // the shortfall check.
            if (cost > 0)
            {
                Aspect aspect = TCAspects.catalog().require(PortableCraftingMenu.PRIMALS[index]);
                int color = aspect.color();
                boolean affordable = f_97732_.affordable(index);
                insufficient = insufficient || !affordable;
                // Unaffordable icons use 0.3 plus 0.2 times Mth.m_14031_ of half the f_19797_
                // value plus 10 per slot, so each slot is offset from the others; affordable ones
                // stay fully opaque.
                float alpha = affordable ? 1.0F : 0.3F + 0.2F * Mth.m_14031_((f_96541_.f_91074_.f_19797_ + index * 10) / 2.0F);
                // Unpacks the 0xRRGGBB colour into channels from 0 to 1; 0xFF8000 gives 1.0, about
                // 0.502 and 0.0.
                graphics.m_280246_(((color >> 16) & 255) / 255.0F, ((color >> 8) & 255) / 255.0F, (color & 255) / 255.0F, alpha);
                int ax = f_97735_ + POSITIONS[index][0];
                int ay = f_97736_ + POSITIONS[index][1];
                LegacyGui.blit(graphics, aspect.texture(), ax, ay, 0.0F, 0.0F, 16, 16, 16, 16);
                graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
                // The cost is read as hundredths: 150 shows as 1.5 and 200 as 2, with trailing
                // zeros removed and no exponent form.
                String text = BigDecimal.valueOf(cost, 2).stripTrailingZeros().toPlainString();
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_252880_(ax, ay, 0.0F);
                graphics.m_280168_().m_85841_(0.5F, 0.5F, 1.0F);
                // In the half-scale frame 32 units span the 16-pixel icon, so the text is
                // right-aligned to the icon's right edge and set 9 units above its bottom.
                int textX = 32 - f_96547_.m_92895_(text);
                int textY = 32 - 9;
                // Four black copies shifted one unit in each direction form an outline before the
                // white copy is drawn on top.
                graphics.m_280056_(f_96547_, text, textX - 1, textY, 0xFF000000, false);
                graphics.m_280056_(f_96547_, text, textX + 1, textY, 0xFF000000, false);
                graphics.m_280056_(f_96547_, text, textX, textY - 1, 0xFF000000, false);
                graphics.m_280056_(f_96547_, text, textX, textY + 1, 0xFF000000, false);
                graphics.m_280056_(f_96547_, text, textX, textY, 0xFFFFFFFF, false);
                graphics.m_280168_().m_85849_();
            }
        }

        ItemStack unavailable = f_97732_.unavailablePreview();
        // The preview is drawn darkened and semi-transparent at offset 160, 53 only when m_41619_
        // reports false for the menu's stack.
        if (!unavailable.m_41619_())
        {
            graphics.m_280246_(0.33F, 0.33F, 0.33F, 0.66F);
            graphics.m_280480_(unavailable, f_97735_ + 160, f_97736_ + 53);
            graphics.m_280370_(f_96547_, unavailable, f_97735_ + 160, f_97736_ + 53);
            graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        }

        // Staff messages take priority, so the shortfall line is never shown while usingStaff is
        // true.
        if (f_97732_.usingStaff())
        {
            message(graphics, "staff.1", 32);
            message(graphics, "staff.2", 38);
        }
        else if (insufficient)
        {
            message(graphics, "visLow", 35);
        }
    }

    /**
     * Рисует служебное сообщение в масштабе 0.5, по центру относительно точки.
     */
    private void message(GuiGraphics graphics, String key, int y)
    {
        // key is appended to the gui.thaumacont_automagy.crafting. prefix, and x offset 168 is the
        // anchor the text is centred on.
        MutableComponent text = Component.m_237115_("gui.thaumacont_automagy.crafting." + key);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_ + 168, f_97736_ + y, 0.0F);
        graphics.m_280168_().m_85841_(0.5F, 0.5F, 1.0F);
        // Width is measured unscaled and its negated half is used inside the half-scale frame, so
        // the text spans evenly either side of the anchor.
        graphics.m_280614_(f_96547_, text, -f_96547_.m_92852_(text) / 2, 0, 0xEE6E6E, false);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Корневой рендер: фон, предметы, всплывающие подсказки по элементам стоимости.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        m_280273_(graphics);
        // Everything drawn after the parent render lies above the slots and items it draws.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
        for (int index = 0; index < 6; index++)
        {
            // Uses the same POSITIONS entry and 16 by 16 size as the drawn icon, and only for
            // slots with positive cost, so hidden slots never show a name.
            if (f_97732_.displayedCost(index) > 0 && m_6774_(POSITIONS[index][0], POSITIONS[index][1], 16, 16, mouseX, mouseY))
            {
                graphics.m_280557_(f_96547_, Component.m_237113_(AspectViews.display(TCAspects.catalog().require(PortableCraftingMenu.PRIMALS[index])).displayName()), mouseX, mouseY);
            }
        }
    }
}
