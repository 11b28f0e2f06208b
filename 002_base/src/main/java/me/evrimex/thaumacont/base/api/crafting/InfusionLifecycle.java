/*
 * Coordinates the end of an infusion through three registries: result transforms, commit
 * participants and post-commit observers. commit wraps each participant in a lazy supplier and
 * passes these suppliers, together with the center pedestal's prepared result, to
 * InfusionCommit.execute. Observers run only when that call reports success. rulesVersion
 * summarizes the registered transforms as id=version pairs.
 */
package me.evrimex.thaumacont.base.api.crafting;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.api.wands.MagicOperationRules;
import me.evrimex.thaumacont.base.content.ArcanePedestalBlockEntity;
import me.evrimex.thaumacont.base.content.InfusionMatrixBlockEntity;

import net.minecraft.world.item.ItemStack;

/** Ordered infusion completion lifecycle. */
public final class InfusionLifecycle {
    /** Immutable infusion completion context. */
    public record Context(
        InfusionMatrixBlockEntity matrix,
        ArcanePedestalBlockEntity center,
        String playerName,
        ItemStack result,
        MagicOperationRules.Context activation
    ) {
        /**
         * The result is copied on the way in and again on every read, so later changes to the
         * caller's stack or to a returned stack never reach the stored result.
         */
        public Context { result = result.m_41777_(); }
        public ItemStack result() { return result.m_41777_(); }
    }

    private record Transform(String version, UnaryOperator<ItemStack> operation) {}

    private static final ExtensionRegistry<Transform> TRANSFORMS = new ExtensionRegistry<>();
    private static final ExtensionRegistry<Function<Context, Optional<InfusionCommit.Operation>>> PARTICIPANTS = new ExtensionRegistry<>();
    private static final ExtensionRegistry<Consumer<Context>> OBSERVERS = new ExtensionRegistry<>();

    private InfusionLifecycle() {}
    /** Registers a versioned result transform. */
    public static void registerResultTransform(String id, int priority, String version, UnaryOperator<ItemStack> transform) {
        TRANSFORMS.register(id, priority, new Transform(Objects.requireNonNull(version), transform));
    }
    /** Combined version string of all registered result transforms. */
    public static String rulesVersion() {
        // Example: transforms "a" with version "1" and "b" with version "2" give "a=1;b=2", in the
        // order entries() returns them.
        return TRANSFORMS.entries().stream().map(e -> e.id() + "=" + e.value().version()).collect(Collectors.joining(";"));
    }
    /** Applies the registered transform chain to a copy of the input. */
    public static ItemStack transform(ItemStack input) {
        ItemStack result = input.m_41777_();
        // Each transform gets its own copy, and its output is copied again, so a transform that
        // keeps its argument cannot alter the chain. A null return throws NullPointerException and
        // ends the whole call.
        for (var entry : TRANSFORMS.entries()) result = Objects.requireNonNull(entry.value().operation().apply(result.m_41777_())).m_41777_();
        return result;
    }
    /** Registers a commit participant; an empty result means it has nothing to commit. */
    public static void registerCommitParticipant(String id, int priority, Function<Context, Optional<InfusionCommit.Operation>> prepare) {
        PARTICIPANTS.register(id, priority, prepare);
    }
    /** Registers a post-commit observer or dispatcher. */
    public static void observeCompleted(String id, int priority, Consumer<Context> observer) {
        OBSERVERS.register(id, priority, observer);
    }
    /** Commits the result together with every participant and notifies observers on success. */
    public static boolean commit(Context context) {
        ArrayList<Supplier<? extends InfusionCommit.Operation>> preparations = new ArrayList<>();
        for (var entry : PARTICIPANTS.entries()) {
            // The participant is only called when InfusionCommit.execute invokes the supplier. An
            // empty Optional becomes an operation that always validates and commits as true and
            // does nothing on abort, so it cannot fail the commit by itself.
            preparations.add(() -> entry.value().apply(context).orElseGet(() -> new InfusionCommit.Operation() {
                @Override public boolean validate() { return true; }
                @Override public boolean commit() { return true; }
                @Override public void abort() {}
            }));
        }
        // Only this boolean decides whether observers are notified and what commit returns.
        boolean committed = InfusionCommit.execute(preparations, context.center().prepareInfusionResult(context.result()));
        if (committed) for (var entry : OBSERVERS.entries()) {
            // The commit has already succeeded, so an observer's RuntimeException is logged with
            // its id rather than rethrown, and the later observers still run.
            try {
                entry.value().accept(context);
            } catch (RuntimeException failure) {
                LogUtils.getLogger().error("Infusion observer {} failed after commit", entry.id(), failure);
            }
        }
        return committed;
    }
}
