/*
 * The aspect port's menu: no slots, only the port it shows and its six side buttons (button ids
 * are direction ordinals). On the client the port is the one at the position the server sent.
 */
package me.evrimex.thaumacont.futures.compat.machinery;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class AspectPortMenu extends AbstractContainerMenu {
    public final AspectPort port;

    public AspectPortMenu(int id, Inventory inventory, FriendlyByteBuf extra) {
        this(id, (AspectPort) Minecraft.m_91087_().f_91073_.m_7702_(extra.m_130135_()));
    }

    public AspectPortMenu(int id, AspectPort port) {
        super(MachineryContent.PORT_MENU.get(), id);
        this.port = port;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        if (id < 0 || id >= 6) return false;
        port.toggle(Direction.values()[id]);
        return true;
    }

    @Override
    public boolean m_6875_(Player player) {
        return !port.m_58901_() && player.m_20238_(net.minecraft.world.phys.Vec3.m_82512_(port.m_58899_())) <= 64;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
