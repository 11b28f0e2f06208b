/*
 * Holds four priority-ordered extension registries that together decide an item stack's aspects.
 * Providers turn a Query into a Resolution, transforms rewrite a JSON rules object in turn,
 * contributors add entries to a cache-key tag, and functions name a stack's scan identity. The
 * register methods fill each registry, and prepareRules, contributeCacheKey, scanIdentity and
 * resolve walk the entries in the order ExtensionRegistry.entries returns them. resolve keeps a
 * per-thread set of provider ids that are mid-call, so a provider that calls resolve from inside
 * itself is skipped on the nested call instead of recursing.
 */
package me.evrimex.thaumacont.base.api.aspects;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectAccess;
import me.evrimex.thaumacont.base.aspect.item.StackAspectBonuses;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class ItemAspectProviders {
    public record Query(ItemStack stack, ItemAspectAccess access,
            boolean scanning) {
        /**
         * The record stores the m_41777_ result rather than the stack it was given, and the
         * accessor hands out a fresh m_41777_ result. A null stack fails on that call, and a null
         * access fails on requireNonNull.
         */
        public Query {
            stack = stack.m_41777_();
            Objects.requireNonNull(access);
        }

        @Override
        public ItemStack stack() {
            return stack.m_41777_();
        }
    }

    /**
     * handled says whether a provider claimed the stack, and a present extra marks a split result.
     * Both optionals are mapped through AspectAmounts::copy on the way in and on every read.
     */
    public record Resolution(boolean handled, Optional<AspectAmounts> aspects,
            Optional<AspectAmounts> extra) {
        /**
         * Leaves extra empty, so a result built this way never reports a split.
         */
        public Resolution(boolean handled, Optional<AspectAmounts> aspects) {
            this(handled, aspects, Optional.empty());
        }

        public Resolution {
            aspects = aspects.map(AspectAmounts::copy);
            extra = extra.map(AspectAmounts::copy);
        }

        @Override
        public Optional<AspectAmounts> aspects() {
            return aspects.map(AspectAmounts::copy);
        }

        @Override
        public Optional<AspectAmounts> extra() {
            return extra.map(AspectAmounts::copy);
        }

        public boolean hasSplit() {
            return extra.isPresent();
        }

        /**
         * An unhandled result gives empty. With extra present, aspects (or a new empty
         * AspectAmounts when aspects is empty) is paired with extra. Otherwise aspects is wrapped
         * by Split.ofIntrinsic, which gives empty when aspects is empty.
         */
        public Optional<StackAspectBonuses.Split> split() {
            if (!handled)
                return Optional.empty();
            if (extra.isPresent())
                return Optional.of(new StackAspectBonuses.Split(
                        aspects.orElseGet(AspectAmounts::new), extra.get()));
            return aspects.map(StackAspectBonuses.Split::ofIntrinsic);
        }

        public static Resolution pass() {
            return new Resolution(false, Optional.empty(), Optional.empty());
        }

        public static Resolution handled(Optional<AspectAmounts> aspects) {
            return new Resolution(true, aspects, Optional.empty());
        }

        /**
         * Null arguments become new empty AspectAmounts, so both optionals are present and
         * hasSplit is true.
         */
        public static Resolution handledSplit(AspectAmounts intrinsic,
                AspectAmounts extra) {
            return new Resolution(true,
                    Optional.of(intrinsic == null ? new AspectAmounts()
                            : intrinsic),
                    Optional.of(extra == null ? new AspectAmounts() : extra));
        }
    }

    @FunctionalInterface
    public interface Provider {
        Resolution resolve(Query query);
    }

    private static final ExtensionRegistry<Provider> STACKS = new ExtensionRegistry<>();
    private static final ExtensionRegistry<UnaryOperator<JsonObject>> RULES = new ExtensionRegistry<>();
    private static final ExtensionRegistry<BiConsumer<ItemStack, CompoundTag>> CACHE_KEYS = new ExtensionRegistry<>();
    private static final ExtensionRegistry<Function<ItemStack, Optional<String>>> SCAN_IDENTITIES = new ExtensionRegistry<>();
    // Provider ids currently resolving on this thread, so a provider is not re-entered recursively.
    private static final ThreadLocal<Set<String>> ACTIVE = ThreadLocal
            .withInitial(HashSet::new);

    private ItemAspectProviders() {
    }

    public static void register(String id, int priority, Provider provider) {
        STACKS.register(id, priority, provider);
    }

    public static void registerRuleTransform(String id, int priority,
            UnaryOperator<JsonObject> transform) {
        RULES.register(id, priority, transform);
    }

    public static void registerCacheKey(String id, int priority,
            BiConsumer<ItemStack, CompoundTag> contributor) {
        CACHE_KEYS.register(id, priority, contributor);
    }

    public static void registerScanIdentity(String id, int priority,
            Function<ItemStack, Optional<String>> provider) {
        SCAN_IDENTITIES.register(id, priority, provider);
    }

    /**
     * Each transform gets a deep copy, and its output is deep-copied again, so no transform keeps
     * a live handle on what later transforms or the caller see. The source object itself never
     * reaches a transform, and a transform returning null throws.
     */
    public static JsonObject prepareRules(JsonObject source) {
        JsonObject result = source.deepCopy();
        for (ExtensionRegistry.Entry<UnaryOperator<JsonObject>> entry : RULES.entries())
            result = Objects.requireNonNull(entry.value().apply(result.deepCopy()))
                    .deepCopy();
        return result;
    }

    public static void contributeCacheKey(ItemStack stack, CompoundTag key) {
        for (ExtensionRegistry.Entry<BiConsumer<ItemStack, CompoundTag>> entry : CACHE_KEYS
                .entries())
            entry.value().accept(stack, key);
    }

    /**
     * The first entry to return a present Optional wins. A null or empty return falls through to
     * the next entry, and empty comes back if no entry answers.
     */
    public static Optional<String> scanIdentity(ItemStack stack) {
        for (ExtensionRegistry.Entry<Function<ItemStack, Optional<String>>> entry : SCAN_IDENTITIES
                .entries()) {
            Optional<String> id = entry.value().apply(stack);
            if (id != null && id.isPresent())
                return id;
        }
        return Optional.empty();
    }

    /**
     * Providers are tried in registry order until one returns a handled Resolution. A provider's
     * id is added to the thread's set before the call, and if it is already there this call is
     * nested inside that provider, so it is skipped. For example, if provider A calls resolve, the
     * inner loop skips A and tries B, then C. The id is removed in finally even when the provider
     * throws, and a null result throws.
     */
    public static Resolution resolve(Query query) {
        Set<String> active = ACTIVE.get();
        try {
            for (ExtensionRegistry.Entry<Provider> entry : STACKS.entries()) {
                if (!active.add(entry.id()))
                    continue;
                try {
                    Resolution result = Objects
                            .requireNonNull(entry.value().resolve(query));
                    if (!result.handled())
                        continue;
                    return result;
                } finally {
                    active.remove(entry.id());
                }
            }
            return Resolution.pass();
        } finally {
            if (active.isEmpty())
                ACTIVE.remove();
        }
    }
}
