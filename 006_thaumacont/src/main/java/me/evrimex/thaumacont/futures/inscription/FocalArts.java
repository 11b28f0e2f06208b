/*
 * Registers focal arts: the focal inscriber, the lesser, advanced and greater inscribed foci and
 * the crafting recipe that inscribes them (data: thaumacont_futures:inscription/basic).
 */
package me.evrimex.thaumacont.futures.inscription;

import me.evrimex.thaumacont.futures.LegacyContent;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds the focal arts' registry handles. The inscription serializer goes through this class's
 * SERIALIZERS, which register attaches to the bus, while the inscriber and the three foci go on
 * LegacyContent.ITEMS.
 */
public final class FocalArts {
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "thaumacont_futures");
    /**
     * The inscriber stacks to 1.
     */
    public static final RegistryObject<Item> INSCRIBER = LegacyContent.ITEMS.register("focal_inscriber", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * The argument is the capacity InscribedFocus.accepts checks the design size against: 3, 6 and
     * 9 parts.
     */
    public static final RegistryObject<Item> LESSER = LegacyContent.ITEMS.register("lesser_focus", () -> new InscribedFocus(3));
    public static final RegistryObject<Item> ADVANCED = LegacyContent.ITEMS.register("advanced_focus", () -> new InscribedFocus(6));
    public static final RegistryObject<Item> GREATER = LegacyContent.ITEMS.register("greater_focus", () -> new InscribedFocus(9));
    /**
     * SimpleCraftingRecipeSerializer builds the recipe from its id and category alone, so the
     * recipe data carries no ingredients and InscriptionRecipe reads the grid itself.
     */
    public static final RegistryObject<RecipeSerializer<InscriptionRecipe>> INSCRIPTION = SERIALIZERS.register("inscription",
            () -> new SimpleCraftingRecipeSerializer<>(InscriptionRecipe::new));

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
    }

    private FocalArts() {}
}
