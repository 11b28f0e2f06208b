/*
 * Runs the infusion altar's matrix: it checks that the altar structure is valid, matches a recipe
 * from the centre pedestal and the surrounding pedestals, and then drives an InfusionProcess
 * through repeated cycles until it either commits the result or fails. The process calls back into
 * this entity through InfusionProcess.Host to drain experience and essentia, to fire instability
 * events and to finish the craft. The server tick handles validity checks, rescans of the
 * surroundings, feeding from a supply block, automatic repeats and cycle timing. Sync to clients
 * goes through changed(), which can be batched while a cycle runs. The full save holds the process
 * and repeat state, while the update tag carries only the fields the client needs for display and
 * effects.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.crafting.InfusionAltarMaterials;
import me.evrimex.thaumacont.base.api.crafting.InfusionAutomation;
import me.evrimex.thaumacont.base.api.crafting.InfusionDeviceModifiers;
import me.evrimex.thaumacont.base.api.crafting.InfusionLifecycle;
import me.evrimex.thaumacont.base.api.crafting.InfusionSupply;
import me.evrimex.thaumacont.base.api.crafting.MagicRecipeProviders;
import me.evrimex.thaumacont.base.api.wands.MagicOperationRules;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.client.InfusionIntakeEffects;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.fml.DistExecutor;

/**
 * Stays inactive until activate() is called, and a craft can only begin through start() while
 * active is set; the wand's first-use handler sequences these two steps.
 */
