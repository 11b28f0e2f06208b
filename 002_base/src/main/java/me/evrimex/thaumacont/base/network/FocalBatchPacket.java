/*
 * Presses several buttons of the player's open menu at once (id 40), as the focal manipulator's
 * screen does when it asks for a batch of upgrades: each button goes to the menu's m_6366_ in
 * order, as long as the menu is still the one the screen showed and still valid.
 */
package me.evrimex.thaumacont.base.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public record FocalBatchPacket(int menuId, List<Integer> buttons) {
    public FocalBatchPacket { buttons = List.copyOf(buttons); if (buttons.size() > 64) throw new IllegalArgumentException("Too many focal buttons"); }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130130_(menuId).m_130130_(buttons.size());
        for (int button : buttons) buffer.m_130130_(button);
    }

    public static FocalBatchPacket decode(FriendlyByteBuf buffer) {
        int menuId = buffer.m_130242_(), count = buffer.m_130242_();
        if (count < 0 || count > 64) throw new IllegalArgumentException("Invalid focal button count");
        List<Integer> buttons = new ArrayList<>(count);
        for (int index = 0; index < count; index++) buttons.add(buffer.m_130242_());
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing focal batch data");
        return new FocalBatchPacket(menuId, buttons);
    }

    public void handle(ServerPlayer player) {
        if (player == null || player.m_5833_()) return;
        AbstractContainerMenu menu = player.f_36096_;
        if (menu.f_38840_ != menuId || !menu.m_6875_(player)) return;
        boolean changed = false;
        for (int button : buttons) changed |= menu.m_6366_(player, button);
        if (changed) menu.m_38946_();
    }
}
