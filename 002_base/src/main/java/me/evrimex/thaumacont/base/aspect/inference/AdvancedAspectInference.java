/*
 * Derives aspect values on the server for items, blocks, entities and fluids that have none of
 * their own, by spreading known values through recipes. calculate gathers candidate keys from the
 * registries, recipes and JEI rows, seeds them with authored values, runs InferenceEngine twice,
 * then fills gaps from bucket subtraction, fallback tables, keyword rules and item-to-block
 * copies. supplemental turns the unprotected results into item, block and entity resources that
 * rebuild hands to ItemAspects, BlockAspects and EntityAspects. The string keys made by key and
 * parsed by stack identify every entry, and rebuild keeps the static state that the event handlers
 * reset.
 */
package me.evrimex.thaumacont.base.aspect.inference;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspectJson;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspectRule;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspects;
import me.evrimex.thaumacont.base.aspect.item.AspectRegistryTargets;
import me.evrimex.thaumacont.base.aspect.item.BlockAspects;
import me.evrimex.thaumacont.base.aspect.item.BlockScanTargets;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectJson;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectRule;
import me.evrimex.thaumacont.base.aspect.item.ItemAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemNbtPredicate;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.aspect.recipe.InferenceLimits;
import me.evrimex.thaumacont.base.aspect.sync.AspectCalculationData;
import me.evrimex.thaumacont.base.aspect.sync.AspectDataSet;
import me.evrimex.thaumacont.base.aspect.sync.InferenceSettings;
import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;
import me.evrimex.thaumacont.base.compat.recipe.Ic2CraftingInputs;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.ArcaneRecipe;
import me.evrimex.thaumacont.base.content.CrucibleRecipe;
import me.evrimex.thaumacont.base.content.InfusionRecipe;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid="thaumacontinuum")
public class AdvancedAspectInference {
    /**
     * Set once rebuild has cleared the old tables; until then every datapack sync triggers a
     * rebuild, and after it only syncs with no single player do.
     */
    private static boolean ready;
    /**
     * Guards against re-entry, so a sync event during a running rebuild returns at once instead of
     * starting a second scan.
     */
    private static boolean scanning;
    /**
     * Null before the first rebuild and after the server stops; rebuild replaces it with
     * non-advanced settings if inference throws.
     */
    private static InferenceSettings activeInputs;
    /**
     * Fails loudly instead of returning null, so callers must run after rebuild has loaded
     * settings.
     */
    public static InferenceSettings inputs(){if(activeInputs==null) throw new IllegalStateException("Inference inputs not ready"); return activeInputs;}

    /**
     * Requires both the server config switch and a loaded "jei" mod.
     */
    public static boolean enabled(){return TCConfig.SERVER.advancedAspectInference.get() && ModList.get().isLoaded("jei");}

    @SubscribeEvent(priority=EventPriority.LOW) public static void started(ServerStartedEvent e){rebuild(e.getServer());}
    /**
     * A null player marks a sync for the whole player list, which is the case that follows a
     * reload; the server passed on is the player list's m_7873_ result.
     */
    @SubscribeEvent(priority=EventPriority.HIGH) public static void sync(OnDatapackSyncEvent e){if(e.getPlayer()==null||!ready)rebuild(e.getPlayerList().m_7873_());}
    /**
     * Clears the statics so the next server start rebuilds from scratch; PLAIN_SHARE_CACHE is not
     * cleared here.
     */
    @SubscribeEvent public static void stopped(ServerStoppedEvent e){ready=false;scanning=false;activeInputs=null;}

    /**
     * plainEmpty records whether a freshly made stack of the item has no tag data once a zero
     * Damage entry is dropped; shareTag is that stack's share tag, cleaned the same way, or null.
     */
    private record PlainShareState(boolean plainEmpty,CompoundTag shareTag){}
    /**
     * Keyed by Item and filled lazily by plainShare, so each item's default stack is built at most
     * once per key.
     */
    private static final Map<Item,PlainShareState> PLAIN_SHARE_CACHE=new ConcurrentHashMap<>();

