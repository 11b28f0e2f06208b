/*
 * Creative-only item that places an aura node next to the face it is used on and then shapes the
 * node by a "NodeType" integer in the stack tag. variants builds one stack per AuraNodeType
 * ordinal, and type reads that number back. m_6225_ generates a random node through
 * AuraNodeGeneration and then overwrites its settings, and the tooltip text also depends on type.
 */
package me.evrimex.thaumacont.gadomancy.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeGeneration;
import me.evrimex.thaumacont.base.content.AuraNodeModifier;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.gadomancy.client.CreativeNodeRenderer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class CreativeNodeItem extends Item {

    public CreativeNodeItem() {
        super(new Item.Properties());
    }

    public static AuraNodeType type(ItemStack stack) {
        // A stack with no tag is treated as id 0; tagged stacks carry the ordinal written by
        // variants.
        return AuraNodeType.fromId(stack.m_41782_() ? stack.m_41783_().m_128451_("NodeType") : 0);
    }

    public static List<ItemStack> variants(Item item) {
        var result = new ArrayList<ItemStack>();
        for (var type : AuraNodeType.values()) {
            var stack = new ItemStack(item);
            stack.m_41784_().m_128405_("NodeType", type.ordinal());
            result.add(stack);
        }
        return result;
    }

    @Override
    public String m_5524_() {
        // Borrows the aura node item's description id, so both items share one name.
        return TCItems.AURA_NODE.get().m_5524_();
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        var level = ctx.m_43725_();
        // The target is the block adjacent to the clicked face, and the method returns PASS unless
        // m_46859_ holds for that position.
        var pos = ctx.m_8083_().m_121945_(ctx.m_43719_());
        if (!level.m_46859_(pos)) {
            return InteractionResult.PASS;
        }

        // When f_46443_ is true it reports SUCCESS and generates nothing; only the other branch
        // creates a node.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        var succeeded = AuraNodeGeneration.createRandom((ServerLevel) level, pos, level.f_46441_, false, false, false);
        if (succeeded) {
            // Assumes the block entity at pos is an AuraNodeBlockEntity once generation has
            // reported success.
            var node = ((AuraNodeBlockEntity) level.m_7702_(pos));
            var type = type(ctx.m_43722_());
            // NORMAL nodes drop their random aspects and get 500 of each primal aspect in the
            // catalog, the BRIGHT modifier and their own id. Other types keep their permanent base
            // and modifier and only change type.
            if (type == AuraNodeType.NORMAL) {
                var baseVis = new AspectAmounts();
                for (var primal : TCAspects.catalog().primals()) {
                    baseVis.add(primal, 500);
                }
                node.configure(baseVis, type, AuraNodeModifier.BRIGHT, node.nodeId(), false);
            } else {
                node.editPermanent(node.permanentBase(), type, node.permanentModifier());
            }
            return InteractionResult.CONSUME;
        }
        // Also PASS when random generation reports failure, in which case no node is configured.
        return InteractionResult.PASS;
    }

    @Override
    public void m_7373_(ItemStack pStack, Level level, List<Component> pTooltip, TooltipFlag pTooltipFlag) {
        var type = type(pStack);
        var text = type == AuraNodeType.NORMAL ? "Place a huge and bright aura node" : "Place a node of type " + type.name().toLowerCase(Locale.ROOT);
        pTooltip.add(Component.m_237113_(text).m_130940_(ChatFormatting.DARK_PURPLE));
        pTooltip.add(Component.m_237113_("Creative Mode Only").m_130940_(ChatFormatting.ITALIC));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return CreativeNodeRenderer.instance();
            }
        });
    }
}
