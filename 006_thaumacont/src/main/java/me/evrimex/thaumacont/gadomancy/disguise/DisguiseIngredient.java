/*
 * The ingredient "thaumacont_gadomancy:disguise": any piece of armour, or with "invisibility" also
 * a potion of invisibility, as the armour disguise infusion takes them.
 */
package me.evrimex.thaumacont.gadomancy.disguise;

import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A custom Forge ingredient that accepts any stack whose item is an ArmorItem, and also stacks
 * that ArmorDisguise.invisibility accepts when the invisibility flag is set. That flag is its only
 * state. SERIALIZER carries it as one boolean over the network and as an optional "invisibility"
 * key in JSON, and m_43942_ writes the same key back, so a JSON form round-trips. register must
 * run before any recipe of this type is parsed.
 */
public class DisguiseIngredient extends AbstractIngredient {
    public static final ResourceLocation ID = new ResourceLocation(Gadomancy.MOD_ID, "disguise");
    public static final IIngredientSerializer<DisguiseIngredient> SERIALIZER = new IIngredientSerializer<>() {
        @Override public DisguiseIngredient parse(FriendlyByteBuf buffer) { return new DisguiseIngredient(buffer.readBoolean()); }
        // A missing "invisibility" key reads as false, so {"type":
        // "thaumacont_gadomancy:disguise"} alone matches armour only.
        @Override public DisguiseIngredient parse(JsonObject json) { return new DisguiseIngredient(json.has("invisibility") && json.get("invisibility").getAsBoolean()); }
        @Override public void write(FriendlyByteBuf buffer, DisguiseIngredient ingredient) { buffer.writeBoolean(ingredient.invisibility); }
    };
    private final boolean invisibility;

    public DisguiseIngredient(boolean invisibility) { this.invisibility = invisibility; }

    public static void register() { CraftingHelper.register(ID, SERIALIZER); }

    /** One stack of every armour item there is. */
    public static List<ItemStack> armorExamples() {
        // Scans the whole item registry on every call, so it lists each ArmorItem registered at
        // that moment; m_43908_ rebuilds it each time.
        return ForgeRegistries.ITEMS.getValues().stream().filter(item -> item instanceof ArmorItem).map(ItemStack::new).toList();
    }

    @Override public boolean test(ItemStack stack) {
        // A null stack never matches. Because && binds tighter than ||, the invisibility check
        // only runs for stacks that are not armour and only when the flag is true.
        return stack != null && (stack.m_41720_() instanceof ArmorItem || invisibility && ArmorDisguise.invisibility(stack));
    }
    @Override public ItemStack[] m_43908_() { return armorExamples().toArray(ItemStack[]::new); }
    /**
     * Not simple, because a match depends on test, including the invisibility case, and not only
     * on the example items.
     */
    @Override public boolean isSimple() { return false; }
    @Override public IIngredientSerializer<? extends Ingredient> getSerializer() { return SERIALIZER; }
    @Override public JsonElement m_43942_() {
        JsonObject json = new JsonObject();
        json.addProperty("type", ID.toString());
        json.addProperty("invisibility", invisibility);
        return json;
    }
}