    private static PlainShareState plainShare(Item item){
        return PLAIN_SHARE_CACHE.computeIfAbsent(item,i->{
            ItemStack plain=new ItemStack(i);
            // Works on a copy so the zero Damage removal below never touches the stack's own tag.
            CompoundTag original=plain.m_41783_()==null?new CompoundTag():plain.m_41783_().m_6426_();
            if(plain.m_41763_()&&original.m_128451_("Damage")==0) original.m_128473_("Damage");
            // A default stack that already carries data cannot be stripped safely, so key keeps
            // such tags as they are.
            if(!original.m_128456_()) return new PlainShareState(false,null);
            CompoundTag shared=plain.getShareTag();
            if(shared!=null){
                shared=shared.m_6426_();
                if(plain.m_41763_()&&shared.m_128451_("Damage")==0) shared.m_128473_("Damage");
            }
            return new PlainShareState(true,shared);
        });
    }

    // Stable key: registry id plus NBT, ignoring zero damage and the item's default share tag.
    public static String key(ItemStack s){
        // A damageable stack tagged {Damage:0} keys as "item:<id>", while {Damage:3} keys as
        // "item:<id>#{Damage:3}".
        Item i=s.m_41720_();
        CompoundTag raw=s.m_41783_();
        if(raw==null||raw.m_128456_()) return "item:"+ForgeRegistries.ITEMS.getKey(i);
        // Fast path for the common case where the only entry is a zero Damage, which avoids
        // copying the tag.
        if(s.m_41763_()&&raw.m_128440_()==1&&raw.m_128441_("Damage")&&raw.m_128451_("Damage")==0) return "item:"+ForgeRegistries.ITEMS.getKey(i);
        CompoundTag t=raw.m_6426_();
        // Drops only a zero Damage from the copy; every other field stays part of the key.
        if(s.m_41763_()&&t.m_128451_("Damage")==0) t.m_128473_("Damage");
        if(t.m_128456_()) return "item:"+ForgeRegistries.ITEMS.getKey(i);
        PlainShareState plain=plainShare(i);
        // A tag equal to the plain stack's share tag counts as no tag, so both forms of an
        // unmodified item get one key.
        if(plain.plainEmpty()&&plain.shareTag()!=null&&t.equals(plain.shareTag())) t=new CompoundTag();
        // The text after '#' is the CompoundTag's string form, which stack parses back with
        // TagParser.
        return "item:"+ForgeRegistries.ITEMS.getKey(i)+(t.m_128456_()?"":"#"+t);
    }
    /**
     * Inverse of key: returns the empty stack for a missing "item:" prefix, an unregistered id, or
     * NBT that TagParser rejects. Resource location ids cannot hold '#', so the first '#' splits
     * the id from the NBT.
     */
    public static ItemStack stack(String k){
        if(!k.startsWith("item:")) return ItemStack.f_41583_;
        int split=k.indexOf('#');
        String id=k.substring(5,split<0?k.length():split);
        ResourceLocation rl=ResourceLocation.m_135820_(id);
        if(rl==null||!ForgeRegistries.ITEMS.containsKey(rl)) return ItemStack.f_41583_;
        ItemStack s=new ItemStack(ForgeRegistries.ITEMS.getValue(rl));
        if(split<0) return s;
        try{s.m_41751_(TagParser.m_129359_(k.substring(split+1)));return s;}catch(Exception ignored){return ItemStack.f_41583_;}
    }
    /**
     * Keeps only positive amounts, keyed by aspect tag, in a TreeMap so maps can be compared and
     * serialized in a stable order.
     */
    private static Map<String,Integer> values(me.evrimex.thaumacont.base.aspect.AspectAmounts amounts){
        Map<String,Integer> result=new TreeMap<>();
        amounts.view().forEach((a,n)->{if(n>0) result.put(a.tag(),n);});
        return result;
    }
    /**
     * Parses a JSON object of aspect amounts, skipping names the catalog does not know and
     * omitting zeros, so {"a":3,"b":0} gives {a=3} when a is a known aspect. A fractional amount
     * makes intValueExact throw, and an amount outside 0 to 10000 throws IllegalArgumentException.
     */
    private static Map<String,Integer> values(JsonElement json){
        Map<String,Integer> result=new TreeMap<>();
        if(json==null||!json.isJsonObject()) return result;
        json.getAsJsonObject().entrySet().forEach(e->{
            if(TCAspects.catalog().find(e.getKey()).isEmpty()) return;
            int n=e.getValue().getAsBigDecimal().intValueExact();
            if(n<0||n>10000) throw new IllegalArgumentException("Invalid inferred aspect amount");
            if(n>0) result.put(e.getKey(),n);
        });
        return result;
    }
    private static JsonObject json(Map<String,Integer> values){JsonObject result=new JsonObject();values.forEach(result::addProperty);return result;}
    /**
     * Used both to clear the block inference table and as the start of the table supplemental
     * fills.
     */
    public static JsonObject emptyTable(){JsonObject root=new JsonObject();root.addProperty("format",1);root.add("entries",new JsonArray());return root;}

