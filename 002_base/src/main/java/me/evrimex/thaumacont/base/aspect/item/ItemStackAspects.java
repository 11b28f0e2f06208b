/*
 * The aspects of an item stack. In order: an addon provider that claims the stack; an editor
 * override of the item (an explicit empty override makes the stack aspect-free); the direct table;
 * the item's value through recipes; and last the values that advanced inference supplied. The
 * bonus table then adds the stack's extras, each enchantment its special aspect, and the sum is culled. The server's calculation data
 * is built from the captured aspect resources plus the live crafting recipes, and rebuilt when
 * those resources change.
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Optional;
import java.util.TreeMap;

import me.evrimex.thaumacont.base.api.aspects.ItemAspectProviders;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.editor.AspectOverrides;
import me.evrimex.thaumacont.base.aspect.recipe.RuntimeCraftingAspects;
import me.evrimex.thaumacont.base.aspect.recipe.RuntimeCraftingJson;
import me.evrimex.thaumacont.base.aspect.sync.AspectCalculationData;
import me.evrimex.thaumacont.base.aspect.sync.AspectDataSet;
import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStackAspects {
    private static AspectDataSet builtFrom;
    private static AspectCalculationData server;

    private ItemStackAspects() {}

    /** Loads the aspect source packs, the one directory that no other table owns. */
    public static void addReloadListener(AddReloadListenerEvent event) {
        event.addListener(ServerAspectData.listener("aspect_source_packs"));
    }

    public static synchronized void stopped(ServerStoppedEvent event) {
        builtFrom = null;
        server = null;
    }

    /** The server's calculation data, or empty while its resources are not all loaded. */
    public static synchronized Optional<AspectCalculationData> calculation() {
        AspectDataSet snapshot;
        try {
            snapshot = ServerAspectData.snapshot();
        } catch (IllegalStateException notReady) {
            return Optional.empty();
        }
        if (snapshot != builtFrom) {
            TreeMap<String, String> files = new TreeMap<>(snapshot.files());
            files.putIfAbsent("crafting_aspect_inputs/thaumacontinuum:runtime", RuntimeCraftingJson.encode(RuntimeCraftingAspects.data()).toString());
            server = new AspectCalculationData(new AspectDataSet(files), TCAspects.catalog(), AspectRegistryTargets.itemTags());
            builtFrom = snapshot;
        }
        return Optional.of(server);
    }

    public static Optional<AspectAmounts> resolve(ItemStack stack) {
        return calculation().flatMap(data -> resolve(stack, data, false));
    }

    public static Optional<AspectAmounts> resolve(ItemStack stack, AspectCalculationData data) { return resolve(stack, data, false); }

    public static Optional<AspectAmounts> resolve(ItemStack stack, ItemAspectAccess access, boolean scanning) {
        return split(stack, access, scanning).map(StackAspectBonuses.Split::total);
    }

    /** The stack's aspects in their intrinsic and extra parts. */
    public static Optional<StackAspectBonuses.Split> split(ItemStack stack, ItemAspectAccess access, boolean scanning) {
        if (stack.m_41619_()) return Optional.empty();
        var claimed = ItemAspectProviders.resolve(new ItemAspectProviders.Query(stack, access, scanning));
        if (claimed.handled()) return claimed.split();
        String id = String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        var tags = (java.util.function.Predicate<String>) tag -> {
            ResourceLocation name = ResourceLocation.m_135820_(tag);
            return name != null && stack.m_204117_(ItemTags.create(name));
        };
        Optional<AspectAmounts> base;
        var override = AspectOverrides.selection(access.overrides().match("item", id, tags, stack.m_41783_()));
        if (override.isPresent()) base = Optional.of(override.get().amounts(access.catalog()));
        else {
            base = access.direct().resolve(id, tags, stack.m_41783_());
            if (base.isEmpty()) base = access.potionKey(stack).map(access::recipeObject);
            if (base.isEmpty()) base = access.baseSession().resolve(id);
            if (base.isEmpty()) base = ItemAspects.inferred().flatMap(inferred -> inferred.resolve(id, tags, stack.m_41783_()));
        }
        if (base.isEmpty()) return Optional.empty();
        AspectAmounts extra = access.equipment().resolve(id, tags, stack.m_41783_()).orElseGet(AspectAmounts::new);
        // Each enchantment adds its special aspect (an addon's, else the legacy one), as much as its level.
        net.minecraft.world.item.enchantment.EnchantmentHelper.m_44831_(stack).forEach((enchantment, level) ->
                access.catalog().find(me.evrimex.thaumacont.base.api.aspects.EnchantmentAspects.special(String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment))))
                        .ifPresent(aspect -> extra.add(aspect, level)));
        StackAspectBonuses bonuses = new StackAspectBonuses(access.catalog());
        return Optional.of(new StackAspectBonuses.Split(bonuses.cull(base.get()), bonuses.cull(extra)));
    }

    /**
     * A short hash that tells scanned variants of one item apart: an addon's scan identity, or
     * the hash of the stack's tag. A stack without a tag has none.
     */
    public static Optional<String> scanHash(ItemStack stack) {
        if (stack.m_41619_()) return Optional.empty();
        Optional<String> identity = ItemAspectProviders.scanIdentity(stack);
        if (identity.isPresent()) return identity;
        if (!stack.m_41782_() || stack.m_41783_().m_128456_()) return Optional.empty();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(stack.m_41783_().toString().getBytes(StandardCharsets.UTF_8));
            return Optional.of(HexFormat.of().formatHex(digest, 0, 8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
