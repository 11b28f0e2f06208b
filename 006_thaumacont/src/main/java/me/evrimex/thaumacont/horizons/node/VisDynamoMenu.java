/*
 * The vis dynamo's menu: no slots, only the dynamo's stored energy as a data slot pair (low and
 * high 16 bits).
 */
package me.evrimex.thaumacont.horizons.node;

import me.evrimex.thaumacont.base.content.MenuBlockEntities;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;

public final class VisDynamoMenu extends AbstractContainerMenu {
    public final VisDynamoEntity dynamo;
    private final ContainerData data;

    public VisDynamoMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        // Used on the client. The buffer written when the screen was opened goes to
        // MenuBlockEntities.resolve, together with the dynamo block and a constructor, which
        // yields the VisDynamoEntity this menu reads.
        this(id, inventory, MenuBlockEntities.resolve(inventory, buffer, VisDynamoEntity.class, Horizons.VIS_DYNAMO.get(), VisDynamoEntity::new));
    }

    public VisDynamoMenu(int id, Inventory inventory, VisDynamoEntity dynamo) {
        super(Horizons.VIS_DYNAMO_MENU.get(), id);
        this.dynamo = dynamo;
        this.data = new ContainerData() {
            // Data slots carry only 16 bits each, so the int energy is split in two. Index 0 holds
            // the low half, and index 1 holds the high half shifted down without sign. For
            // example, 70000 is sent as 4464 and 1.
            @Override public int m_6413_(int index) { return index == 0 ? dynamo.energy() & 0xFFFF : dynamo.energy() >>> 16; }
            @Override public void m_8050_(int index, int value) { }
            @Override public int m_6499_() { return 2; }
        };
        m_38884_(data);
    }

    /**
     * Rebuilds the int from the two halves: 4464 | 1 << 16 gives 70000 again. The shift binds
     * tighter than the or.
     */
    public int energy() { return data.m_6413_(0) | data.m_6413_(1) << 16; }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays open while the dynamo is not removed and the player is within 8 blocks of
        // the block's centre, since 64 is that distance squared.
        return !dynamo.m_58901_() && player.m_20238_(net.minecraft.world.phys.Vec3.m_82512_(dynamo.m_58899_())) <= 64.0;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // With no slots there is nothing to move, so quick-move always returns the empty stack.
        return ItemStack.f_41583_;
    }
}
