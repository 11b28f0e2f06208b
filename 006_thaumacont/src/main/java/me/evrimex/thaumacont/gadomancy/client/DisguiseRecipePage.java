/*
 * Draws a research page holding an example infusion recipe that applies an armor disguise to a
 * central armor piece. Once per wall-clock second it takes the central piece from
 * DynamicResearchIcons.disguise, picks a disguise item and serialises a full recipe definition to
 * JSON. It decodes that into a ResearchPage and caches it in page, which every frame then draws.
 * The second field is the shared state that gates the rebuild. When the invisible flag is set, the
 * disguise is always a random potion instead of another armor piece.
 */
package me.evrimex.thaumacont.gadomancy.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import me.evrimex.thaumacont.base.api.client.ResearchPageRenderers;
import me.evrimex.thaumacont.base.client.ResearchCraftingArtwork;
import me.evrimex.thaumacont.base.content.MaterialType;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.research.ResearchPage;
import me.evrimex.thaumacont.gadomancy.disguise.ArmorDisguise;
import me.evrimex.thaumacont.gadomancy.disguise.DisguiseIngredient;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.registries.ForgeRegistries;

public class DisguiseRecipePage implements ResearchPageRenderers.Renderer {
    protected final boolean invisible;
    /**
     * Starts at Long.MIN_VALUE so the first render always rebuilds, since no real second equals
     * it.
     */
    protected long second = Long.MIN_VALUE;
    protected ResearchPage page;

    public DisguiseRecipePage(boolean invisible) {
        this.invisible = invisible;
    }

    @Override
    public void render(ResearchPageRenderers.Context ctx, GuiGraphics gfx, int mx, int my, float pt) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }

        // The example recipe is rebuilt with fresh random picks once per second
        long now = Util.m_137550_() / 1000L;
        // The second is stored before the empty-armor check, so an empty list skips rebuilding for
        // the rest of that second. Later frames in that second draw whatever page was cached
        // before, or nothing if page is still null.
        if (now != second) {
            second = now;
            List<ItemStack> armor = DisguiseIngredient.armorExamples();
            if (armor.isEmpty()) {
                return;
            }

            // Using the same second as the seed makes this central piece match the research icon
            // shown during that second.
            ItemStack central = DynamicResearchIcons.disguise(now);
            // Keeps only armor of a different item than the central piece that ArmorDisguise.valid
            // accepts for it.
            List<ItemStack> options = armor.stream().filter(stack -> stack.m_41720_() != central.m_41720_() && ArmorDisguise.valid(central, stack)).toList();
            ItemStack disguise;
            if (!invisible && !options.isEmpty()) {
                disguise = options.get(level.f_46441_.m_188503_(options.size()));
            } else {
                // Two separate random booleans pick one of two item kinds and, independently, one
                // of two potions. This path also runs when no armor option fits a visible
                // disguise.
                disguise = PotionUtils.m_43549_(new ItemStack(level.f_46441_.m_188499_() ? Items.f_42589_ : Items.f_42736_), level.f_46441_.m_188499_() ? Potions.f_43605_ : Potions.f_43606_);
            }

            JsonObject recipe = new JsonObject();
            recipe.addProperty("kind", "runic_augmentation_example");
            recipe.addProperty("research", "thaumacont_gadomancy:armor_disguise");
            recipe.add("input", stack(central));
            recipe.add("output", stack(ArmorDisguise.apply(central, disguise)));
            recipe.addProperty("instability", -20);
            JsonObject aspects = new JsonObject();
            aspects.addProperty("limus", 12);
            aspects.addProperty("tutamen", 10);
            aspects.addProperty("praecantatio", 8);
            recipe.add("aspects", aspects);
            JsonObject sequence = new JsonObject();
            sequence.addProperty("kind", "sequence");
            JsonArray elements = new JsonArray();
            Item quicksilver = TCItems.material(MaterialType.QUICKSILVER);
            // The disguise always comes first in the sequence, followed by two stacks of one fixed
            // item and two of quicksilver.
            for (ItemStack ingredient : List.of(disguise, new ItemStack(Items.f_42518_), new ItemStack(Items.f_42518_), new ItemStack(quicksilver), new ItemStack(quicksilver))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("kind", "stack");
                entry.add("stack", stack(ingredient));
                elements.add(entry);
            }
            sequence.add("elements", elements);
            recipe.add("ingredients", sequence);
            JsonObject definition = new JsonObject();
            // Appending the flag gives the visible and invisible pages distinct ids, for example
            // ".../preview/true" and ".../preview/false".
            definition.addProperty("id", "thaumacont_gadomancy:armor_disguise/preview/" + invisible);
            definition.addProperty("type", "INFUSION_CRAFTING");
            definition.add("recipe", recipe);
            page = ResearchPage.decode(definition);
        }

        if (page != null) {
            // Slot 0 of the decoded page is drawn, inset 11 pixels right and 2 down from the page
            // bounds.
            ResearchCraftingArtwork.draw(ctx.screen(), gfx, page, 0, ctx.bounds().x() + 11, ctx.bounds().y() + 2, mx, my);
        }
    }

    /**
     * Writes the item's registry key with a count that is always 1, and adds the tag as a string
     * only when the stack has one.
     */
    protected static JsonObject stack(ItemStack stack) {
        JsonObject data = new JsonObject();
        data.addProperty("item", ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
        data.addProperty("count", 1);
        if (stack.m_41782_()) {
            data.addProperty("nbt", stack.m_41783_().toString());
        }

        return data;
    }
}