    public static void rebuild(MinecraftServer server){
        if(scanning) return;
        scanning=true;
        try{
            // All three inference tables are cleared before any new work, so a failure later
            // cannot leave stale inferred values from an earlier scan.
            activeInputs=null;
            ItemAspects.inference(List.of());
            BlockAspects.inference(emptyTable());
            EntityAspects.inference(List.of());
            ready=true;
            InferenceFiles.defaults();
            activeInputs=InferenceSettings.server();
            // With advanced inference off, the tables stay empty and activeInputs still holds the
            // loaded settings.
            if(!activeInputs.advanced()) return;
            // Passes a fresh empty cache, no extra stacks and allItems set to true, so every
            // registered item is a candidate and no cached values seed this run.
            Prediction result=calculate(server.m_129894_(),server.m_206579_(),ServerAspectData.snapshot(),activeInputs.recipes(),new JsonObject(),activeInputs.fallback(),activeInputs.keywords(),List.of(),true,AspectRegistryTargets.itemTags(),activeInputs.limits());
            Map<String,String> resources=result.resources();
            // The resource names read here must match the keys supplemental returns, or get yields
            // null and parsing fails.
            ItemAspects.inference(ItemAspectJson.decodeKnown(JsonParser.parseString(resources.get("item_aspects/thaumacontinuum:advanced_inference")),TCAspects.catalog(),AspectRegistryTargets::item));
            BlockAspects.inference(JsonParser.parseString(resources.get("block_aspects/thaumacontinuum:advanced_inference")));
            EntityAspects.inference(EntityAspectJson.decode(JsonParser.parseString(resources.get("entity_aspects/thaumacontinuum:advanced_inference"))));
            // Only the unprotected values are written out as the aspect cache.
            InferenceFiles.writeAsync(InferenceFiles.directory(),"aspect-cache.json",result.saved());
            JsonObject report=new JsonObject();
            // For each key in verify.json, compares the expected amounts, parsed through values,
            // with the inferred ones; a key with no inferred entry is compared against an empty
            // map and so matches only an empty expectation.
            for(Map.Entry<String,JsonElement>e:InferenceFiles.read("verify.json").entrySet()){JsonObject row=new JsonObject();row.add("expected",e.getValue());row.add("actual",json(result.known().getOrDefault(e.getKey(),Map.of())));row.addProperty("matches",values(e.getValue()).equals(result.known().getOrDefault(e.getKey(),Map.of())));report.add(e.getKey(),row);}
            InferenceFiles.writeAsync(InferenceFiles.directory(),"verification-results.json",report);
            ThaumaContinuum.LOGGER.info("Advanced aspect inference: {} recipes, {} candidates, {} supplemented entries",result.recipes(),result.candidates(),result.saved().size());
        }catch(Exception e){
            // Replaces the settings with a non-advanced set so inputs() keeps returning a value
            // after a failure.
            activeInputs=new InferenceSettings(false,new JsonObject(),new JsonObject(),InferenceLimits.server());
            ThaumaContinuum.LOGGER.error("Advanced aspect inference failed; check config/thaumacontinuum/advanced-inference",e);
        }finally{scanning=false;}
    }

