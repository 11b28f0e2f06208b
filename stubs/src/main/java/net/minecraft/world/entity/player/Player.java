// Stand-in for Minecraft's Player: a living entity with a profile, an inventory, abilities and an open menu; called members only.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /** The player's own inventory screen; the open menu falls back to it when a container closes. */
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    /** The last messages shown above the hotbar or in chat, newest last. */
    private final java.util.List<Component> messages = new java.util.ArrayList<>();

    public Player(Level level, BlockPos pos, float yaw, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        m_20084_(profile.getId());
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        this.f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = f_36095_;
    }

    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public abstract boolean m_5833_();

    /** Shows a message in chat or, when actionBar is true, above the hotbar. */
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    /** The messages shown to this player so far. */
    public java.util.List<Component> messages() { return messages; }

    /** Puts the stack into the inventory; what does not fit stays in the stack. */
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** mayBuild: whether the game mode lets the player change blocks. */
    public boolean m_36326_() { return abilities.f_35938_; }

    /** Drops the stack in front of the player as an item entity; null for an empty stack. */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    /** Closes the open container and returns to the inventory menu. */
    public void m_6915_() { f_36096_ = f_36095_; }
    private int containerCounter;
    /** openMenu: makes the provider's menu this player's open menu; empty when it gives none. */
    public java.util.OptionalInt m_5893_(net.minecraft.world.MenuProvider provider) {
        if (provider == null) return java.util.OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return java.util.OptionalInt.empty();
        f_36096_ = menu;
        return java.util.OptionalInt.of(containerCounter);
    }
}
