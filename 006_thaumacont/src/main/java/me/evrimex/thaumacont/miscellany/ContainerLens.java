/*
 * Lets a player aim the item at a block entity that exposes an item inventory and, while they keep
 * using it, feeds that inventory's distinct items to StoredItemScanning.scan. Using the item on
 * the server resolves a Target along a five-unit ray and stores a Session in SESSIONS, keyed by
 * player. Each m_5929_ call re-resolves the target and checks it against the session. On due ticks
 * it lets the session's Survey report a few unseen items, sending a ScanEffectPacket when any were
 * found. Both end callbacks remove the player's session.
 */
package me.evrimex.thaumacont.miscellany;

import it.unimi.dsi.fastutil.Hash;
import it.unimi.dsi.fastutil.objects.ObjectOpenCustomHashSet;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.research.StoredItemScanning;
import me.evrimex.thaumacont.base.network.ScanEffectPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

public final class ContainerLens extends Item
{
    /**
     * Pairs a block entity with the handler that reads its slots. A Session keeps only the entity,
     * so the handler is looked up again on every check.
     */
    private record Target(BlockEntity entity, IItemHandler inventory) {}

    /**
     * Per-player scan state: the block entity and the exact tool stack instance that started it,
     * the game time at start (used to schedule passes) and the Survey holding progress.
     */
    private static final class Session
    {
        final BlockEntity target;
        final ItemStack tool;
        final long start;
        final Survey survey = new Survey();

        Session(Target target, ItemStack tool, long tick)
        {
            this.target = target.entity;
            this.tool = tool;
            start = tick;
        }
    }

    /**
     * Hashes on m_41720_ and m_41783_ only, so count never affects set membership; null hashes to
     * 0. Equality is identity or ItemStack.m_150942_, so two nulls match and a null never matches
     * a stack.
     */
    private static final Hash.Strategy<ItemStack> HASH = new Hash.Strategy<ItemStack>()
    {
        public int hashCode(ItemStack stack) { return stack == null ? 0 : Objects.hash(stack.m_41720_(), stack.m_41783_()); }
        public boolean equals(ItemStack left, ItemStack right)
        {
            return left == right || left != null && right != null && ItemStack.m_150942_(left, right);
        }
    };
    /**
     * Holds one session per player; a new use replaces the old one. Weak keys let a player object
     * drop out once nothing else references it.
     */
    private static final Map<ServerPlayer, Session> SESSIONS = new WeakHashMap<>();

    public ContainerLens() { super(new Item.Properties().m_41487_(1)); }