    /**
     * resources maps resource names to JSON text; known holds every final value including
     * protected ones; saved holds only unprotected non-empty values; recipes and candidates are
     * the counts of projected recipes and candidate keys.
     */
    public record Prediction(Map<String,String> resources,Map<String,Map<String,Integer>> known,JsonObject saved,int recipes,int candidates){}
    public static Prediction calculate(RecipeManager recipes,RegistryAccess access,AspectDataSet base,JsonObject jei,JsonObject cache,JsonObject fallback,JsonObject rules,Collection<ItemStack> stacks,boolean allItems,BiPredicate<String,String> itemTags){return calculate(recipes,access,base,jei,cache,fallback,rules,stacks,allItems,itemTags,InferenceLimits.server());}
    public static Prediction calculate(RecipeManager recipes,RegistryAccess access,AspectDataSet base,JsonObject jei,JsonObject cache,JsonObject fallback,JsonObject rules,Collection<ItemStack> stacks,boolean allItems,BiPredicate<String,String> itemTags,InferenceLimits limits){
        // Bundles the authored data with the catalog, tag test and limits so direct lookups below
        // all resolve through one source.
        AspectCalculationData source=new AspectCalculationData(base,TCAspects.catalog(),itemTags,limits);
        Set<String> directEntities=new HashSet<>();
        // Collects entity ids that already have authored rules, counting only ids registered in
        // the entity registry.
        EntityAspectJson.tablesKnown(base.directory("entity_aspects").values(),TCAspects.catalog(),id->{ResourceLocation rl=ResourceLocation.m_135820_(id);return rl!=null&&ForgeRegistries.ENTITY_TYPES.containsKey(rl);}).rules().forEach(r->directEntities.add(r.entity()));
        // Maps each candidate key to a display text, which keyword rules later match against; the
        // TreeMap keeps iteration sorted.
        Map<String,String> candidates=new TreeMap<>();
        Map<String,Map<String,Integer>> seeds=new TreeMap<>();
        // Keys with authored values of their own; they may seed inference but are never
        // overwritten, clamped or saved.
        Set<String> protectedKeys=new HashSet<>();
        // Any item whose stack construction throws is skipped instead of aborting the scan.
        if(allItems)ForgeRegistries.ITEMS.forEach(item->{if(item!=Items.f_41852_)try{ItemStack s=new ItemStack(item);candidates.put(key(s),item.m_5524_());}catch(RuntimeException|LinkageError ignored){}});
        stacks.forEach(s->{try{ItemStack c=s.m_41777_();if(!c.m_41619_())candidates.put(key(c),c.m_41778_());}catch(RuntimeException|LinkageError ignored){}});
        List<InferenceEngine.Recipe> items=new ArrayList<>();
        // Recipes are visited in id order so the recipe list, and thus inference, is the same on
        // every run.
        for(Recipe<?> recipe:recipes.m_44051_().stream().sorted(Comparator.comparing(r->r.m_6423_().toString())).toList()){
            try{collect(recipe,access,items,candidates);}catch(RuntimeException|LinkageError failure){ThaumaContinuum.LOGGER.debug("Cannot project inference recipe {}: {}",recipe.m_6423_(),failure.toString());}
        }
        readJei(jei,items,candidates);
        // Cache and fallback keys become candidates only if they still resolve, using the key as
        // its own display text.
        cache.keySet().forEach(k->{if(exists(k))candidates.putIfAbsent(k,k);});
        fallback.keySet().forEach(k->{if(exists(k))candidates.putIfAbsent(k,k);});
        Set<String> mappedBlocks=new HashSet<>();
        source.blockAspects().rules().forEach(r->mappedBlocks.add(r.block()));
        for(Block block:ForgeRegistries.BLOCKS){
            String id=ForgeRegistries.BLOCKS.getKey(block).toString();
            String key="block:"+id;
            candidates.put(key,block.m_7705_());
            // A block is protected when a block rule names it, an editor entry matches it through
            // its default state's tags, or a scan target matches that state's properties.
            if(mappedBlocks.contains(id)||source.editor().resolve("block",id,tag->block.m_49966_().m_204336_(BlockTags.create(ResourceLocation.parse(tag)))).isPresent()||source.blocks().resolve(id,BlockScanTargets.properties(block.m_49966_())).isPresent())protectedKeys.add(key);
        }
        for(EntityType<?> entity:ForgeRegistries.ENTITY_TYPES){
            String id=ForgeRegistries.ENTITY_TYPES.getKey(entity).toString();
            String key="entity:"+id;
            candidates.put(key,entity.m_20675_());
            if(directEntities.contains(id)||source.editor().get("entity:"+id).isPresent())protectedKeys.add(key);
        }
        for(Fluid fluid:ForgeRegistries.FLUIDS){
            if(fluid!=Fluids.f_76191_)candidates.put("fluid:"+ForgeRegistries.FLUIDS.getKey(fluid),fluid.getFluidType().getDescriptionId());
        }
        // Failing keys are gathered and removed after the loop, since removing from candidates
        // while iterating its key set would throw ConcurrentModificationException.
        List<String> invalidCandidates=new ArrayList<>();
        for(String key:candidates.keySet()){
            if(!key.startsWith("item:"))continue;
            try{
                ItemStack s=stack(key);
                if(s.m_41619_())continue;
                AspectAmounts values=ItemStackAspects.resolve(s,source).orElseGet(AspectAmounts::new);
                String id=ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString();
                if(!values.isEmpty())seeds.put(key,values(values));
                // An item key is protected when its id has direct data, it resolved to values, or
                // an editor entry matches it through its tags.
                if(source.direct().contains(id)||!values.isEmpty()||source.editor().resolve("item",id,tag->s.m_204117_(ItemTags.create(ResourceLocation.parse(tag)))).isPresent())protectedKeys.add(key);
            }catch(RuntimeException|LinkageError direct){
                invalidCandidates.add(key);
                ThaumaContinuum.LOGGER.debug("Skipping invalid inference candidate {}: {}",key,direct.toString());
            }
        }
        invalidCandidates.forEach(key->{candidates.remove(key);seeds.remove(key);protectedKeys.remove(key);});
        // A block whose item form is protected is protected as well, so inference does not assign
        // it a different value.
        ForgeRegistries.BLOCKS.forEach(block->{if(block.m_5456_()!=Items.f_41852_&&protectedKeys.contains(key(new ItemStack(block))))protectedKeys.add("block:"+ForgeRegistries.BLOCKS.getKey(block));});
        // Cached values seed only unprotected candidates and never replace a seed that came from
        // authored data.
        for(Map.Entry<String,JsonElement> e:cache.entrySet()){
            if(!candidates.containsKey(e.getKey())||protectedKeys.contains(e.getKey()))continue;
            Map<String,Integer> value=values(e.getValue());
            if(!value.isEmpty())seeds.putIfAbsent(e.getKey(),value);
        }
        // First engine pass, spreading seed values through both mod recipes and JEI rows.
        Map<String,Map<String,Integer>> known=new TreeMap<>(InferenceEngine.infer(seeds,items,6,0.9,limits,values->limits.apply(values,TCAspects.catalog())));
        // Fluids without values of their own take their bucket's aspects minus the empty bucket's.
        for(Fluid fluid:ForgeRegistries.FLUIDS){
            String key="fluid:"+ForgeRegistries.FLUIDS.getKey(fluid);
            // Skips fluids that already have values and fluids whose m_6859_ result is the
            // f_41852_ item.
            if(known.containsKey(key)||fluid.m_6859_()==Items.f_41852_)continue;
            Map<String,Integer> full=known.get(key(new ItemStack(fluid.m_6859_())));
            Map<String,Integer> empty=known.get(key(new ItemStack(Items.f_42446_)));
            if(full!=null){
                Map<String,Integer> value=new TreeMap<>();
                // Without scaling, a bucket with a=10 and an empty bucket with a=4 gives the fluid
                // a=6; with scaling, both amounts are expanded, subtracted and compressed back.
                // Aspects left at zero or below are dropped.
                full.forEach((aspect,amount)->{int left=limits.scaling()?limits.compress(limits.expand(amount)-limits.expand(empty==null?0D:empty.getOrDefault(aspect,0))):amount-(empty==null?0:empty.getOrDefault(aspect,0));if(left>0)value.put(aspect,left);});
                if(!value.isEmpty())known.put(key,limits.apply(value,TCAspects.catalog()));
            }
        }
        // Second pass, so fluid values found above can reach recipes that consume those fluids.
        known=new TreeMap<>(InferenceEngine.infer(known,items,6,0.9,limits,values->limits.apply(values,TCAspects.catalog())));
        // Compiled patterns are cached by source text, since the same rules are tried for every
        // candidate.
        Map<String,Pattern> patterns=new HashMap<>();
        for(Map.Entry<String,String> e:candidates.entrySet()){
            // Fallback table values come first; keyword rules are tried only when the fallback has
            // none for this key.
            if(known.containsKey(e.getKey())||protectedKeys.contains(e.getKey()))continue;
            Map<String,Integer> value=values(fallback.get(e.getKey()));
            if(value.isEmpty()&&rules.has("rules"))for(JsonElement element:rules.getAsJsonArray("rules")){
                JsonObject rule=element.getAsJsonObject();
                // Rules match against the key, a space, then the display text, so a pattern may
                // hit either the id or the description string.
                String text=e.getKey()+" "+e.getValue();
                String kind=e.getKey().substring(0,e.getKey().indexOf(':'));
                if(rule.has("kinds")&&!rule.getAsJsonArray("kinds").asList().contains(new JsonPrimitive(kind)))continue;
                // A rule with no kinds list applies only to items and blocks, never to fluids or
                // entities.
                if(!rule.has("kinds")&&!kind.equals("item")&&!kind.equals("block"))continue;
                if(!patterns.computeIfAbsent(rule.get("pattern").getAsString(),pattern->Pattern.compile(pattern,Pattern.CASE_INSENSITIVE|Pattern.UNICODE_CASE)).matcher(text).find())continue;
                // The first matching rule that yields a non-empty value wins; a match with no
                // known aspects lets later rules try.
                value=values(rule.get("aspects"));if(!value.isEmpty())break;
            }
            if(!value.isEmpty())known.put(e.getKey(),limits.apply(value,TCAspects.catalog()));
        }
        for(Block block:ForgeRegistries.BLOCKS){
            String key="block:"+ForgeRegistries.BLOCKS.getKey(block);
            if(protectedKeys.contains(key)||known.containsKey(key))continue;
            // A block with no value of its own takes its item form's value, or else the value of
            // its default state's fluid when that fluid state is not m_76178_.
            Map<String,Integer> value=block.m_5456_()!=Items.f_41852_?known.get(key(new ItemStack(block))):null;
            if(value==null&&!block.m_49966_().m_60819_().m_76178_())value=known.get("fluid:"+ForgeRegistries.FLUIDS.getKey(block.m_49966_().m_60819_().m_76152_()));
            if(value!=null)known.put(key,limits.apply(value,TCAspects.catalog()));
        }
        // Invalid item keys may have been re-added by inference, so they are removed again here.
        known.keySet().removeAll(invalidCandidates);
        // Protected values pass through unchanged; everything inferred is run through the limits
        // once more.
        known.replaceAll((key,value)->protectedKeys.contains(key)?value:limits.apply(value,TCAspects.catalog()));
        JsonObject saved=new JsonObject();
        known.forEach((key,value)->{if(!protectedKeys.contains(key)&&!value.isEmpty())saved.add(key,json(value));});
        return new Prediction(supplemental(known,protectedKeys),known,saved,items.size(),candidates.size());
    }

