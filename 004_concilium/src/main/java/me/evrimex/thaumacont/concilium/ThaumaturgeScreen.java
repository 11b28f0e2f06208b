/*
 * Shows ThaumaturgeMenu with the pech GUI texture. While the menu reports ready(), it also draws a
 * 25 by 25 highlight that doubles as the trade button. A click inside that square sends button 0
 * to the server and plays the dice sound, and the server repeats every check in m_6366_.
 */
package me.evrimex.thaumacont.concilium;

import me.evrimex.thaumacont.base.client.LegacyGui;
import me.evrimex.thaumacont.base.content.TCSounds;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Inventory;

public class ThaumaturgeScreen extends AbstractContainerScreen<ThaumaturgeMenu> {
   private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/gui/gui_pech.png");

   public ThaumaturgeScreen(ThaumaturgeMenu menu, Inventory inventory, Component title) {
      super(menu, inventory, title);
   }

   protected void m_7286_(GuiGraphics g, float partial, int x, int y) {
      LegacyGui.blit(g, TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
      if (((ThaumaturgeMenu)this.f_97732_).ready()) {
         // The highlight is cut from texture position 176,0 and placed 67 right and 24 down from
         // the GUI corner, the same square m_6375_ tests.
         LegacyGui.blit(g, TEXTURE, this.f_97735_ + 67, this.f_97736_ + 24, 176, 0, 25, 25);
      }
   }

   /**
    * Left empty so no title or inventory labels are drawn.
    */
   protected void m_280003_(GuiGraphics g, int x, int y) {
   }

   public void m_88315_(GuiGraphics g, int x, int y, float partial) {
      this.m_280273_(g);
      super.m_88315_(g, x, y, partial);
      this.m_280072_(g, x, y);
   }

   public boolean m_6375_(double x, double y, int button) {
      if (x >= (double)(this.f_97735_ + 67)
         && x < (double)(this.f_97735_ + 92)
         && y >= (double)(this.f_97736_ + 24)
         && y < (double)(this.f_97736_ + 49)
         && ((ThaumaturgeMenu)this.f_97732_).ready()) {
         // Sends button 0 with this menu's container id, which the server routes to
         // ThaumaturgeMenu.m_6366_.
         this.f_96541_.f_91072_.m_105208_(((ThaumaturgeMenu)this.f_97732_).f_38840_, 0);
         // Pitch is 0.95 plus a random float scaled by 0.1.
         this.f_96541_.f_91074_.m_5496_((SoundEvent)TCSounds.PECH_DICE.get(), 0.5F, 0.95F + this.f_96541_.f_91073_.f_46441_.m_188501_() * 0.1F);
         return true;
      } else {
         return super.m_6375_(x, y, button);
      }
   }
}
