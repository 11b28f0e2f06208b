/*
 * Decides per player whether each aspect tag is shown or masked. Each registered policy pairs a
 * visibility predicate with a Mask. The first policy whose predicate rejects a tag for a Reader
 * hides that tag, and its Mask supplies the replacement name, texture, identity and color. Reader
 * snapshots a player's research markers and discovered tags. Every public query funnels through
 * the same mask lookup, so results reflect only the policies registered at query time.
 */
package me.evrimex.thaumacont.base.api.aspects;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import me.evrimex.thaumacont.base.api.client.ClientAspectViews;
import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.util.thread.EffectiveSide;

/** Single API policy for both research visibility and tag-specific masks. */
public final class AspectViews {
    public enum Purpose { ICON, TOOLTIP, NODE, REVEALING, WAND, CATALOG }

    /** Immutable client-safe capability state; null knowledge yields an empty reader. */
    public record Reader(Set<String> research, Set<String> discovered) {
        /**
         * Set.copyOf turns both sets into unmodifiable snapshots and throws on a null set or
         * element, so later changes to the caller's sets do not affect visibility.
         */
        public Reader { research = Set.copyOf(research); discovered = Set.copyOf(discovered); }
        public static Reader empty() { return new Reader(Set.of(), Set.of()); }
        public static Reader of(PlayerKnowledge knowledge) {
            // discovered holds tags rather than Aspect objects: each known aspect is reduced with
            // Aspect::tag, which is the same string the policies test.
            return knowledge == null ? empty() : new Reader(knowledge.researchMarkers(),
                knowledge.knownAspects().keySet().stream().map(Aspect::tag).collect(Collectors.toSet()));
        }
    }

    public record Mask(String nameKey, String descriptionKey, String contentsKey,
                       ResourceLocation texture, ResourceLocation identity, int color) {}
    public record Appearance(boolean visible, Component name, String descriptionKey,
                              ResourceLocation texture, ResourceLocation identity, int color) {
        /**
         * Both the compact constructor and the accessor run m_6881_ on name, so a null name throws
         * here.
         */
        public Appearance { name = name.m_6881_(); }
        public Component name() { return name.m_6881_(); }
        public String displayName() { return name.getString(); }
    }

    private record Policy(BiPredicate<Reader, String> visible, Mask mask) {}
    private static final ExtensionRegistry<Policy> POLICIES = new ExtensionRegistry<>();

    private AspectViews() {}

    public static void register(String id, int priority, BiPredicate<Reader, String> visible, Mask mask) {
        // Only the mask is null-checked; a null predicate is stored and fails later, at lookup.
        POLICIES.register(id, priority, new Policy(visible, Objects.requireNonNull(mask)));
    }

    /**
     * Returns the mask of the first entry, in POLICIES.entries() order, whose predicate rejects
     * the tag. An empty result means no policy hides the tag, which is always so when nothing is
     * registered.
     */
    private static Optional<Mask> mask(Reader reader, String tag) {
        return POLICIES.entries().stream().filter(e -> !e.value().visible().test(reader, tag))
            .map(e -> e.value().mask()).findFirst();
    }

    public static boolean visible(Reader reader, String tag) { return mask(reader, tag).isEmpty(); }

    /**
     * Scans tags in iteration order and returns the contents key of the first hidden one. If none
     * is hidden or tags is empty, it falls through to the m_237119_ component.
     */
    public static Component unknownContents(Reader reader, Collection<String> tags) {
        for (String tag : tags) {
            Optional<Mask> mask = mask(reader, tag);
            if (mask.isPresent()) return Component.m_237115_(mask.get().contentsKey());
        }
        return Component.m_237119_();
    }

    /** A hidden aspect takes its name, description, texture, identity and color from the first hiding policy. */
    public static Appearance appearance(Reader reader, Aspect aspect) {
        Optional<Mask> mask = mask(reader, aspect.tag());
        if (mask.isPresent()) {
            Mask m = mask.get();
            return new Appearance(false, Component.m_237115_(m.nameKey()), m.descriptionKey(),
                m.texture(), m.identity(), m.color());
        }
        return rawAppearance(aspect);
    }

    /**
     * Identity gets a default namespace only when the tag has none: tag fire becomes
     * thaumacontinuum:fire, while mod:fire is parsed as is.
     */
    private static Appearance rawAppearance(Aspect aspect) {
        return new Appearance(true, Component.m_237113_(aspect.displayName()), aspect.descriptionKey(),
            aspect.texture(), ResourceLocation.parse(aspect.tag().contains(":")
                ? aspect.tag() : "thaumacontinuum:" + aspect.tag()), aspect.color());
    }

    /** Uses the client view on the logical client, otherwise the unmasked appearance. */
    public static Appearance display(Aspect aspect) {
        // On a client distribution, the server side of an integrated game still takes the raw
        // branch, so server logic never sees client masking.
        return FMLEnvironment.dist == Dist.CLIENT && !EffectiveSide.get().isServer()
            ? ClientAspectViews.view(aspect) : rawAppearance(aspect);
    }

    public static AspectAmounts project(Reader reader, AspectAmounts amounts, Purpose purpose) {
        Objects.requireNonNull(purpose);
        AspectAmounts result = new AspectAmounts();
        amounts.view().forEach((aspect, n) -> { if (visible(reader, aspect.tag())) result.add(aspect, n); });
        return result;
    }

    /** Knowledge view limited to the aspects visible to its own holder. */
    public static PlayerKnowledge knowledge(PlayerKnowledge raw) {
        // The reader is built from raw itself, so the holder's own research decides. raw must not
        // be null: Reader.of would accept null, but aspectView is then called on it.
        Reader reader = Reader.of(raw);
        return raw.aspectView(aspect -> visible(reader, aspect.tag()));
    }
}