    /**
     * Item keys exist when stack can rebuild a non-empty stack; block, fluid and entity keys when
     * their registry holds the id; any other prefix or a thrown error gives false.
     */
    private static boolean exists(String key){try{if(key.startsWith("item:"))return !stack(key).m_41619_();int colon=key.indexOf(':');if(colon<0)return false;ResourceLocation id=ResourceLocation.m_135820_(key.substring(colon+1));if(id==null)return false;return switch(key.substring(0,colon)){case "block"->ForgeRegistries.BLOCKS.containsKey(id);case "fluid"->ForgeRegistries.FLUIDS.containsKey(id);case "entity"->ForgeRegistries.ENTITY_TYPES.containsKey(id);default->false;};}catch(RuntimeException|LinkageError failure){return false;}}

    /**
     * Each matching stack becomes one alternative for the slot, counted as at least 1, and its key
     * is registered as a candidate.
     */
    private static List<InferenceEngine.Amount> ingredient(Ingredient ingredient,Map<String,String> candidates){
        List<InferenceEngine.Amount> result=new ArrayList<>();
        for(ItemStack item:ingredient.m_43908_()){
            ItemStack s=item.m_41777_();
            if(s.m_41619_())continue;
            String key=key(s);
            candidates.putIfAbsent(key,s.m_41778_());
            result.add(new InferenceEngine.Amount(key,Math.max(1,s.m_41613_())));
        }
        return result;
    }

