/*
 * A recipe ingredient ({"type": "thaumacont_concilium:focus_pattern", "item": ..., "upgrade": ...})
 * that matches a wand focus of the given item carrying the given focus upgrade (any upgrade when
 * none is named).
 */
package me.evrimex.thaumacont.concilium;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * It matches by item id plus an optional focus upgrade, so it can't be reduced to a fixed list of
 * items.
 */
public class FocusPatternIngredient extends AbstractIngredient {
    public static final ResourceLocation ID = new ResourceLocation(ThaumicConcilium.ID, "focus_pattern");
    public static final IIngredientSerializer<FocusPatternIngredient> SERIALIZER = new IIngredientSerializer<>() {
        // Reads the item id and then the upgrade name, the same order that write uses. Changing
        // one side without the other breaks network sync.
        @Override public FocusPatternIngredient parse(FriendlyByteBuf buffer) { return new FocusPatternIngredient(buffer.m_130281_(), buffer.m_130277_()); }
        @Override public FocusPatternIngredient parse(JsonObject json) {
            // A missing upgrade field becomes the empty string, which test treats as any upgrade.
            // A missing item field makes the parse throw.
            return new FocusPatternIngredient(new ResourceLocation(json.get("item").getAsString()), json.has("upgrade") ? json.get("upgrade").getAsString() : "");
        }
        @Override public void write(FriendlyByteBuf buffer, FocusPatternIngredient ingredient) { buffer.m_130085_(ingredient.item); buffer.m_130070_(ingredient.upgrade); }
    };

    private final ResourceLocation item;
    private final String upgrade;

    public FocusPatternIngredient(ResourceLocation item, String upgrade) {
        this.item = item;
        this.upgrade = upgrade;
    }

    @Override public boolean test(ItemStack stack) {
        // A stack passes only if its item is a WandFocusItem registered under item. A null stack
        // fails at once.
        if (stack == null || !(stack.m_41720_() instanceof WandFocusItem focus) || !item.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))) return false;
        if (upgrade.isEmpty()) return true;
        // With an upgrade named, the focus's level of it must be above zero, so a focus holding
        // that upgrade at level 0 is rejected.
        return focus.upgradeLevel(stack, FocusUpgrade.require(upgrade).id) > 0;
    }

    /**
     * Marked non-simple, so Forge checks each stack with test instead of matching on the item
     * alone.
     */
    @Override public boolean isSimple() { return false; }

    @Override public JsonElement m_43942_() {
        JsonObject json = new JsonObject();
        json.addProperty("type", ID.toString());
        json.addProperty("item", item.toString());
        // Writes upgrade only when it is non-empty, mirroring the JSON parse so a written
        // ingredient reads back the same.
        if (!upgrade.isEmpty()) json.addProperty("upgrade", upgrade);
        return json;
    }

    @Override public IIngredientSerializer<? extends Ingredient> getSerializer() { return SERIALIZER; }
}
