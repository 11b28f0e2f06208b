/*
 * The wand's focus radial: opened by the change-focus key for the hand holding a casting wand, it
 * asks the server for the foci the player carries and lays them out on a circle around the centre
 * of the screen, with an empty slot that takes the focus off. Clicking an entry, or releasing the
 * key over one, sends the choice and closes the radial. A reply for another hand is ignored.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.network.FocusChangePacket;
import me.evrimex.thaumacont.base.network.FocusListReply;
import me.evrimex.thaumacont.base.network.FocusListRequest;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class FocusRadialScreen extends Screen {
    /** Radius of the circle of foci, in GUI pixels. */
    private static final int RADIUS = 50;
    private final InteractionHand hand;
    private final List<ItemStack> foci = new ArrayList<>();

    private FocusRadialScreen(InteractionHand hand) {
        super(Component.m_237115_("key.thaumacontinuum.change_focus"));
        this.hand = hand;
    }

    public static void open(InteractionHand hand) {
        Minecraft.m_91087_().m_91152_(new FocusRadialScreen(hand));
        TCNetwork.CHANNEL.sendToServer(new FocusListRequest(hand));
    }

    public static void receive(FocusListReply packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.m_91403_() == null || minecraft.m_91403_().m_104910_() != source) return;
        if (minecraft.f_91080_ instanceof FocusRadialScreen screen && screen.hand == packet.hand()) {
            screen.foci.clear();
            screen.foci.add(ItemStack.f_41583_);
            screen.foci.addAll(packet.foci());
        }
    }

    /** The entry under the mouse, or -1. */
    private int hovered(double mouseX, double mouseY) {
        if (foci.isEmpty()) return -1;
        double dx = mouseX - f_96543_ / 2.0, dy = mouseY - f_96544_ / 2.0;
        if (dx * dx + dy * dy < 16 * 16) return -1;
        double angle = Math.atan2(dy, dx) + Math.PI / 2 + Math.PI / foci.size();
        int index = (int) Math.floor((angle < 0 ? angle + 2 * Math.PI : angle) / (2 * Math.PI / foci.size()));
        return index % foci.size();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int index = hovered(mouseX, mouseY);
        if (index >= 0) {
            TCNetwork.CHANNEL.sendToServer(new FocusChangePacket(hand, foci.get(index)));
            m_7379_();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int selected = hovered(mouseX, mouseY);
        for (int i = 0; i < foci.size(); i++) {
            double angle = 2 * Math.PI * i / foci.size() - Math.PI / 2;
            int x = (int) (f_96543_ / 2 + Math.cos(angle) * RADIUS) - 8, y = (int) (f_96544_ / 2 + Math.sin(angle) * RADIUS) - 8;
            if (i == selected) graphics.m_280509_(x - 2, y - 2, x + 18, y + 18, 0x60FFFFFF);
            if (!foci.get(i).m_41619_()) graphics.m_280480_(foci.get(i), x, y);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
