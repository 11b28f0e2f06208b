/*
 * Runs the builder focus's placements on the server. A cast queues a plan (positions with the block
 * state and materials each needs) for its caster; every server tick each queue places up to the
 * configured rate of blocks, paying each block's materials from the caster's inventory or, failing
 * that, from the focus's ender link, and the focus's vis cost from the wand. Creative casters pay
 * nothing. A position that is no longer replaceable is skipped; a block that cannot be paid for is
 * reported to the caster in one Missing message when the queue ends.
 */
package me.evrimex.thaumacont.futures.foci;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_futures")
public final class BuilderPlacements {
    /** What one position needs: the state to place and the stacks it costs. */
    public record Piece(BlockState state, List<ItemStack> materials) {}

    private record Queue(ServerPlayer player, InteractionHand hand, ItemStack wand, Deque<Map.Entry<BlockPos, Piece>> pieces,
                         boolean blueprint, Map<BuilderNetwork.Material, Integer> missing, ServerLevel level) {}

    private static final List<Queue> QUEUES = new ArrayList<>();

    /** A stack can be built with when it is a block item whose block passes allowed. */
    public static boolean allowed(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() instanceof BlockItem item && allowed(item.m_40614_().m_49966_());
    }

    /** Air and blocks with a block entity are never placed. */
    public static boolean allowed(BlockState state) {
        return !state.m_60795_() && !state.m_155947_();
    }

    /** What a placement may overwrite, by the server's builder.replace setting. */
    public static boolean replaceable(BlockState state) {
        return switch (BuilderConfig.REPLACE.get()) {
            case "any" -> state.m_60795_() || allowed(state);
            case "replaceable" -> state.m_60795_() || state.m_247087_();
            default -> state.m_60795_();
        };
    }

    /** Queues one material block for each selected position, in the state it would be placed in. */
    public static void enqueue(ServerPlayer player, InteractionHand hand, ItemStack wand, BlockHitResult hit, List<BlockPos> selection, ItemStack material) {
        var block = ((BlockItem) material.m_41720_()).m_40614_();
        Map<BlockPos, Piece> plan = new LinkedHashMap<>();
        for (BlockPos pos : selection) {
            var context = new BlockPlaceContext(player, hand, material, new BlockHitResult(Vec3.m_82512_(pos), hit.m_82434_(), pos, false));
            BlockState state = block.m_5573_(context);
            plan.put(pos, new Piece(state == null ? block.m_49966_() : state, List.of(material.m_255036_(1))));
        }
        plan(player, hand, wand, hit.m_82434_(), plan, false);
    }

    public static void plan(ServerPlayer player, InteractionHand hand, ItemStack wand, Direction face, Map<BlockPos, Piece> plan, boolean blueprint) {
        if (plan.isEmpty()) return;
        QUEUES.add(new Queue(player, hand, wand, new ArrayDeque<>(plan.entrySet()), blueprint, new LinkedHashMap<>(), player.m_284548_()));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        for (Iterator<Queue> it = QUEUES.iterator(); it.hasNext(); ) {
            Queue queue = it.next();
            if (queue.player().m_284548_() != queue.level()) queue.pieces().clear();
            int rate = queue.blueprint() ? BuilderConfig.BLUEPRINT_RATE.get() : BuilderConfig.RATE.get();
            for (int placed = 0; placed < rate && !queue.pieces().isEmpty(); ) {
                if (place(queue, queue.pieces().poll())) placed++;
            }
            if (queue.pieces().isEmpty() || queue.player().m_213877_()) {
                it.remove();
                if (!queue.missing().isEmpty())
                    BuilderNetwork.send(queue.player(), new BuilderNetwork.Missing(
                            queue.missing().keySet().stream().map(BuilderNetwork.Material::stack).toList(),
                            List.copyOf(queue.missing().values())));
            }
        }
    }

    /** Places one piece; false when nothing was placed. */
    private static boolean place(Queue queue, Map.Entry<BlockPos, Piece> entry) {
        var player = queue.player();
        var level = player.m_284548_();
        BlockPos pos = entry.getKey();
        Piece piece = entry.getValue();
        BlockState current = level.m_8055_(pos);
        if (current == piece.state() || !replaceable(current) || !level.m_7966_(player, pos)) return false;
        if (!player.m_7500_()) {
            if (!(queue.wand().m_41720_() instanceof CastingWandItem wand)) return false;
            var focus = WandFocusItem.attached(queue.wand());
            if (!available(player, focus, piece.materials())) {
                piece.materials().forEach(item -> queue.missing().merge(BuilderNetwork.Material.of(item), item.m_41613_(), Integer::sum));
                return false;
            }
            if (!wand.consumeForPlayer(queue.wand(), player, ((WandFocusItem) focus.m_41720_()).costs(focus), false, false, true)) {
                queue.pieces().clear();
                return false;
            }
            piece.materials().forEach(item -> take(player, focus, item));
        }
        level.m_46597_(pos, piece.state());
        return true;
    }

    private static boolean available(ServerPlayer player, ItemStack focus, List<ItemStack> materials) {
        var source = BuilderLink.remote(player, focus);
        for (ItemStack item : materials) {
            int held = count(player, item);
            if (held < item.m_41613_() && (source == null || held + source.extract(item, item.m_41613_() - held, true) < item.m_41613_()))
                return false;
        }
        return true;
    }

    private static int count(ServerPlayer player, ItemStack item) {
        int total = 0;
        var inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++)
            if (ItemStack.m_150942_(inventory.m_8020_(i), item)) total += inventory.m_8020_(i).m_41613_();
        return total;
    }

    private static void take(ServerPlayer player, ItemStack focus, ItemStack item) {
        int left = item.m_41613_();
        var inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_() && left > 0; i++) {
            var stack = inventory.m_8020_(i);
            if (!ItemStack.m_150942_(stack, item)) continue;
            int taken = Math.min(left, stack.m_41613_());
            stack.m_41774_(taken);
            left -= taken;
        }
        var source = BuilderLink.remote(player, focus);
        if (left > 0 && source != null) source.extract(item, left, false);
    }

    private BuilderPlacements() {}
}
