/*
 * The crafting focus: cast from a wand, it opens portable arcane crafting paid from that wand
 * (PortableCraftingMenu). Its upgrades are the base frugal and Automagy's transposing
 * (declared in data/thaumacont_automagy/thaumacontinuum/focus_upgrades.json); has tells whether a
 * focus carries one by its name.
 */
package me.evrimex.thaumacont.automagy.content;

import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public final class CraftingFocusItem extends WandFocusItem {
    /** Whether the focus carries the Automagy upgrade of that name, e.g. "transposing". */
    public static boolean has(ItemStack focus, String name) {
        if (!(focus.m_41720_() instanceof CraftingFocusItem item)) return false;
        for (int id : item.upgrades(focus)) {
            FocusUpgrade upgrade = FocusUpgrade.byId(id);
            if (upgrade != null && upgrade.key.equals("thaumacont_automagy:" + name)) return true;
        }
        return false;
    }

    @Override
    public int color(ItemStack focus) {
        return 0xC0A060;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        return Map.of();
    }

    @Override
    public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) {
        return rank < 1 || rank > RANKS ? List.of() : List.of(FocusUpgrade.FRUGAL, FocusUpgrade.require("thaumacont_automagy:transposing"));
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        if (player instanceof ServerPlayer server) {
            int slot = hand == InteractionHand.MAIN_HAND ? server.m_150109_().f_35977_ : 40;
            NetworkHooks.openScreen(server, new SimpleMenuProvider(
                    (id, inventory, opener) -> new PortableCraftingMenu(id, inventory, slot),
                    wand.m_41786_()), buffer -> buffer.m_130130_(slot));
        }
        return InteractionResultHolder.m_19090_(wand);
    }
}
