/*
 * Alumentum, the explosive alchemical fuel: thrown by hand or shot from a dispenser, it flies as
 * an AlumentumEntity and bursts where it lands. setup registers the dispenser behaviour during
 * common setup.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.Position;
import net.minecraft.core.dispenser.AbstractProjectileDispenseBehavior;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Throwing consumes one lump per use; dispensers fire it through the behaviour registered in
 * setup.
 */
public class AlumentumItem extends Item {
    public AlumentumItem() {
        // Stacks hold at most 16 lumps.
        super(new Item.Properties().m_41487_(16));
    }

    public static void setup(FMLCommonSetupEvent event) {
        // Queued to run on the main thread after parallel setup rather than being registered
        // straight from the event.
        event.enqueueWork(() -> DispenserBlock.m_52672_(TCItems.ALUMENTUM.get(), new AbstractProjectileDispenseBehavior() {
            @Override
            protected Projectile m_6895_(Level level, Position position, ItemStack stack) {
                // Dispensed lumps have no shooter; the base behaviour aims and launches the entity
                // from the dispenser's output position and uses up one item.
                AlumentumEntity entity = new AlumentumEntity(TCEntities.ALUMENTUM.get(), level);
                entity.m_6034_(position.m_7096_(), position.m_7098_(), position.m_7094_());
                return entity;
            }
        }));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            AlumentumEntity entity = new AlumentumEntity(level, player);
            // Launched along the player's view with speed 0.75 and inaccuracy 1.0.
            entity.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 0.75F, 1.0F);
            level.m_7967_(entity);
        }
        // Creative players keep the lump. The count drops on both sides so the client's stack
        // matches the server's.
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
