/*
 * Recipe ingredient that matches a revolver by the level of one named upgrade, with a JSON form
 * and a network form. The JSON form carries the type ID plus upgrade and level. The buffer form
 * writes upgrade and then level, and parse must read them back in that order. Every path goes
 * through the constructor, so bad data fails there.
 */
package me.evrimex.thaumacont.bases;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.bases.api.RevolverUpgrades;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.IIngredientSerializer;

/** Matches a revolver whose stored upgrade is at the given level and can still be upgraded. */
public final class RevolverIngredient extends AbstractIngredient {
	public static final ResourceLocation ID = new ResourceLocation("thaumacont_bases", "revolver_upgrade");
	public static final IIngredientSerializer<RevolverIngredient> SERIALIZER = new IIngredientSerializer<>() {
		@Override
		public RevolverIngredient parse(JsonObject json) {
			return new RevolverIngredient(json.get("upgrade").getAsString(), json.get("level").getAsInt());
		}

		@Override
		public RevolverIngredient parse(FriendlyByteBuf buffer) {
			// Reads the upgrade string with a cap of 128, the same limit used when writing.
			return new RevolverIngredient(buffer.m_130136_(128), buffer.m_130242_());
		}

		@Override
		public void write(FriendlyByteBuf buffer, RevolverIngredient ingredient) {
			buffer.m_130072_(ingredient.upgrade, 128);
			buffer.m_130130_(ingredient.level);
		}
	};

	private final String upgrade;
	private final int level;

	public RevolverIngredient(String upgrade, int level) {
		this.upgrade = upgrade;
		this.level = level;
		// Rejects an upgrade name that m_135820_ returns null for, and any level outside 0 to 31,
		// so both JSON and network input fail here.
		if (ResourceLocation.m_135820_(upgrade) == null || level < 0 || level >= 32) throw new IllegalArgumentException("Invalid revolver ingredient level");
	}

	@Override
	public boolean test(ItemStack stack) {
		// The level must match exactly, so a level 2 ingredient ignores revolvers at level 1 or 3,
		// and canUpgrade must still return true for that upgrade.
		return stack != null && stack.m_41720_() instanceof Revolver && RevolverUpgrades.level(stack, this.upgrade) == this.level && RevolverUpgrades.canUpgrade(stack, this.upgrade);
	}

	@Override
	public boolean isSimple() {
		// Not simple, so matching has to call test on each stack; the empty array from m_43908_
		// offers no item shortcut.
		return false;
	}

	@Override
	public boolean m_43947_() {
		return false;
	}

	@Override
	public ItemStack[] m_43908_() {
		return new ItemStack[0];
	}

	@Override
	public IIngredientSerializer<? extends Ingredient> getSerializer() {
		return SERIALIZER;
	}

	@Override
	public JsonElement m_43942_() {
		JsonObject json = new JsonObject();
		json.addProperty("type", ID.toString());
		json.addProperty("upgrade", this.upgrade);
		json.addProperty("level", this.level);
		return json;
	}
}
