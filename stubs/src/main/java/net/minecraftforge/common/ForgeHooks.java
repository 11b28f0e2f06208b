// Stand-in for Forge's ForgeHooks: the furnace fuel lookup, the block right-click event and loot table reading; called members only.
package net.minecraftforge.common;

import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;

public class ForgeHooks {
    private static final Map<Item, Integer> VANILLA_FUEL = Map.of(Items.f_42413_, 1600, Items.f_42414_, 1600, Items.f_42585_, 2400, Items.f_42448_, 20000, Items.f_42395_, 100, Items.f_41837_, 300);

    /** Reads a loot table from its JSON and names it (a custom table, as the code loads it: no load event). */
    public static net.minecraft.world.level.storage.loot.LootTable loadLootTable(com.google.gson.Gson gson, net.minecraft.resources.ResourceLocation name,
            com.google.gson.JsonElement data, boolean custom) {
        var table = gson.fromJson(data, net.minecraft.world.level.storage.loot.LootTable.class);
        if (table != null) table.setLootTableId(name);
        return table;
    }

    /** Posts the right-click on a block; listeners may cancel it or deny the block's or the item's use. */
    public static net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock onRightClickBlock(net.minecraft.world.entity.player.Player player,
            net.minecraft.world.InteractionHand hand, net.minecraft.core.BlockPos pos, net.minecraft.world.phys.BlockHitResult hitVec) {
        var event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock(player, hand, pos, hitVec);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /** Ticks the stack burns for: the item's own answer, else the vanilla fuel table, else 0. */
    public static int getBurnTime(ItemStack stack, RecipeType<?> type) {
        if (stack.m_41619_()) return 0;
        int own = stack.m_41720_().getBurnTime(stack, type);
        return own >= 0 ? own : VANILLA_FUEL.getOrDefault(stack.m_41720_(), 0);
    }
}