public class InfusionMatrixBlockEntity extends BlockEntity implements WandInteractable,
        RevealedAspectContainer, InfusionProcess.Host {
    /**
     * Holds the authoritative craft state on the server; on the client, the crafting, instability
     * and aspect getters read the synced client fields instead.
     */
    private final InfusionProcess process = new InfusionProcess();
    /**
     * pendingRepeat is captured when a craft starts and is promoted to lastRepeat only after a
     * successful commit; every failure path clears it.
     */
    private InfusionRepeat pendingRepeat;
    private InfusionRepeat lastRepeat;
    /**
     * Copied at start and saved, so that automatic repeats and the final permission check see the
     * same wand and hand that began the craft.
     */
    private ItemStack activationWand = ItemStack.f_41583_;
    private InteractionHand activationHand = InteractionHand.MAIN_HAND;

    /**
     * Builds the rule context shared by the simulated check in start() and the real check in
     * finishOnce(); it reads the activationWand and activationHand fields, so those must be set
     * before it is called.
     */
    private MagicOperationRules.Context operation(InfusionOutput output, ItemStack result,
                                                  Player player, boolean simulate) {
        return new MagicOperationRules.Context(MagicOperationRules.Kind.INFUSION,
                output.recipeId(), player, f_58857_, f_58858_, activationHand,
                activationWand, result, output.research(), Map.of(), simulate);
    }

    /**
     * Both methods are gated by the repeatInfusion config flag, and both need a recorded
     * lastRepeat, which exists only after at least one committed craft.
     */
    public boolean repeat(ServerPlayer player) {
        return TCConfig.SERVER.revival.repeatInfusion.get() && lastRepeat != null
                && lastRepeat.place(this, player);
    }

    public boolean canRepeat(ServerPlayer player) {
        return TCConfig.SERVER.revival.repeatInfusion.get() && lastRepeat != null
                && lastRepeat.canPlace(this, player);
    }
    /**
     * Set while finish() runs, so that a re-entrant finish() or start() triggered during the
     * commit returns immediately.
     */
    private boolean committing;
    private ResourceLocation repeatRecipe;
    private UUID repeatPlayer;
    private UUID activationPlayer;
    private String repeatName = "";
    private InfusionLayout previewLayout;
    /**
     * previewTick needs no sentinel test because a null previewLayout already forces the first
     * scan.
     */
    private long previewTick = Long.MIN_VALUE;
    /**
     * Checked against Long.MIN_VALUE explicitly, because the game time minus Long.MIN_VALUE
     * overflows to a negative number and would never reach the 20-tick threshold.
     */
    private long matchTick = Long.MIN_VALUE;
    private ItemStack previewCenter = ItemStack.f_41583_;
    private List<ItemStack> previewComponents = List.of();
    private boolean previewOrdered;
    private Optional<InfusionPreview.Match> previewMatch = Optional.empty();

    private InfusionLayout layout = new InfusionLayout(List.of(), 0);
    private boolean active;
    private boolean checkSurroundings = true;
    private boolean clientCrafting;
    /**
     * Prevents a second async layout scan from starting while one is still pending.
     */
    private boolean surroundingsScanInFlight;
    /**
     * While batchingSync is true, changed() only records syncPending, so that many changes inside
     * one process cycle produce a single block update afterwards.
     */
    private boolean batchingSync;
    private boolean syncPending;

    private int ticks;
    private int clientInstability;
    private int surroundingsCooldown;
    /**
     * Recomputed from the layout by adjustPlan() and previewFor(); after a load it holds a cost
     * multiplier of 1.0, because only the cycle multiplier and the instability are saved.
     */
    private InfusionDeviceModifiers.Stats deviceStats = InfusionDeviceModifiers.Stats.NONE;
    private AspectAmounts clientAspects = new AspectAmounts();

    /**
     * Short-lived visual links to positions or entities; they are pruned by expiry on both sides
     * and synced through the update tag.
     */
    private final List<Source> sources = new ArrayList<>();

    public float startUp;
    public int craftCount;

    public InfusionMatrixBlockEntity(BlockPos pos, BlockState state) {
        this(TCArcane.INFUSION_MATRIX_ENTITY.get(), pos, state);
    }

    protected InfusionMatrixBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
    /**
     * Scales each aspect cost by the device cost multiplier and rounds it up, clamped to
     * Integer.MAX_VALUE. For example, 25 with a multiplier of 0.9 gives ceil(22.5) = 23. It also
     * refreshes deviceStats, which adjustSymmetry() and cycleDelay() then read.
     */
    protected InfusionRecipe.Plan adjustPlan(InfusionRecipe.Plan plan,
        InfusionLayout layout) {
        deviceStats = InfusionDeviceModifiers.evaluate(f_58857_, f_58858_, layout);
        AspectAmounts aspects = new AspectAmounts();
        AspectAmounts original = plan.aspects();
        for (Aspect aspect : original.aspects())
            aspects.add(aspect, (int) Math.min(Integer.MAX_VALUE,
                Math.ceil(original.amount(aspect) * deviceStats.costMultiplier())));
        return new InfusionRecipe.Plan(plan.components(), aspects, plan.instability(),
            plan.xp(), plan.enchanting(), plan.output());
    }
    /**
     * Adds the device instability to the layout symmetry; Math.addExact throws ArithmeticException
     * on int overflow instead of wrapping.
     */
    protected int adjustSymmetry(int symmetry) {
        return Math.addExact(symmetry, deviceStats.instability());
    }
    /**
     * Scales the process delay and never returns less than 1, so the modulo in tick() cannot
     * divide by zero. For example, a delay of 10 with a multiplier of 0.25 gives ceil(2.5) = 3,
     * and a delay of 0 gives 1.
     */
    protected int cycleDelay(int delay) {
        return Math.max(1, (int) Math.ceil(delay * deviceStats.cycleMultiplier()));
    }
    public boolean active() {
        return active;
    }

    public Optional<InfusionRisk> riskFor(ServerPlayer player) {
        return previewFor(player).map(Preview::risk);
    }

    /**
     * Runs on the server only, and only for a player in the same level; returns empty when the
     * altar structure is invalid or the centre pedestal is missing.
     */
    public Optional<Preview> previewFor(ServerPlayer player) {
        if (f_58857_ == null || f_58857_.f_46443_ || player.m_9236_() != f_58857_) return Optional.empty();
        if (!validLocation()) return Optional.empty();
        // Rescans the layout at most once every 20 game ticks, to bound the scan cost of repeated
        // preview requests.
        if (previewLayout == null || f_58857_.m_46467_() - previewTick >= 20) {
            previewLayout = InfusionLayout.scan(f_58857_, f_58858_);
            previewTick = f_58857_.m_46467_();
        }
        if (!(loadedEntity(f_58858_.m_6625_(2)) instanceof ArcanePedestalBlockEntity center)) return Optional.empty();

        // Keeps only loaded pedestals with a non-empty slot 0, copied so that the cached
        // comparison below cannot be changed by the live inventories.
        List<ItemStack> components = previewLayout.pedestals().stream()
            .map(this::loadedEntity).filter(ArcanePedestalBlockEntity.class::isInstance)
            .map(ArcanePedestalBlockEntity.class::cast).map(p -> p.m_8020_(0))
            .filter(s -> !s.m_41619_()).map(ItemStack::m_41777_).toList();
        // During a craft, the risk comes from the running process. The checklist compares the
        // pending repeat's recorded inputs with what the pedestals hold now, and it stays empty if
        // the recipe is gone or its plan throws.
        if (crafting()) {
            List<InfusionPreview.Item> items = List.of();
            if (pendingRepeat != null) {
                Optional<InfusionRecipe> original = f_58857_.m_7465_().m_44043_(pendingRepeat.recipe())
                    .filter(InfusionRecipe.class::isInstance).map(InfusionRecipe.class::cast);
                if (original.isPresent()) {
                    try {
                        InfusionRecipe.Plan plan = original.get().plan(new InfusionRecipe.Input(
                            pendingRepeat.center(), pendingRepeat.components(), key -> true));
                        items = InfusionPreview.checklist(original.get(), plan,
                            pendingRepeat.center(), center.m_8020_(0), components);
                    } catch (IllegalArgumentException | ArithmeticException ignored) {}
                }
            }
            int environment = adjustSymmetry(previewLayout.symmetry());
            return Optional.of(new Preview(new InfusionRisk(process.recipeInstability(),
                environment, process.instability()), process.required(), environment, items));
        }

        // The recipe match is cached and recomputed only when it is 20 ticks stale, when the
        // centre item or any component differs in order or content, or when the ordered-infusion
        // setting has changed.
        boolean ordered = TCConfig.SERVER.orderedInfusion.get();
        boolean same = ItemStack.m_41728_(previewCenter, center.m_8020_(0))
            && previewComponents.size() == components.size();
        for (int i = 0; same && i < components.size(); i++)
            same = ItemStack.m_41728_(previewComponents.get(i), components.get(i));
        if (matchTick == Long.MIN_VALUE || f_58857_.m_46467_() - matchTick >= 20 || !same
            || previewOrdered != ordered) {
            previewMatch = InfusionPreview.find(f_58857_, center.m_8020_(0), components, ordered);
            previewCenter = center.m_8020_(0).m_41777_();
            previewComponents = components;
            previewOrdered = ordered;
            matchTick = f_58857_.m_46467_();
        }
        // deviceStats is evaluated against the preview layout before adjustPlan() and
        // adjustSymmetry() run, so both use the same device set.
        deviceStats = InfusionDeviceModifiers.evaluate(f_58857_, f_58858_, previewLayout);
        int environment = adjustSymmetry(previewLayout.symmetry());
        // Without a match, the Preview has a null risk, no required aspects and no items, but it
        // still reports the environment value.
        return Optional.of(previewMatch.map(match -> {
            InfusionRecipe.Plan adjusted = adjustPlan(match.plan(), previewLayout);
            return new Preview(InfusionRisk.preview(adjusted.instability(), environment),
                adjusted.aspects(), environment, match.items());
        }).orElseGet(() -> new Preview(null, new AspectAmounts(), environment, List.of())));
    }

    /**
     * On the client this returns the synced flag; on the server, and before a level is attached,
     * it asks the process.
     */
    public boolean crafting() {
        return f_58857_ != null && f_58857_.f_46443_ ? clientCrafting : process.crafting();
    }

    public int instability() {
        return f_58857_ != null && f_58857_.f_46443_ ? clientInstability : process.instability();
    }
    /**
     * Ignored on the client, outside a craft and for a zero amount, so no needless sync is sent.
     */
    public void addInstability(int amount) {
        if (f_58857_ == null || f_58857_.f_46443_ || !process.crafting() || amount == 0) return;
        process.addInstability(amount);
        changed();
    }
    public List<Source> sources() {
        return List.copyOf(sources);
    }

    /**
     * The client gets a copy of the synced amounts, so callers cannot change the cached client
     * state.
     */
    @Override
    public AspectAmounts revealedAspects() {
        return f_58857_ != null && f_58857_.f_46443_ ? clientAspects.copy() : process.remaining();
    }

    public void activate() {
        active = true;
        changed();
    }

    /**
     * Prunes expired sources every tick on both sides. The client only animates and emits intake
     * effects, while all process logic below runs on the server.
     */
    public void tick() {
        if (f_58857_ == null) return;
        ticks++;
        sources.removeIf(source -> source.expires() <= f_58857_.m_46467_());
        if (f_58857_.f_46443_) {
            tickAnimation();
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> InfusionIntakeEffects.emit(this));
            return;
        }
        // Every 10 ticks an idle, active matrix with a recorded repeat restarts the same recipe as
        // the recorded owner. This happens only while the centre pedestal is still in
        // repeat-in-place mode and the actor may act at both the matrix and the pedestal.
        if (ticks % 10 == 0 && active && !crafting() && repeatRecipe != null && repeatPlayer != null
            && f_58857_ instanceof ServerLevel world) {
            if (loadedEntity(f_58858_.m_6625_(2)) instanceof ArcanePedestalBlockEntity p && p.repeatInPlace()) {
                ServerPlayer actor = InfusionAutomation.actor(world, repeatPlayer, repeatName, f_58858_);
                if (InfusionAutomation.permitted(actor, f_58858_)
                    && InfusionAutomation.permitted(actor, p.m_58899_()))
                    start(actor, activationWand, activationHand, repeatRecipe);
            } else {
                // The centre pedestal has left repeat mode or is unloaded, so automatic repeating
                // stops until another craft records it again.
                repeatRecipe = null;
                m_6596_();
            }
        }
        if (surroundingsCooldown > 0) surroundingsCooldown--;
        // Rescans run at most every 100 ticks. The first scan, and any scan outside a ServerLevel,
        // runs synchronously, so the layout is never left empty while an async result is awaited.
        if (checkSurroundings && surroundingsCooldown <= 0 && !surroundingsScanInFlight) {
            checkSurroundings = false;
            surroundingsCooldown = 100;
            if (layout.pedestals().isEmpty() || !(f_58857_ instanceof ServerLevel serverLevel))
                layout = InfusionLayout.scan(f_58857_, f_58858_);
            else {
                surroundingsScanInFlight = true;
                InfusionLayout.scanAsync(serverLevel, f_58858_, computed -> {
                    surroundingsScanInFlight = false;
                    // An async result is dropped if this entity was removed or moved to another
                    // level in the meantime.
                    if (!m_58901_() && f_58857_ == serverLevel) layout = computed;
                });
            }
        }
        // Checks the structure every 20 ticks while crafting and every 100 ticks otherwise; if it
        // is broken, the matrix deactivates and skips the rest of the tick.
        if (ticks % (crafting() ? 20 : 100) == 0 && !validLocation()) {
            active = false;
            changed();
            return;
        }
        // Each tick, a supply block at m_6625_(3) may feed one aspect into the process; a tick
        // with a successful feed skips the cycle.
        boolean supplied = active && crafting() && loadedEntity(f_58858_.m_6625_(3))
            instanceof InfusionSupply storage
            && process.feed(aspect -> storage.supplyOne(this, aspect));
        if (supplied) m_6596_();
        if (!supplied && active && crafting()
            && ticks % Math.max(1, cycleDelay(process.delay())) == 0) {
            // Host callbacks during the cycle call changed(); batching collapses them into one
            // block update, while a cycle that requested none only marks the entity dirty.
            batchingSync = true;
            syncPending = false;
            try {
                process.cycle(f_58857_.f_46441_, this);
            } finally {
                batchingSync = false;
            }
            if (syncPending) {
                syncPending = false;
                changed();
            } else {
                m_6596_();
            }
        }
    }

    /**
     * Plays the start sound when craftCount is 0 and the loop sound every 65 counts after that.
     * Once crafting stops, craftCount is capped at 50 and falls by 2 per tick.
     */
    private void tickAnimation() {
        if (crafting()) {
            if (craftCount == 0 || craftCount % 65 == 0) {
                f_58857_.m_7785_(f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(),
                        craftCount == 0 ? TCSounds.INFUSER_START.get() : TCSounds.INFUSER.get(), SoundSource.BLOCKS,
                        0.5F, 1F, false);
            }
            craftCount++;
        } else if (craftCount > 0)
            craftCount = Math.min(50, Math.max(0, craftCount - 2));
        // startUp rises by at least 0.001 and then by 10% of itself per tick, snapping to 1 above
        // 0.999. After deactivation it decays by 10% per tick and snaps to 0 below 0.001.
        if (active && startUp != 1f) {
            startUp += Math.max(startUp / 10f, 0.001f);
            if (startUp > 0.999f) startUp = 1f;
        }
        if (!active && startUp > 0) {
            startUp -= startUp / 10f;
            if (startUp < 0.001f) startUp = 0f;
        }
    }

    /**
     * Valid only when the centre pedestal entity is loaded, its block state matches the pedestal
     * of the material tied to this matrix block, and all four diagonal positions m_7918_(±1, -2,
     * ±1) are loaded with that material's pillar and the pillar top directly above.
     */
    public boolean validLocation() {
        if (f_58857_ == null || !(loadedEntity(f_58858_.m_6625_(2)) instanceof ArcanePedestalBlockEntity)) return false;
        InfusionAltarMaterials.Material material = InfusionAltarMaterials
            .forMatrix(m_58900_().m_60734_());
        if (material == null || !InfusionAltarMaterials.matchesPedestal(
            f_58857_.m_8055_(f_58858_.m_6625_(2)), material.pedestal().get())) return false;
        for (int x : new int[]{-1, 1}) for (int z : new int[]{-1, 1}) {
            BlockPos pos = f_58858_.m_7918_(x, -2, z);
            if (!f_58857_.m_46805_(pos) || !f_58857_.m_8055_(pos).m_60713_(material.pillar().get())
                    || !f_58857_.m_8055_(pos.m_7494_()).m_60713_(material.pillarTop().get())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Forms the four pillars of this matrix's material: where every diagonal m_7918_(±1, -2, ±1)
     * holds its lower input block with the upper input above, they become the pillar and its top.
     */
    private boolean formPillars() {
        InfusionAltarMaterials.Material material = InfusionAltarMaterials.forMatrix(m_58900_().m_60734_());
        if (material == null) return false;
        List<BlockPos> lower = new ArrayList<>();
        for (int x : new int[]{-1, 1}) for (int z : new int[]{-1, 1}) {
            BlockPos pos = f_58858_.m_7918_(x, -2, z);
            if (!f_58857_.m_46805_(pos) || !f_58857_.m_8055_(pos).m_60713_(material.lowerInput().get())
                    || !f_58857_.m_8055_(pos.m_7494_()).m_60713_(material.upperInput().get())) return false;
            lower.add(pos);
        }
        for (BlockPos pos : lower) {
            f_58857_.m_7731_(pos, material.pillar().get().m_49966_(), 3);
            f_58857_.m_7731_(pos.m_7494_(), material.pillarTop().get().m_49966_(), 3);
        }
        return true;
    }

    /**
     * Returns null for unloaded positions, so lookups never load chunks; the instanceof checks
     * throughout treat null as absent.
     */
    private BlockEntity loadedEntity(BlockPos pos) {
        return f_58857_ != null && f_58857_.m_46805_(pos) ? f_58857_.m_7702_(pos) : null;
    }

    public void start(ServerPlayer player) {
        start(player, player.m_21205_(), InteractionHand.MAIN_HAND);
    }

    public void start(ServerPlayer player, ItemStack wand, InteractionHand hand) {
        start(player, wand, hand, null);
    }

    /**
     * When requested is null, any matching recipe is used; otherwise only that recipe id is
     * accepted, which is the path automatic repeats take.
     */
    public void start(ServerPlayer player, ItemStack wand, InteractionHand hand,
                      ResourceLocation requested) {
        if (committing) return;
        // A process waiting for recovery is retried first. A failed retry deactivates the matrix
        // and drops the pending repeat, and a retry that resumes a craft reactivates it without
        // starting a new one.
        if (process.needsRecovery()) {
            if (!process.retryRecovery()) {
                active = false;
                pendingRepeat = null;
                player.m_5661_(Component.m_237115_("thaumacontinuum.infusion.recovery_failed"), false);
                changed();
                return;
            }
            if (process.crafting()) {
                active = true;
                player.m_5661_(Component.m_237115_("thaumacontinuum.infusion.recovery_restored"), false);
                changed();
                return;
            }
        }
        if (crafting()) return;
        if (!validLocation()) {
            active = false;
            changed();
            return;
        }
        // The layout is rescanned synchronously here, so the plan and the symmetry use current
        // pedestal positions rather than the last async result.
        layout = InfusionLayout.scan(f_58857_, f_58858_);
        if (!(loadedEntity(f_58858_.m_6625_(2)) instanceof ArcanePedestalBlockEntity center)) return;
        if (center.ritualInput().m_41619_()) return;

        List<ItemStack> components = pedestals().stream().map(pedestal -> pedestal.m_8020_(0))
                .filter(stack -> !stack.m_41619_()).map(ItemStack::m_41777_).toList();
        if (components.isEmpty()) return;

        // Research checks use a knowledge snapshot of the player, and a player without a snapshot
        // counts as having no research.
        Optional<PlayerKnowledge> knowledge = KnowledgeSavedData.get(player.m_20194_())
            .snapshot(player.m_20148_());
        InfusionRecipe.Input input = new InfusionRecipe.Input(center.ritualInput(), components,
            key -> knowledge.map(value -> value.researchMarkers().contains(key))
                .orElse(false), TCConfig.SERVER.orderedInfusion.get());
        // A requested id is looked up among the provider recipes first, then in the recipe
        // manager, where it must still match the current input.
        Optional<InfusionRecipe> recipe = requested == null
            ? InfusionRecipe.find(f_58857_, input)
            : MagicRecipeProviders.infusion(f_58857_, input)
                .filter(candidate -> requested.equals(candidate.m_6423_()))
                .or(() -> f_58857_.m_7465_().m_44043_(requested)
                    .filter(InfusionRecipe.class::isInstance).map(InfusionRecipe.class::cast)
                    .filter(candidate -> candidate.m_5818_(input, f_58857_)));
        if (recipe.isEmpty()) return;
        InfusionRecipe.Plan plan = adjustPlan(recipe.get().planForCraft(input, f_58857_), layout);
        InfusionOutput output = plan.output().freeze(recipe.get().m_6423_().toString(),
                recipe.get().research(), center.ritualInput());
        // Enchanting outputs that cannot be converted abort the start silently.
        if (plan.enchanting()) {
            try {
                output = output.asEnchantment(center.ritualInput());
            } catch (IllegalArgumentException invalid) {
                return;
            }
        }
        ItemStack proposed = output.apply(center.ritualInput());
        // Rejects a result that is empty unless the output consumes the centre, and an enchanting
        // result unless only enchantment levels increased.
        if ((proposed.m_41619_() && !output.consumesCenter())
                || (plan.enchanting() && !InfusionOutput.onlyEnchantmentIncreased(
                center.ritualInput(), proposed))) {
            return;
        }
        // Checks one unit of each pedestal item, so the centre can take the result and every
        // pedestal can take its crafting remainder before anything is consumed.
        if (!center.acceptsInfusionResult(proposed) || pedestals().stream().anyMatch(p -> {
            ItemStack unit = p.m_8020_(0).m_255036_(1);
            return !unit.m_41619_() && unit.hasCraftingRemainingItem()
                    && !p.acceptsRemainder(unit.getCraftingRemainingItem());
        })) return;
        // Automatic starts also need permission at every pedestal that holds an item.
        if (requested != null && pedestals().stream()
            .filter(p -> !p.m_8020_(0).m_41619_())
            .anyMatch(p -> !InfusionAutomation.permitted(player, p.m_58899_()))) return;
        // Assigned before the simulated check because operation() reads these fields.
        activationWand = wand.m_41777_();
        activationHand = hand;
        if (!MagicOperationRules.allows(operation(output, proposed, player, true), true)) return;
        // The plan is rebuilt with the frozen output, so the process commits exactly the output
        // that passed the checks.
        plan = new InfusionRecipe.Plan(plan.components(), plan.aspects(), plan.instability(),
            plan.xp(), plan.enchanting(), output);
        activationPlayer = player.m_20148_();
        // Captured from the current centre and pedestals before the process starts and consumes
        // anything.
        pendingRepeat = InfusionRepeat.capture(recipe.get(), center.ritualInput(), pedestals());
        process.start(plan, center.ritualInput(), player.m_36316_().getName(),
            adjustSymmetry(layout.symmetry()));
        f_58857_.m_5594_(null, f_58858_, TCSounds.CRAFT_START.get(), SoundSource.BLOCKS, 0.5F, 1F);
        changed();
    }

    @Override
    public boolean centerMatches(ItemStack expected) {
        return loadedEntity(f_58858_.m_6625_(2)) instanceof ArcanePedestalBlockEntity center
            && InfusionIngredient.centerMatches(center.ritualInput(), expected);
    }

    /**
     * Charges only the first player within 10 blocks who has f_36078_ above zero, adds a 15-tick
     * source link to that player and plays a sound. NO_PLAYERS means nobody was in range, and
     * NO_LEVELS means someone was in range but nobody had levels.
     */
    @Override
    public InfusionProcess.Experience drainExperience() {
        List<Player> players = f_58857_.m_45976_(Player.class, new AABB(f_58858_).m_82400_(10));
        for (Player player : players) if (player.f_36078_ > 0) {
            player.m_6749_(-1);
            player.m_6469_(f_58857_.m_269111_().m_269425_(), f_58857_.f_46441_.m_188503_(2));
            addSource(f_58858_, player.m_19879_(), 0, false, 15);
            f_58857_.m_6269_(null, player, SoundEvents.f_11937_, SoundSource.PLAYERS, 1f,
                    2f + f_58857_.f_46441_.m_188501_() * 0.4f);
            return InfusionProcess.Experience.DRAINED;
        }
        return players.isEmpty() ? InfusionProcess.Experience.NO_PLAYERS : InfusionProcess.Experience.NO_LEVELS;
    }

    /**
     * Looks for the aspect within range 12; on success, adds a coloured essentia link from the
     * source position.
     */
    @Override
    public boolean drainEssentia(Aspect aspect) {
        Optional<BlockPos> source = EssentiaSources.drain(this, aspect, null, 12, false);
        source.ifPresent(pos -> addSource(pos, 0, aspect.color(), true, 15));
        return source.isPresent();
    }

    @Override
    public List<ArcanePedestalBlockEntity> pedestals() {
        return layout.pedestals().stream().map(this::loadedEntity)
                .filter(ArcanePedestalBlockEntity.class::isInstance).map(ArcanePedestalBlockEntity.class::cast)
                .toList();
    }

    @Override
    public void ingredientStarted(BlockPos position) {
        addSource(position, 0, 0, false, 60);
    }

    /**
     * Replaces any link with the same position, entity, colour and kind, so repeated pulls refresh
     * the expiry instead of adding duplicates. The expiry is the current game time plus duration.
     */
    private void addSource(BlockPos pos, int entity, int color, boolean essentia, int duration) {
        sources.removeIf(source -> source.position().equals(pos) && source.entityId() == entity
                && source.color() == color && source.essentia() == essentia);
        sources.add(new Source(pos.m_7949_(), entity, color, essentia, f_58857_.m_46467_() + duration));
        changed();
    }

    @Override
    public void instabilityEvent(int event) {
        InfusionInstability.apply((ServerLevel) f_58857_, f_58858_, layout.pedestals(), event);
    }

    @Override
    public void refreshSurroundings() {
        checkSurroundings = true;
    }

    @Override
    public void failed() {
        f_58857_.m_5594_(null, f_58858_, TCSounds.CRAFT_FAIL.get(), SoundSource.BLOCKS, 1f, 0.6f);
    }

    /**
     * Reports ready when the centre pedestal is not loaded, and otherwise asks whether it would
     * accept the applied output.
     */
    @Override
    public boolean readyForResult(InfusionOutput output) {
        return !(loadedEntity(f_58858_.m_6625_(2)) instanceof ArcanePedestalBlockEntity center)
            || center.acceptsInfusionResult(output.apply(center.ritualInput()));
    }

    /**
     * The committing flag is reset in finally, so an exception inside the commit cannot leave the
     * matrix locked.
     */
    @Override
    public void finish(InfusionOutput output, String name) {
        if (committing) return;
        committing = true;
        try {
            finishOnce(output, name);
        } finally {
            committing = false;
        }
    }

    /**
     * Resolves the acting player by name first. An offline player is replaced with an automation
     * actor only when the activating UUID is known and the craft is automated by repeat-in-place
     * or by a supply block below.
     */
    private void finishOnce(InfusionOutput output, String name) {
        if (!(loadedEntity(f_58858_.m_6625_(2)) instanceof ArcanePedestalBlockEntity center)) return;
        ItemStack result = output.apply(center.ritualInput());
        if (result.m_41619_() && !output.consumesCenter()) {
            failed();
            return;
        }
        ServerPlayer player = f_58857_ instanceof ServerLevel serverLevel
                ? serverLevel.m_7654_().m_6846_().m_11255_(name) : null;
        if (player == null && activationPlayer != null && f_58857_ instanceof ServerLevel serverLevel
            && (center.repeatInPlace()
            || loadedEntity(f_58858_.m_6625_(3)) instanceof InfusionSupply)) {
            player = InfusionAutomation.actor(serverLevel, activationPlayer, name, f_58858_);
        }
        // The rule check runs again without simulation at commit time; a rejection here fails the
        // craft and drops the pending repeat.
        MagicOperationRules.Context activation = operation(output, result, player, false);
        if (!MagicOperationRules.allows(activation, true)) {
            pendingRepeat = null;
            failed();
            m_6596_();
            return;
        }
        if (!InfusionLifecycle.commit(new InfusionLifecycle.Context(this, center, name, result, activation))) {
            pendingRepeat = null;
            failed();
            m_6596_();
            return;
        }
        // Only a successful commit records lastRepeat, so repeat() and canRepeat() always replay a
        // craft that completed.
        lastRepeat = pendingRepeat;
        pendingRepeat = null;
        m_6596_();
        // The supply block receives its own copy of the result.
        if (loadedEntity(f_58858_.m_6625_(3)) instanceof InfusionSupply supply)
            supply.completed(this, result.m_41777_());
        // Repeat-in-place needs a resolved player, whose UUID and name become the owner for the
        // automatic restarts in tick().
        if (center.repeatInPlace() && lastRepeat != null && player != null) {
            repeatRecipe = lastRepeat.recipe();
            repeatPlayer = player.m_20148_();
            repeatName = player.m_36316_().getName();
            m_6596_();
        }
        // The crafting event fires for at most one player, the first online one in this level
        // whose profile name equals the craft's name.
        for (Player recipient : f_58857_.m_6907_()) {
            if (recipient instanceof ServerPlayer serverPlayer
                    && recipient.m_36316_().getName().equals(name)) {
                ForgeEventFactory.firePlayerCraftingEvent(serverPlayer, result,
                        new SimpleContainer(0));
                break;
            }
        }
        f_58857_.m_7696_(center.m_58899_(), center.m_58900_().m_60734_(), 12, 0);
    }

    /**
     * Marks the entity dirty and, on the server, sends a block update to clients; inside a batched
     * cycle it only flags syncPending.
     */
    @Override
    public void changed() {
        if (batchingSync) {
            syncPending = true;
            return;
        }
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_)
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
    }

    /**
     * The full save always writes a Process entry; load() uses that key to tell a save apart from
     * the client update tag. The cost multiplier is not written.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("Active", active);
        tag.m_128365_("Process", process.save());
        if (activationPlayer != null) tag.m_128362_("ActivationPlayer", activationPlayer);
        if (repeatRecipe != null && repeatPlayer != null) {
            tag.m_128359_("RepeatInPlace", repeatRecipe.toString());
            tag.m_128362_("RepeatOwner", repeatPlayer);
            tag.m_128359_("RepeatName", repeatName);
        }
        tag.m_128365_("ActivationWand", activationWand.m_41739_(new CompoundTag()));
        tag.m_128359_("ActivationHand", activationHand.name());
        tag.m_128347_("DeviceCycleMultiplier", deviceStats.cycleMultiplier());
        tag.m_128405_("DeviceInstability", deviceStats.instability());
        if (pendingRepeat != null) tag.m_128365_("PendingRepeat",
            pendingRepeat.save());
        if (lastRepeat != null) tag.m_128365_("LastRepeat", lastRepeat.save());
    }

    /**
     * Entries missing from an older save fall back to null, empty or default values. The wand and
     * hand are read only from full saves.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        activationPlayer = tag.m_128403_("ActivationPlayer") ? tag.m_128342_("ActivationPlayer") : null;
        repeatRecipe = tag.m_128441_("RepeatInPlace")
            ? ResourceLocation.m_135820_(tag.m_128461_("RepeatInPlace")) : null;
        repeatPlayer = tag.m_128403_("RepeatOwner") ? tag.m_128342_("RepeatOwner") : null;
        repeatName = tag.m_128461_("RepeatName");
        active = tag.m_128471_("Active");
        if (tag.m_128441_("Process")) {
            activationWand = ItemStack.m_41712_(tag.m_128469_("ActivationWand"));
            activationHand = "OFF_HAND".equals(tag.m_128461_("ActivationHand"))
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        }
        double multiplier = tag.m_128441_("DeviceCycleMultiplier")
            ? tag.m_128459_("DeviceCycleMultiplier") : 1.0;
        // A cycle multiplier that is missing, non-finite or not positive falls back to 1.0, so
        // cycleDelay() never sees a NaN or a negative scale.
        deviceStats = new InfusionDeviceModifiers.Stats(1.0,
            Double.isFinite(multiplier) && multiplier > 0 ? multiplier : 1.0,
            tag.m_128451_("DeviceInstability"));
        if (tag.m_128441_("Process")) {
            process.load(tag.m_128469_("Process"));
            checkSurroundings = true;
            pendingRepeat = InfusionRepeat.load(tag.m_128469_("PendingRepeat"), f_58858_);
            lastRepeat = InfusionRepeat.load(tag.m_128469_("LastRepeat"), f_58858_);
            // A process loaded in need of recovery leaves the matrix inactive with no pending
            // repeat, until a wand use triggers the retry in start().
            if (process.needsRecovery()) {
                active = false;
                pendingRepeat = null;
            }
        } else {
            // Tag without a Process entry: this is client update data, and only the display fields
            // and source links are replaced.
            clientCrafting = tag.m_128471_("Crafting");
            clientInstability = tag.m_128451_("Instability");
            clientAspects = AspectNbt.read(tag, TCAspects.catalog()).amounts();
            sources.clear();
            // 10 = compound tag type
            for (Tag entry : tag.m_128437_("Sources", 10)) {
                CompoundTag row = (CompoundTag) entry;
                BlockPos pos = BlockPos.m_122022_(row.m_128454_("Position"));
                // Source positions more than 127 blocks from the matrix on any axis are discarded;
                // the differences are computed as long to avoid int overflow.
                if (Math.abs((long) pos.m_123341_() - f_58858_.m_123341_()) <= 127
                        && Math.abs((long) pos.m_123342_() - f_58858_.m_123342_()) <= 127
                        && Math.abs((long) pos.m_123343_() - f_58858_.m_123343_()) <= 127) {
                    sources.add(new Source(pos, row.m_128451_("Entity"), row.m_128451_("Color"),
                            row.m_128471_("Essentia"), row.m_128454_("Expires")));
                }
            }
        }
    }

    /**
     * Carries only the display state: active flag, crafting flag, instability, remaining aspects
     * and source links with their absolute expiry times.
     */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("Active", active);
        tag.m_128379_("Crafting", process.crafting());
        tag.m_128405_("Instability", process.instability());
        AspectNbt.write(tag, process.remaining());
        ListTag list = new ListTag();
        for (Source source : sources) {
            CompoundTag row = new CompoundTag();
            row.m_128356_("Position", source.position().m_121878_());
            row.m_128405_("Entity", source.entityId());
            row.m_128405_("Color", source.color());
            row.m_128379_("Essentia", source.essentia());
            row.m_128356_("Expires", source.expires());
            list.add(row);
        }
        tag.m_128365_("Sources", list);
        return tag;
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * Enlarged by one block on every side, so the effects drawn around the matrix are not culled
     * when its own block is off screen.
     */
    @Override
    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_).m_82400_(1.0D);
    }

    /**
     * Runs only for a server player who may act at the clicked position with this wand. A second
     * use on an active idle matrix, or on a process awaiting recovery, starts a craft, and a first
     * use on a valid structure activates it (forming the pillars from their input blocks first). Everything else passes.
     */
    @Override
    public InteractionResult onWandUseFirst(ItemStack wand, UseOnContext context) {
        if (context.m_43723_() instanceof ServerPlayer player) {
            if (!f_58857_.m_7966_(player, f_58858_)
                    || !player.m_36204_(f_58858_, context.m_43719_(), wand))
                return InteractionResult.FAIL;
            if (process.needsRecovery() || (active && !crafting())) {
                start(player, wand, context.m_43724_());
                return InteractionResult.SUCCESS;
            } else if (!active && (validLocation() || formPillars() && validLocation())) {
                activate();
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.PASS;
    }

    /**
     * Returns the wand unchanged; all real handling is in onWandUseFirst(), and the tick and
     * release hooks do nothing.
     */
    @Override
    public Optional<ItemStack> onWandUse(Level level, ItemStack wand, Player player) {
        return Optional.of(wand);
    }

    @Override
    public void onWandUseTick(ItemStack wand, Player player, int remaining) {
    }

    @Override
    public void onWandRelease(ItemStack wand, Level level, Player player, int remaining) {
    }

    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }

    /**
     * expires is an absolute game time, compared against the current game time when pruning.
     */
    public record Source(BlockPos position, int entityId, int color, boolean essentia, long expires) {}

    public record Preview(InfusionRisk risk, AspectAmounts required, int environment,
                          List<InfusionPreview.Item> items) {
        /**
         * Without a risk, environment defaults to 0 and the checklist is empty.
         */
        public Preview(InfusionRisk risk, AspectAmounts required) {
            this(risk, required, risk == null ? 0 : risk.environment(), List.of());
        }

        /**
         * The items list is copied, so a Preview cannot be changed through the list it was built
         * from.
         */
        public Preview {
            items = List.copyOf(items);
        }
    }
}
