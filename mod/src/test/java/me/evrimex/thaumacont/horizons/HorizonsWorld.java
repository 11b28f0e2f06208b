/*
 * What the horizons tests share: the player's actions on the stand-in world (using an item on a
 * block, clicking a block) and a look-up of the add-on's items by name.
 */
package me.evrimex.thaumacont.horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

final class HorizonsWorld {
    private HorizonsWorld() {}

    static Item item(String name) {
        return ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(name.contains(":") ? name : "thaumacont_horizons:" + name));
    }

    static BlockHitResult hit(BlockPos pos, Direction face) {
        return new BlockHitResult(Vec3.m_82512_(pos), face, pos, false);
    }

    /** The player holds the stack and uses it on the block's face, as the game does (first the item's own first use). */
    static InteractionResult useOn(ServerPlayer player, ItemStack stack, BlockPos pos, Direction face) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        UseOnContext context = new UseOnContext(player, InteractionHand.MAIN_HAND, hit(pos, face));
        InteractionResult first = stack.m_41720_().onItemUseFirst(stack, context);
        return first != InteractionResult.PASS ? first : stack.m_41661_(context);
    }

    /** The player clicks the block with whatever they hold. */
    static InteractionResult click(ServerPlayer player, BlockPos pos) {
        return player.m_284548_().m_8055_(pos).m_60664_(player.m_284548_(), player, InteractionHand.MAIN_HAND, hit(pos, Direction.UP));
    }
}
