// Stand-in for AE2's IngredientConverters: the converters that AE2's JEI integration uses; called members only.
package appeng.api.integrations.jei;

import java.util.ArrayList;
import java.util.List;

public final class IngredientConverters {
    private static final List<IngredientConverter<?>> CONVERTERS = new ArrayList<>();

    /** Adds a converter; false when one for its ingredient type is already there. */
    public static synchronized <T> boolean register(IngredientConverter<T> converter) {
        for (IngredientConverter<?> c : CONVERTERS) if (c.getIngredientType().getIngredientClass() == converter.getIngredientType().getIngredientClass()) return false;
        return CONVERTERS.add(converter);
    }


    private IngredientConverters() {
    }
}
