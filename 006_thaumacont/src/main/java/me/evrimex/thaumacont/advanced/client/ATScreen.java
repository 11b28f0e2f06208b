/*
 * The screen of the node modifier and wandbench menus: the menu's slots on a plain panel and one
 * button a menu action (the node modifier's three operations, the wandbench's upgrade), each
 * sending its button id to the server menu.
 */
package me.evrimex.thaumacont.advanced.client;

import java.util.List;

import me.evrimex.thaumacont.advanced.NodeModifierMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ATScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    public ATScreen(T menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Override protected void m_7856_() {
        super.m_7856_();
        List<String> actions = f_97732_ instanceof NodeModifierMenu ? List.of("brighten", "calm", "enlarge") : List.of("upgrade");
        for (int i = 0; i < actions.size(); i++) {
            int id = i;
            m_142416_(Button.m_253074_(Component.m_237115_("thaumacont_advanced.action." + actions.get(i)), button -> {
                if (f_96541_.f_91072_ != null) f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
            }).m_252987_(f_97735_ + 8 + i * 54, f_97736_ + 58, 52, 18).m_253136_());
        }
    }

    @Override protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
    }
}