    /**
     * Projects one recipe into slots of alternatives, or adds nothing if the output is empty, the
     * recipe takes a fluid input, or any slot has no usable stacks.
     */
    private static void collect(Recipe<?> recipe,RegistryAccess access,List<InferenceEngine.Recipe> recipes,Map<String,String> candidates){
        ItemStack output=recipe.m_8043_(access).m_41777_();
        if(output.m_41619_())return;
        if(Ic2CraftingInputs.hasFluidInput(recipe))return;
        List<List<InferenceEngine.Amount>> inputs=new ArrayList<>();
        // For crucible recipes only the catalyst forms an input slot.
        if(recipe instanceof CrucibleRecipe crucible)inputs.add(ingredient(crucible.displayCatalyst(),candidates));
        else if(recipe instanceof ArcaneRecipe arcane){
            JsonObject json=arcane.displayDefinition();
            if(!json.has("result"))return;
            // Arcane definitions are reparsed as a shaped crafting recipe when they have
            // "pattern", otherwise as shapeless, to read their ingredients.
            CraftingRecipe parsed=json.has("pattern")?RecipeSerializer.f_44076_.m_6729_(recipe.m_6423_(),json):RecipeSerializer.f_44077_.m_6729_(recipe.m_6423_(),json);
            for(Ingredient input:parsed.m_7527_())if(input!=Ingredient.f_43901_)inputs.add(ingredient(input,candidates));
        }else if(recipe instanceof InfusionRecipe infusion){
            JsonObject json=infusion.displayDefinition();
            if(!json.has("center")||!json.getAsJsonObject("center").has("ingredient"))return;
            JsonArray all=new JsonArray();all.add(json.get("center"));all.addAll(json.getAsJsonArray("components"));
            // A component with "nbt" or without "ingredient" discards the whole infusion recipe,
            // not only that slot.
            for(JsonElement input:all){JsonObject row=input.getAsJsonObject();if(row.has("nbt")||!row.has("ingredient"))return;inputs.add(ingredient(Ingredient.m_43917_(row.get("ingredient")),candidates));}
        }else{
            for(Ingredient input:recipe.m_7527_())if(input!=Ingredient.f_43901_)inputs.add(ingredient(input,candidates));
        }
        if(inputs.isEmpty()||inputs.stream().anyMatch(List::isEmpty))return;
        String key=key(output);
        candidates.putIfAbsent(key,output.m_41778_());
        // The output amount uses the output stack's m_41613_ count.
        recipes.add(new InferenceEngine.Recipe(recipe.m_6423_().toString(),new InferenceEngine.Amount(key,output.m_41613_()),inputs));
    }

