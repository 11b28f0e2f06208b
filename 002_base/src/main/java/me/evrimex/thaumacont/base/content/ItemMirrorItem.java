/*
 * The item form of a magic mirror, and the hand mirror. A mirror is linked to another mirror's
 * place (dimension and position, kept under "Destination"); a linked mirror shows it (legacy
 * metadata 1). writeDestination and readDestination keep a place in any tag. The hand mirror is
 * linked by using it on an item mirror, and opens its screen, which sends items through the mirror it is linked to.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.network.NetworkHooks;

public class ItemMirrorItem extends BlockItem {
    public ItemMirrorItem(Block block) {
        super(block, new Item.Properties().m_41487_(1));
    }

    public static void writeDestination(CompoundTag tag, GlobalPos pos, String name) {
        CompoundTag destination = new CompoundTag();
        destination.m_128359_("Dimension", pos.m_122640_().m_135782_().toString());
        destination.m_128356_("Pos", pos.m_122646_().m_121878_());
        if (!name.isEmpty()) destination.m_128359_("Name", name);
        tag.m_128365_("Destination", destination);
    }

    /** The place a tag names, or null when it holds none or an unreadable one. */
    public static GlobalPos readDestination(CompoundTag tag) {
        if (tag == null || !tag.m_128425_("Destination", Tag.TAG_COMPOUND)) return null;
        CompoundTag destination = tag.m_128469_("Destination");
        ResourceLocation dimension = ResourceLocation.m_135820_(destination.m_128461_("Dimension"));
        if (dimension == null || !destination.m_128441_("Pos")) return null;
        return GlobalPos.m_122643_(ResourceKey.m_135785_(Registries.f_256858_, dimension), BlockPos.m_122022_(destination.m_128454_("Pos")));
    }

    /** 1 for a linked mirror, 0 otherwise. */
    public static int legacyMetadata(ItemStack stack) {
        return readDestination(stack.m_41783_()) != null ? 1 : 0;
    }

    /** The hand mirror: using it on an item mirror links it there; using it opens the hand mirror screen. */
    public static class HandMirror extends Item {
        public HandMirror() {
            super(new Item.Properties().m_41487_(1));
        }

        @Override
        public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) {
            Level level = context.m_43725_();
            if (!(level.m_7702_(context.m_8083_()) instanceof ItemMirrorBlockEntity)) return net.minecraft.world.InteractionResult.PASS;
            writeDestination(context.m_43722_().m_41784_(), GlobalPos.m_122643_(level.m_46472_(), context.m_8083_()), "");
            return net.minecraft.world.InteractionResult.m_19078_(level.f_46443_);
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            if (player instanceof ServerPlayer server) {
                NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, opener) -> new HandMirrorMenu(id, inventory, hand),
                        Component.m_237115_("item.thaumacontinuum.hand_mirror")), buffer -> buffer.m_130068_(hand));
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
    }
}
