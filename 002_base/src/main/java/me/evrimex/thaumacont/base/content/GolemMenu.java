/*
 * The menu a golem opens: the golem it belongs to and the player's inventory. It stays open while
 * the golem lives within eight blocks; the button ids that change a golem's settings are those its
 * task understands (subclasses add them).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class GolemMenu extends AbstractContainerMenu {
    private final GolemEntity golem;

    public GolemMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(TCArcane.GOLEM_MENU.get(), id, inventory, opening(inventory, data));
    }
    @SuppressWarnings("unchecked")
    private static GolemEntity opening(Inventory inventory, FriendlyByteBuf data) {
        var tracked = data == null ? null : inventory.f_35978_.m_9236_().m_6815_(data.readInt());
        return tracked instanceof GolemEntity golem ? golem : new GolemEntity((EntityType<GolemEntity>) TCEntities.GOLEM.get(), inventory.f_35978_.m_9236_());
    }
    protected GolemMenu(MenuType<?> type, int id, Inventory inventory, GolemEntity golem) {
        super(type, id);
        this.golem = golem;
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 142));
    }

    public GolemEntity golem() { return golem; }
    /** How many item samples the golem's settings hold: one, and one more per order upgrade. */
    public int sampleCount() { return 1 + golem.configuration().upgrades(GolemConfiguration.ORDER); }
    @Override public boolean m_6875_(Player player) { return golem.m_6084_() && golem.m_20280_(player) <= 64; }
    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