    public static JsonObject recipeJson(InferenceEngine.Recipe recipe){JsonObject json=new JsonObject();json.addProperty("id",recipe.id());json.add("output",amount(recipe.output()));JsonArray slots=new JsonArray();for(List<InferenceEngine.Amount> slot:recipe.inputs()){JsonArray list=new JsonArray();slot.forEach(a->list.add(amount(a)));slots.add(list);}json.add("inputs",slots);return json;}
    private static JsonObject amount(InferenceEngine.Amount amount){JsonObject json=new JsonObject();json.addProperty("key",amount.key());json.addProperty("count",amount.count());return json;}
    /**
     * Counts are read as doubles, so fractional JEI amounts survive.
     */
    private static InferenceEngine.Amount amount(JsonElement element){JsonObject row=element.getAsJsonObject();return new InferenceEngine.Amount(row.get("key").getAsString(),row.get("count").getAsDouble());}
    private static void readJei(JsonObject root,List<InferenceEngine.Recipe> recipes,Map<String,String> candidates){readJei(root,recipes,candidates,AdvancedAspectInference::exists);}
    /**
     * Existence is cached per key for one call, since the same key recurs across many rows.
     */
    static void readJei(JsonObject root,List<InferenceEngine.Recipe> recipes,Map<String,String> candidates,Predicate<String> known){
        Map<String,Boolean> existenceCache=new HashMap<>();
        for(InferenceEngine.Recipe row:InferenceRecipeInputs.recipes(root)){
            try{
                InferenceEngine.Amount output=row.output();
                List<List<InferenceEngine.Amount>> inputs=new ArrayList<>();
                boolean valid=existenceCache.computeIfAbsent(output.key(),known::test);
                for(List<InferenceEngine.Amount> slot:row.inputs()){
                    // Unknown alternatives are filtered out; a slot left empty drops the whole
                    // recipe, as does an unknown output.
                    List<InferenceEngine.Amount> filtered=slot.stream().filter(amount->existenceCache.computeIfAbsent(amount.key(),known::test)).toList();
                    if(filtered.isEmpty())valid=false;
                    inputs.add(filtered);
                }
                if(!valid)continue;
                // Ids get a "jei:" prefix so they stay apart from mod recipe ids.
                recipes.add(new InferenceEngine.Recipe("jei:"+row.id(),output,inputs));
                candidates.putIfAbsent(output.key(),output.key());
                inputs.forEach(group->group.forEach(amount->candidates.putIfAbsent(amount.key(),amount.key())));
            }catch(RuntimeException malformed){ThaumaContinuum.LOGGER.warn("Skipping invalid JEI inference row: {}",malformed.toString());}
        }
    }

