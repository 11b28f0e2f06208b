/*
 * Finds the scan target for what a player looks at or holds: addon handlers of ScanRegistry first,
 * then the aspect data. An item entity is scanned as its item; a scannable node as its id and
 * aspects; a block uses its explicit block aspects, else its block scan mapping, else the item it
 * drops as; a stack in a slot is scanned as an item with no place in the world.
 */
package me.evrimex.thaumacont.base.research;

import java.util.Optional;

import me.evrimex.thaumacont.base.api.research.ScanRegistry;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspects;
import me.evrimex.thaumacont.base.aspect.item.BlockAspects;
import me.evrimex.thaumacont.base.aspect.item.BlockScanTargets;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.content.ScannableNode;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Turns a looked-at entity or block, or a held stack, into a ScanTarget. Its continuity follows
 * the thing in the world, while its kind, identity, aspects and clue come from the item or block
 * data. entity and block rebuild a target made by item or blockState and change only the
 * continuity, so a dropped item or a block keeps the identity the matching stack has. entity and
 * block ask ScanRegistry before any built-in lookup.
 */
public final class ScanTargetResolver {
    private ScanTargetResolver() {}

    public static Optional<ScanTarget> entity(Entity entity) {
        Optional<ScanTarget> addon = ScanRegistry.entity(entity);
        if (addon.isPresent()) return addon;
        // An item entity keeps the stack's identity, aspects and clue, so scanning a dropped stack
        // counts as scanning that item. Only the continuity becomes the entity's UUID, so the scan
        // stops once that entity is gone.
        if (entity instanceof ItemEntity item)
            return item(item.m_32055_()).map(target -> new ScanTarget(new ScanTarget.Entity(entity.m_20148_()), target.kind(), target.identity(), target.aspects(), target.clue()));
        // Other entities become ENTITY scans remembered under their legacy identity and carry no
        // clue, so only entity and aspect triggers can hint from them.
        return EntityAspects.resolve(entity).map(base -> new ScanTarget(new ScanTarget.Entity(entity.m_20148_()),
                PlayerKnowledge.ScanKind.ENTITY, Optional.of(base.legacyIdentity()), base.aspects()));
    }

    public static Optional<ScanTarget> block(ServerLevel level, BlockPos pos) {
        Optional<ScanTarget> addon = ScanRegistry.block(level, pos);
        if (addon.isPresent()) return addon;
        BlockPos fixed = pos.m_7949_();
        // A ScannableNode block entity takes precedence over the block state and gives an OBJECT
        // target named by the node's own id.
        if (level.m_7702_(pos) instanceof ScannableNode node) return Optional.of(new ScanTarget(new ScanTarget.Block(level.m_46472_(), fixed),
                PlayerKnowledge.ScanKind.OBJECT, Optional.of(node.nodeId()), node.aspects()));
        return blockState(level.m_8055_(pos)).map(target -> new ScanTarget(new ScanTarget.Block(level.m_46472_(), fixed),
                target.kind(), target.identity(), target.aspects(), target.clue()));
    }

    public static Optional<ScanTarget> blockState(BlockState state) {
        if (state.m_60795_()) return Optional.empty();
        String id = String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
        var explicit = BlockAspects.resolve(state);
        // Explicit block aspects and a scan mapping both give the identity "block:<id>", so all
        // states of one block share a single remembered scan; for example minecraft:stone becomes
        // "block:minecraft:stone".
        if (explicit.isPresent())
            return Optional.of(new ScanTarget(new ScanTarget.Stack("block:" + id), PlayerKnowledge.ScanKind.OBJECT, Optional.of("block:" + id), explicit.get()));
        var mapped = BlockScanTargets.target(state);
        if (mapped.isPresent())
            return Optional.of(new ScanTarget(new ScanTarget.Stack("block:" + id), PlayerKnowledge.ScanKind.OBJECT,
                    Optional.of("block:" + id), BlockScanTargets.aspects(mapped.get())));
        // With neither, the block is scanned as a stack of its item, so its identity matches that
        // item scanned from a slot.
        return inventory(new ItemStack(state.m_60734_()));
    }

    public static Optional<ScanTarget> inventory(ItemStack stack) { return item(stack); }

    private static Optional<ScanTarget> item(ItemStack stack) {
        if (stack.m_41619_()) return Optional.empty();
        String identity = ScanIdentity.item(stack);
        String id = String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        // The clue matches item triggers by registry id alone, ignoring case and the scan hash, so
        // a trigger naming an item hints for any stack of it.
        ResearchRules.Clue clue = new ResearchRules.ItemClue(trigger -> trigger.key().item().equalsIgnoreCase(id));
        // A stack whose aspects do not resolve gives no target.
        return ItemStackAspects.resolve(stack).map(aspects -> new ScanTarget(new ScanTarget.Stack(identity),
                PlayerKnowledge.ScanKind.OBJECT, Optional.of(identity), aspects, Optional.of(clue)));
    }
}