    @Override public int m_8105_(ItemStack stack) { return 72000; }
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.SPYGLASS; }

    /**
     * Each guard returns empty, so callers treat any failed check (player state, missed ray,
     * position checks, removed entity, refused container access, no handler) as "no target".
     */
    private static Optional<Target> target(ServerPlayer p)
    {
        if (p.m_5833_() || !p.m_6084_()) return Optional.empty();
        var level = p.m_284548_();
        var start = p.m_146892_();
        // End point is the start moved 5.0 along the m_20154_ vector, limiting reach to five
        // units.
        var end = start.m_82549_(p.m_20154_().m_82490_(5.0));
        var hit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, p));
        if (hit.m_6662_() != HitResult.Type.BLOCK || !level.m_46805_(hit.m_82425_()) ||
            !level.m_7966_(p, hit.m_82425_())) return Optional.empty();

        var be = level.m_7702_(hit.m_82425_());
        if (be == null || be.m_58901_()) return Optional.empty();
        if (be instanceof BaseContainerBlockEntity box && !box.m_7525_(p)) return Optional.empty();
        if (be instanceof Container container && !container.m_6542_(p)) return Optional.empty();

        // The capability is requested for the face the ray hit, so sided inventories expose what
        // that face offers.
        IItemHandler handler = be.getCapability(ForgeCapabilities.ITEM_HANDLER, hit.m_82434_())
            .orElse(null);
        // Plain containers without the capability are wrapped directly
        if (handler == null && be instanceof Container container) handler = new InvWrapper(container);

        return handler == null ? Optional.empty() : Optional.of(new Target(be, handler));
    }

    @Override public InteractionResult m_6225_(UseOnContext context)
    {
        if (context.m_43723_() == null) return InteractionResult.PASS;
        // Block clicks are forwarded to the same path as using in air, so both start a session
        // identically.
        return m_7203_(context.m_43725_(), context.m_43723_(), context.m_43724_()).m_19089_();
    }
    @Override public boolean doesSneakBypassUse(ItemStack stack, LevelReader level, BlockPos pos, Player player)
    {
        return true;
    }
    @Override public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context)
    {
        return m_6225_(context);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
    {
        var stack = player.m_21120_(hand);
        // Only the server resolves a target. The client skips to m_6672_ unconditionally, and the
        // server alone decides whether a session exists.
        if (player instanceof ServerPlayer sp)
        {
            var target = target(sp);
            if (target.isEmpty()) return InteractionResultHolder.m_19098_(stack);
            SESSIONS.put(sp, new Session(target.get(), stack, level.m_46467_()));
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining)
    {
        if (!(entity instanceof ServerPlayer p)) return;
        var session = SESSIONS.get(p);
        var t = target(p).orElse(null);
        // The session ends as soon as the player looks away or swaps the lens
        if (session == null || t == null || t.entity != session.target || stack != session.tool)
        {
            SESSIONS.remove(p);
            p.m_5810_();
            return;
        }
        // Example: session started at 100; at 120 elapsed is 20 and a pass runs, at 123 none does,
        // at 125 the next one runs.
        long elapsed = level.m_46467_() - session.start;
        if (!Survey.due(elapsed)) return;
        int count = session.survey.scan(t.inventory, unit -> StoredItemScanning.scan(p, unit));
        // Effects are sent only when this pass reported at least one new item and the PARTICLES
        // setting is on.
        if (count > 0 && Miscellany.PARTICLES.get())
            TCNetwork.send(p, new ScanEffectPacket(level.m_46472_().m_135782_(), Vec3.m_82528_(t.entity.m_58899_()), 12, true));
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remaining)
    {
        // Both ways of stopping use clear the session, so a later m_5929_ call finds none and
        // stops immediately.
        if (entity instanceof ServerPlayer p) SESSIONS.remove(p);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity)
    {
        if (entity instanceof ServerPlayer p) SESSIONS.remove(p);
        return stack;
    }

    /**
     * Lives as long as its Session, so an item reported once is not reported again when its slot
     * is revisited, and the cursor resumes where the last pass stopped.
     */
    static final class Survey
    {
        private final Set<ItemStack> seen = new ObjectOpenCustomHashSet<>(HASH);
        private int cursor;

        // First scan after one second, then every five ticks
        static boolean due(long elapsed) { return elapsed >= 20L && (elapsed - 20L) % 5L == 0L; }

        // Walks the inventory from the last position, reporting at most five unseen stacks per pass
        int scan(IItemHandler inventory, Consumer<ItemStack> scan)
        {
            // Examines at most min(128, slots) slots and stops early after five new items. With
            // zero slots the loop never runs. Example: 27 slots with cursor at 25 visits 25, 26,
            // 0, 1 and onward.
            int slots = inventory.getSlots(), count = 0, checked = 0;
            while (checked++ < Math.min(128, slots) && count < 5)
            {
                // Wrapping before each read also resets a cursor left past the end after the
                // inventory shrank.
                if (cursor >= slots) cursor = 0;
                var unit = inventory.getStackInSlot(cursor++).m_255036_(1);
                // Empty slots are skipped. Because the set's hash ignores count, stacks of the
                // same item and tag in different slots are reported once.
                if (!unit.m_41619_() && seen.add(unit))
                {
                    scan.accept(unit);
                    count++;
                }
            }
            return count;
        }
    }
}
