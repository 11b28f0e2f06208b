/*
 * The block entity of an Automagy device that holds a few stacks: base's ItemDevice (slots saved
 * with the block, dropped when it breaks) with sync, which saves and sends the block to clients.
 * A device built with a menu type opens a DeviceMenu over its slots when used.
 */
package me.evrimex.thaumacont.automagy.content;

import java.util.function.Supplier;

import me.evrimex.thaumacont.base.content.ArcaneDevices;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuConstructor;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkHooks;

public class InventoryBlockEntity extends ArcaneDevices.ItemDevice {
    private final Supplier<MenuType<DeviceMenu>> menu;

    public InventoryBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
        this(type, pos, state, slots, null);
    }

    public InventoryBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots,
                                Supplier<MenuType<DeviceMenu>> menu) {
        super(type, pos, state, slots);
        this.menu = menu;
    }

    /** Saves the block entity and sends its update tag to the players watching it. */
    public void sync() {
        changed();
    }

    @Override
    protected InteractionResult use(Player player, InteractionHand hand) {
        if (menu == null) return InteractionResult.PASS;
        return open(player, (id, inventory, opener) -> new DeviceMenu(menu.get(), id, inventory, this));
    }

    /** Opens a menu of this device; the client reads the slot count and position (DeviceMenu.client). */
    protected InteractionResult open(Player player, MenuConstructor constructor) {
        if (player instanceof ServerPlayer server) {
            NetworkHooks.openScreen(server, new SimpleMenuProvider(constructor,
                    Component.m_237115_(m_58900_().m_60734_().m_7705_())),
                    buffer -> buffer.m_130130_(m_6643_()).m_130064_(f_58858_));
        }
        return InteractionResult.m_19078_(player.m_9236_().f_46443_);
    }
}
