/*
 * Trading with a pech: the offered item goes in slot 0, the pech's payment comes out in slot 1.
 * Button 0 makes the trade when the pech values the offer (PechTrades.value) and is not angry:
 * one offered item is used up and the reward drawn from the pech's kind is put in slot 1, which
 * must be empty. Closing the menu gives back what is left in both slots.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class PechMenu extends DeviceSlotsMenu {
    public static final int OFFER = 0, REWARD = 1, TRADE_BUTTON = 0;
    private final PechEntity pech;

    public PechMenu(int id, Inventory inventory, FriendlyByteBuf data) { this(id, inventory, (PechEntity) null); }
    public PechMenu(int id, Inventory inventory, PechEntity pech) {
        super(TCArcane.PECH_MENU.get(), id, new SimpleContainer(2));
        this.pech = pech;
        addDeviceSlot(OFFER, 44, 35);
        m_38897_(new Slot(device, REWARD, 116, 35) { @Override public boolean m_5857_(ItemStack stack) { return false; } });
        addPlayerSlots(inventory, 84);
    }
    @Override protected int deviceSlots() { return 2; }

    @Override public boolean m_6875_(Player player) { return pech == null || pech.m_6084_() && !pech.angry() && player.m_20280_(pech) <= 64; }

    /** Whether a trade could be made now. */
    public boolean canTrade() {
        ItemStack offer = device.m_8020_(OFFER);
        return pech != null && !pech.angry() && !offer.m_41619_() && PechTrades.value(offer) > 0 && device.m_8020_(REWARD).m_41619_();
    }

    @Override public boolean m_6366_(Player player, int id) {
        if (id != TRADE_BUTTON || !canTrade()) return false;
        ItemStack offer = device.m_8020_(OFFER);
        ItemStack reward = PechTrades.reward(pech.kind(), PechTrades.value(offer), pech.m_217043_());
        if (reward.m_41619_()) return false;
        offer.m_41774_(1);
        device.m_6836_(OFFER, offer.m_41619_() ? ItemStack.f_41583_ : offer);
        device.m_6836_(REWARD, reward);
        return true;
    }

    @Override public void m_6877_(Player player) { super.m_6877_(player); m_150411_(player, device); }
}
