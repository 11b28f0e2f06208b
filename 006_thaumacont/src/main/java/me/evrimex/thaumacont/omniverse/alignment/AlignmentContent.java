/*
 * The alignment devices and their crystal: the alignment core, positive and negative pedestals
 * (each also as a stacked pedestal that counts twice) and the aligned crystal. Used with an item
 * in hand, the core looks up the item's alignment recipe (AlignmentDefinitions), counts the
 * pedestals within three blocks and, when there are enough of both kinds, turns one item into the
 * result. While the alignment group is switched off the devices stay but the core makes nothing.
 */
package me.evrimex.thaumacont.omniverse.alignment;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;
import me.evrimex.thaumacont.omniverse.ThaumicOmniverse;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AlignmentContent
{
    /**
     * Only the five alignment blocks go in this register. The crystal and all block items go in
     * ThaumicOmniverse.ITEMS instead.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ThaumicOmniverse.MOD_ID);
    public static final RegistryObject<Block> CORE = BLOCKS.register("alignment_core", () -> new CoreBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    /**
     * The pedestals are plain blocks with no behaviour of their own; weight and the core's scan
     * are what give them meaning.
     */
    public static final RegistryObject<Block> POSITIVE_PEDESTAL = pedestal("positive_pedestal");
    public static final RegistryObject<Block> NEGATIVE_PEDESTAL = pedestal("negative_pedestal");
    public static final RegistryObject<Block> STACK_POSITIVE_PEDESTAL = pedestal("stack_positive_pedestal");
    public static final RegistryObject<Block> STACK_NEGATIVE_PEDESTAL = pedestal("stack_negative_pedestal");
    public static final RegistryObject<Item> ALIGNED_CRYSTAL = ThaumicOmniverse.ITEMS.register("aligned_crystal", () -> new Item(new Item.Properties()));

    private AlignmentContent() {}

    private static RegistryObject<Block> pedestal(String name)
    {
        return BLOCKS.register(name, () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    }

    /**
     * Adds a block item for each of the five blocks, named by the block's registry path.
     * block.get() sits inside the supplier because the blocks do not exist until registration
     * runs. The BLOCKS register is then attached to the given bus.
     */
    public static void register(IEventBus bus)
    {
        for (RegistryObject<Block> block : new RegistryObject[]{CORE, POSITIVE_PEDESTAL, NEGATIVE_PEDESTAL, STACK_POSITIVE_PEDESTAL, STACK_NEGATIVE_PEDESTAL})
            ThaumicOmniverse.ITEMS.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties()));
        BLOCKS.register(bus);
    }

    /** Pedestal weight of a block toward one side: 1 for a pedestal, 2 for a stacked one. */
    static int weight(Block block, boolean positive)
    {
        // Example: a stack_positive_pedestal gives 2 toward positive and 0 toward negative, and a
        // negative_pedestal gives 0 toward positive and 1 toward negative. Any other block gives 0
        // to both.
        if (block == (positive ? POSITIVE_PEDESTAL : NEGATIVE_PEDESTAL).get()) return 1;
        return block == (positive ? STACK_POSITIVE_PEDESTAL : STACK_NEGATIVE_PEDESTAL).get() ? 2 : 0;
    }

    static class CoreBlock extends Block
    {
        CoreBlock(BlockBehaviour.Properties properties) { super(properties); }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
        {
            ItemStack held = player.m_21120_(hand);
            // An empty hand never looks up a recipe. An item with no alignment definition falls
            // through to PASS.
            AlignmentDefinitions.Definition definition = held.m_41619_() ? null : AlignmentDefinitions.find(held);
            if (definition == null) return InteractionResult.PASS;
            // The client answers SUCCESS and stops there; only the server counts pedestals,
            // consumes the item and sends messages.
            if (level.f_46443_) return InteractionResult.SUCCESS;
            // While the group is off the click is still consumed, and the paused message appears
            // on the action bar (the true flag).
            if (!RevivalFeatures.Group.ALIGNMENT.enabled())
            {
                player.m_5661_(Component.m_237115_("message.thaumacont_omniverse.alignment.paused"), true);
                return InteractionResult.CONSUME;
            }
            int positive = 0, negative = 0;
            // Scans the 7 by 7 by 7 cube centred on the core, 343 positions including the core
            // itself. Example: two positive pedestals and one stacked negative pedestal give
            // positive 2 and negative 2.
            for (BlockPos near : BlockPos.m_121940_(pos.m_7918_(-3, -3, -3), pos.m_7918_(3, 3, 3)))
            {
                Block block = level.m_8055_(near).m_60734_();
                positive += weight(block, true);
                negative += weight(block, false);
            }
            // A result id that is not registered yields null. It is reported as unaligned, so the
            // item is not used up.
            Item result = ForgeRegistries.ITEMS.getValue(definition.result());
            if (positive < definition.positive() || negative < definition.negative() || result == null)
            {
                // The message shows the counts found, so the player can see how many pedestals are
                // missing.
                player.m_5661_(Component.m_237110_("message.thaumacont_omniverse.alignment.unaligned", positive, negative), true);
                return InteractionResult.CONSUME;
            }
            // Exactly one input item is used per click. The result goes into the inventory; if
            // adding fails, a separate new stack is dropped at the player.
            held.m_41774_(1);
            if (!player.m_150109_().m_36054_(new ItemStack(result))) player.m_36176_(new ItemStack(result), false);
            return InteractionResult.CONSUME;
        }
    }
}
