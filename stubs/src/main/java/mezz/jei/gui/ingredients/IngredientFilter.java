// Stand-in for JEI's IngredientFilter: the ingredient list and the part of it the search text leaves, cached until invalidated; called members only.
package mezz.jei.gui.ingredients;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraftforge.registries.ForgeRegistries;

public class IngredientFilter {
    private final List<ITypedIngredient<?>> ingredients = new ArrayList<>();
    private final List<Runnable> listeners = new ArrayList<>();
    private String filterText = "";
    private List<ITypedIngredient<?>> filtered;

    public void addIngredient(ITypedIngredient<?> ingredient) {
        ingredients.add(ingredient);
        invalidateCache();
    }

    public void addListener(Runnable listener) { listeners.add(listener); }

    public void setFilterText(String text) {
        if (text.equals(filterText)) return;
        filterText = text;
        invalidateCache();
        notifyListenersOfChange();
    }

    public List<ITypedIngredient<?>> getFilteredIngredients() {
        if (filtered == null) filtered = getIngredientListUncached(filterText).toList();
        return filtered;
    }

    public void invalidateCache() { filtered = null; }

    // The list changed or is shown otherwise: each of these drops the cached search.
    public void rebuildItemFilter() { invalidateCache(); }

    public void updateHidden() { invalidateCache(); }

    public void onEditModeChanged() { invalidateCache(); }

    /**
     * Only the cache is dropped and the visibility flag is ignored, so a hidden ingredient still
     * shows in this stub; JEI leaves hidden ingredients out of the filtered list.
     */
    public void onIngredientVisibilityChanged(ITypedIngredient<?> ingredient, boolean visible) { invalidateCache(); }

    public void onIngredientsVisibilityChanged(List<ITypedIngredient<?>> changed) { invalidateCache(); }

    public void onIngredientsAdded(java.util.Collection<ITypedIngredient<?>> added) { added.forEach(this::addIngredient); }

    public void onIngredientsRemoved(java.util.Collection<ITypedIngredient<?>> removed) {
        ingredients.removeAll(removed);
        invalidateCache();
    }

    public void onIngredientsUpdated(java.util.Collection<ITypedIngredient<?>> updated) { invalidateCache(); }

    public void markSortIndexesDirty() { invalidateCache(); }

    public void refreshSearch() {
        invalidateCache();
        notifyListenersOfChange();
    }

    /** Every word of the text must occur in the ingredient's name or id. */
    protected Stream<ITypedIngredient<?>> getIngredientListUncached(String filterText) {
        // Unlike JEI, this stub reads no search prefixes (@ for mod, # for tooltip, $ for tag, -
        // to exclude, | for alternatives); each word is matched only as plain text.
        String[] words = filterText.trim().toLowerCase(Locale.ROOT).split("\\s+");
        return ingredients.stream().filter(ingredient -> {
            String name = name(ingredient);
            for (String word : words) if (!word.isEmpty() && !name.contains(word)) return false;
            return true;
        });
    }

    private static String name(ITypedIngredient<?> ingredient) {
        return ingredient.getItemStack()
                .map(stack -> stack.m_41786_().getString() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()))
                .orElseGet(() -> String.valueOf(ingredient.getIngredient()))
                .toLowerCase(Locale.ROOT);
    }

    protected void notifyListenersOfChange() { listeners.forEach(Runnable::run); }
}
