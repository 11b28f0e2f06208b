/*
 * Supplies research icons that change over time for several research entries. setup registers an
 * icon hook that swaps the icon's stack through select and adds an overlay texture for the golem
 * runic shield research. select builds a candidate list for the research id and shows one entry
 * per second, falling back to the given stack for unknown ids or an empty list. disguise is seeded
 * by the second, so DisguiseRecipePage and the armor disguise icon pick the same piece during the
 * same second.
 */
package me.evrimex.thaumacont.gadomancy.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import me.evrimex.thaumacont.base.api.client.ResearchPresentationClient;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;
import me.evrimex.thaumacont.base.client.ClientKnowledge;
import me.evrimex.thaumacont.base.content.GolemMaterial;
import me.evrimex.thaumacont.base.content.TCEldritch;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ResearchDefinition;
import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.disguise.DisguiseIngredient;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class DynamicResearchIcons {
    public static void setup() {
        ResearchPresentationClient.registerIcon("thaumacont_gadomancy:examples", 0, (context, current) -> {
            // Copies the current overlays so adding one does not modify the list held by current.
            ArrayList<ResourceLocation> overlays = new ArrayList<>(current.overlays());

            if (context.research().equals("thaumacont_gadomancy:golem_runic_shield")) {
                overlays.add(ResourceLocation.parse("thaumacont_gadomancy:textures/items/r_runicupg.png"));
            }

            return new ResearchPresentationClient.Icon(select(context.research(), current.stack(), context.milliseconds()), overlays);
        });
    }

    public static List<ItemStack> armor() {
        return DisguiseIngredient.armorExamples();
    }

    // Picks an armor piece that stays the same for the whole given second
    public static ItemStack disguise(long second) {
        List<ItemStack> choices = armor();
        // A Random seeded with the second gives the same index for every caller within that
        // second. With no armor examples, a fixed item is used instead, and the chosen stack is
        // returned as a copy.
        return choices.isEmpty() ? new ItemStack(Items.f_42469_) : choices.get(new Random(second).nextInt(choices.size())).m_41777_();
    }

    // Cycles through the example items of the research, one per second
    public static ResearchDefinition.Stack select(String research, ResearchDefinition.Stack fallback, long milliseconds) {
        // For example, 3500 ms gives second 3.
        long second = milliseconds / 1_000L;
        List<ItemStack> icons = new ArrayList<>();

        switch (research) {
            case "thaumacont_gadomancy:aura_core" -> {
                for (RegistryObject<Item> type : Gadomancy.AURA_CORES.values()) {
                    icons.add(type.get().m_7968_());
                }
            }
            case "thaumacont_gadomancy:armor_disguise" -> icons.add(disguise(second));
            case "thaumacont_gadomancy:ancient_stones" -> {
                icons.add(TCEldritch.STONE.get().m_5456_().m_7968_());
                icons.add(TCEldritch.PEDESTAL_STONE.get().m_5456_().m_7968_());
            }
            case "thaumacont_gadomancy:sticky_jar" -> {
                icons.add(TCItems.ESSENTIA_JAR.get().m_7968_());

                Optional<PlayerKnowledge> knowledge = ClientKnowledge.snapshot();
                // The void jar joins the cycle only when the client's knowledge snapshot holds the
                // JARVOID marker, and the remote jar needs its own marker in the same way.
                if (knowledge.isPresent() && knowledge.get().researchMarkers().contains("JARVOID")) {
                    icons.add(TCItems.VOID_JAR.get().m_7968_());
                }

                if (knowledge.isPresent() && knowledge.get().researchMarkers().contains("thaumacont_gadomancy:remote_jar")) {
                    icons.add(Gadomancy.REMOTE_JAR_ITEM.get().m_7968_());
                }

                // The tag goes on the freshly created default stacks, so every cycled jar carries
                // isStickyJar.
                for (ItemStack stack : icons) {
                    stack.m_41784_().m_128379_("isStickyJar", true);
                }
            }
            case "thaumacont_gadomancy:golem_runic_shield" -> {
                for (GolemMaterial type : GolemMaterial.values()) {
                    icons.add(TCItems.golem(type).m_7968_());
                }

                icons.add(Gadomancy.SILVERWOOD_GOLEM.get().m_7968_());
            }

            // Unknown research ids return the fallback unchanged, without building a list.
            default -> {
                return fallback;
            }
        }

        if (icons.isEmpty()) {
            return fallback;
        }

        // floorMod keeps the index non-negative even for a negative second. With 3 icons, second 7
        // picks index 1.
        ItemStack stack = icons.get(Math.floorMod(second, icons.size()));
        // The icon is built from the item's registry key with a count of 1, and the stack's tag is
        // included as a string only when present.
        return new ResearchDefinition.Stack(new RecipeAspectData.Key(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString(), 0), 1, stack.m_41763_(), stack.m_41782_() ? Optional.of(stack.m_41783_().toString()) : Optional.empty(), Optional.empty());
    }
}
