/*
 * The injector holds a stack of loaded syringes ("Load"). Used, it shoots one as a syringe
 * projectile; used while sneaking, it opens its menu to load or unload syringes.
 */
package me.evrimex.thaumacont.horizons.blood;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * The load lives entirely in the injector's "Load" tag. Every change is a read with load, an edit,
 * and a write back with the two-argument load.
 */
public final class InjectorItem extends Item {
    public InjectorItem() {
        super(new Properties().m_41487_(1));
    }

    /**
     * A missing tag gives the empty stack.
     */
    public static ItemStack load(ItemStack injector) {
        return injector.m_41782_() ? ItemStack.m_41712_(injector.m_41783_().m_128469_("Load")) : ItemStack.f_41583_;
    }

    public static void load(ItemStack injector, ItemStack load) {
        // The whole stack is written, an empty one included, so unloading clears the tag's
        // contents.
        injector.m_41784_().m_128365_("Load", load.m_41739_(new CompoundTag()));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The main hand sends its selected hotbar index and the offhand sends -1. The number goes
        // into the buffer so the client's InjectorMenu finds the same stack. On the client a
        // sneaking player is not a ServerPlayer and falls through to the code below, which shoots
        // only on the server.
        if (player instanceof ServerPlayer server && player.m_6144_()) {
            int slot = hand == InteractionHand.MAIN_HAND ? player.m_150109_().f_35977_ : -1;
            NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, viewer) -> new InjectorMenu(id, inventory, slot),
                    stack.m_41786_()), buffer -> buffer.m_130130_(slot));
            return InteractionResultHolder.m_19090_(stack);
        }
        ItemStack load = load(stack);
        if (load.m_41619_()) return InteractionResultHolder.m_19100_(stack);
        if (!level.f_46443_) {
            SyringeProjectile syringe = new SyringeProjectile(player, level);
            // The projectile gets a one-item copy, which carries the "Entity" tag that the hit
            // reads.
            syringe.m_37446_(load.m_255036_(1));
            // The shot follows the player's pitch and yaw at speed 2 with inaccuracy 1.
            syringe.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.0F, 1.0F);
            level.m_7967_(syringe);
            // load returns a stack rebuilt from the tag, so shrinking it changes nothing until it
            // is written back.
            load.m_41774_(1);
            load(stack, load);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