    /**
     * Turns unprotected, non-empty values into item rules, block table rows and entity rules, one
     * per key.
     */
    private static Map<String,String> supplemental(Map<String,Map<String,Integer>> known,Set<String> protectedKeys){
        List<ItemAspectRule> items=new ArrayList<>();
        JsonObject blocks=emptyTable();
        List<EntityAspectRule> entities=new ArrayList<>();
        Map<String,Set<String>> variantFields=new HashMap<>();
        // Collects the top-level tag fields used by any variant of each item; variants {A:1} and
        // {B:2} give the set {A,B}, so the plain key's rule needs A and B absent and the {A:1}
        // rule needs B absent.
        known.keySet().stream().filter(k->k.startsWith("item:")&&k.contains("#")).forEach(k->{ItemStack variant=stack(k);if(variant.m_41782_())variantFields.computeIfAbsent(k.substring(0,k.indexOf('#')),id->new TreeSet<>()).addAll(variant.m_41783_().m_128431_());});
        for(Map.Entry<String,Map<String,Integer>> entry:known.entrySet()){
            String key=entry.getKey();
            if(protectedKeys.contains(key)||entry.getValue().isEmpty())continue;
            if(key.startsWith("item:")){
                ItemStack s=stack(key);
                if(s.m_41619_())continue;
                List<ItemAspectRule.Quantity> q=entry.getValue().entrySet().stream().map(e->new ItemAspectRule.Quantity(e.getKey(),e.getValue())).toList();
                // The variant's tag, converted to JSON, becomes the NBT selector the rule must
                // match.
                JsonObject selector=s.m_41782_()?NbtOps.f_128958_.convertTo(JsonOps.INSTANCE,s.m_41783_()).getAsJsonObject():new JsonObject();
                String baseKey=key.contains("#")?key.substring(0,key.indexOf('#')):key;
                // Fields used by other variants of this item must be absent to match this one.
                for(String field:variantFields.getOrDefault(baseKey,Set.of()))if(!selector.has(field)){JsonObject absent=new JsonObject();absent.addProperty("$exists",false);selector.add(field,absent);}
                ItemNbtPredicate nbt=new ItemNbtPredicate(selector);
                items.add(new ItemAspectRule(List.of(ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()),null,q,true,nbt));
            }else if(key.startsWith("block:")){JsonObject row=new JsonObject();row.addProperty("block",key.substring(6));row.add("aspects",json(entry.getValue()));blocks.getAsJsonArray("entries").add(row);}
            else if(key.startsWith("entity:"))entities.add(new EntityAspectRule(key.substring(7),"advanced:"+key,EntityAspectRule.Variant.ANY,"",entry.getValue().entrySet().stream().map(e->new EntityAspectRule.Quantity(e.getKey(),e.getValue())).toList()));
        }
        // These three resource names are the ones rebuild reads back after calculate returns.
        return Map.of("item_aspects/thaumacontinuum:advanced_inference",ItemAspectJson.encode(items).toString(),"block_aspects/thaumacontinuum:advanced_inference",blocks.toString(),"entity_aspects/thaumacontinuum:advanced_inference",EntityAspectJson.encode(entities).toString());
    }

    /**
     * Holds only static members and event handlers, so no instance is ever made.
     */
    private AdvancedAspectInference(){}
}
