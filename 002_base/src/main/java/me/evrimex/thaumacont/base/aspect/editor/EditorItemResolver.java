/*
 * The direct item table with the editor's definitions on top: an item the editor defined (by id
 * or by one of its tags) takes that definition, including an explicit empty one; other items
 * fall through to the wrapped rules.
 */
package me.evrimex.thaumacont.base.aspect.editor;

import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectResolver;
import me.evrimex.thaumacont.base.aspect.recipe.InferenceLimits;

import net.minecraft.nbt.CompoundTag;

public class EditorItemResolver extends ItemAspectResolver {
    private final ItemAspectResolver base;
    private final EditorDefinitions editor;
    private final AspectCatalog catalog;

    public EditorItemResolver(ItemAspectResolver base, EditorDefinitions editor, AspectCatalog catalog, BiPredicate<String, String> hasTag) {
        super(base.rules(), catalog, false, InferenceLimits.DEFAULT, hasTag);
        this.base = base;
        this.editor = editor;
        this.catalog = catalog;
    }

    @Override public boolean contains(String id) { return editor.get("item:" + id).isPresent() || base.contains(id); }

    @Override public Optional<AspectAmounts> resolve(String id, Predicate<String> tags, CompoundTag nbt) {
        Optional<java.util.Map<String, Integer>> edited = editor.resolve("item", id, tags);
        if (edited.isEmpty()) return base.resolve(id, tags, nbt);
        AspectAmounts result = new AspectAmounts();
        edited.get().forEach((tag, amount) -> { if (amount > 0) result.add(catalog.require(tag), amount); });
        return Optional.of(result);
    }
}
