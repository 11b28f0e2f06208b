/*
 * Lists research entries to be mirrored under new keys and converts between aliased and original
 * keys. key builds an alias key by prefixing an original research name. translation strips that
 * prefix again from research name and text translation keys, so an alias shows the original's
 * wording.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.List;

public class ResearchAliases {
   /**
    * Each entry gives an original research name, two grid coordinates, and either an item id or a
    * texture path, with the other set to null. special is true only for ELDRITCHMINOR and
    * PRIMPEARL, and List.of makes the list unmodifiable.
    */
   public static final List<ResearchAliases.Alias> ALL = List.of(
      new ResearchAliases.Alias("ENCHFABRIC", 10, 1, "thaumacontinuum:enchanted_fabric", null, false),
      new ResearchAliases.Alias("ARCANESTONE", -3, -5, "thaumacontinuum:arcane_stone", null, false),
      new ResearchAliases.Alias("BATHSALTS", -1, -3, "thaumacontinuum:bath_salts", null, false),
      new ResearchAliases.Alias("JARLABEL", 4, -1, "thaumacontinuum:essentia_jar", null, false),
      new ResearchAliases.Alias("MIRRORESSENTIA", 1, -7, "thaumacontinuum:essentia_mirror", null, false),
      new ResearchAliases.Alias("ALCHEMICALMANUFACTURE", -4, -4, null, "thaumacontinuum:textures/misc/r_alchman.png", false),
      new ResearchAliases.Alias("PUREIRON", -5, -2, "thaumacontinuum:iron_cluster", null, false),
      new ResearchAliases.Alias("TRANSIRON", -4, -2, "minecraft:iron_nugget", null, false),
      new ResearchAliases.Alias("INFERNALFURNACE", 3, -5, null, "thaumacontinuum:textures/misc/r_infernalfurnace.png", false),
      new ResearchAliases.Alias("CENTRIFUGE", 5, -5, "thaumacontinuum:alchemy_centrifuge", null, false),
      new ResearchAliases.Alias("INFUSIONENCHANTMENT", -8, 1, null, "thaumacontinuum:textures/misc/r_enchant.png", false),
      new ResearchAliases.Alias("ELDRITCHMINOR", 1, 3, null, "thaumacontinuum:textures/misc/r_eldritchminor.png", true),
      new ResearchAliases.Alias("PRIMPEARL", 0, 1, "thaumacontinuum:primordial_pearl", null, true)
   );

   /**
    * Example: key("PUREIRON") gives "thaumacont_gadgets:WGFAKEPUREIRON". A null original is not
    * checked and yields the prefix followed by "null".
    */
   public static String key(String original) {
      return "thaumacont_gadgets:WGFAKE" + original;
   }

   // Maps an aliased research translation key back to the original research's key.
   public static String translation(String key) {
      // Null maps to an empty string, and keys without either marker come back unchanged. Example:
      // "tc.research_text.thaumacont_gadgets:WGFAKEPUREIRON" becomes "tc.research_text.PUREIRON".
      if (key == null) {
         return "";
      } else {
         for (String prefix : List.of("tc.research_name.", "tc.research_text.")) {
            String marker = prefix + "thaumacont_gadgets:WGFAKE";
            if (key.startsWith(marker)) {
               return prefix + key.substring(marker.length());
            }
         }

         return key;
      }
   }

   public static record Alias(String original, int x, int y, String item, String texture, boolean special) {
   }
}
