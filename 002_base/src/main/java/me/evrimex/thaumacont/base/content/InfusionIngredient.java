/*
 * One component (or the center) of an infusion recipe, as written in its JSON:
 * {"ingredient": {"item"|"tag": id}, "damage": n, "exact": bool, "nbt": snbt}. A damage of -1
 * accepts any wear and a damage of 0 only whole items; an nbt asks for those tags (all of the
 * stack's tags when exact). definition() gives the JSON back, which the infusion process saves.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class InfusionIngredient {
    private final JsonObject definition;
    private final Ingredient ingredient;
    private final int damage;
    private final boolean exact;
    private final CompoundTag nbt;

    public InfusionIngredient(JsonObject json) {
        this.definition = json.deepCopy();
        this.ingredient = Ingredient.m_43917_(json.has("ingredient") ? json.get("ingredient") : json);
        this.damage = json.has("damage") ? json.get("damage").getAsInt() : -1;
        this.exact = json.has("exact") && json.get("exact").getAsBoolean();
        try { this.nbt = json.has("nbt") ? TagParser.m_129359_(json.get("nbt").getAsString()) : null; }
        catch (Exception error) { throw new IllegalArgumentException("Invalid infusion ingredient NBT: " + json, error); }
    }

    public JsonObject definition() { return definition.deepCopy(); }

    public boolean matches(ItemStack stack) {
        if (stack.m_41619_() || !ingredient.test(stack)) return false;
        if (damage >= 0 && stack.m_41773_() != damage) return false;
        if (nbt == null) return !exact || !stack.m_41782_() || stack.m_41783_().m_128456_();
        CompoundTag tag = stack.m_41783_();
        return tag != null && (exact ? tag.equals(nbt) : NbtUtils.m_129235_(nbt, tag, true));
    }

    /** What the component may be, each with the asked tags, for books and previews. */
    public List<ItemStack> displayStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStack stack : ingredient.m_43908_()) {
            ItemStack shown = stack.m_255036_(1);
            if (nbt != null) shown.m_41784_().m_128391_(nbt.m_6426_());
            stacks.add(shown);
        }
        return stacks;
    }

    /** Whether the center still is the item the infusion began with (its count aside). */
    public static boolean centerMatches(ItemStack actual, ItemStack expected) {
        return !actual.m_41619_() && ItemStack.m_150942_(actual, expected);
    }
}
