/*
 * Central wiring for the blade compatibility layer: deferred registers for recipes, arts, combos,
 * special effects, entities and items, a JSON metadata table read from the jar, and game-event
 * listeners. register must be called once with the mod bus. It queues the item entries, attaches
 * every deferred register and adds the Forge listeners. Blade definitions are filtered by the
 * metadata before SlashBlade builds them and tagged after. A spear-rush countdown kept in entity
 * persistent data is advanced each server tick for entities listed in SPEAR_USERS.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import mods.flammpfeil.slashblade.event.SlashBladeRegistryEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;
import mods.flammpfeil.slashblade.slasharts.SlashArts;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class BladeCompat {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPES = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "thaumacont_heartwork");
    public static final RegistryObject<RecipeSerializer<HeartworkBladeRecipe>> CRAFTING = RECIPES.register("blade_crafting", HeartworkBladeRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<WrapBladeRecipe>> WRAPPING = RECIPES.register("wrap_blade", WrapBladeRecipe.Serializer::new);

    public static final DeferredRegister<SlashArts> ARTS = DeferredRegister.create(SlashArts.REGISTRY_KEY, "thaumacont_heartwork");
    public static final DeferredRegister<ComboState> COMBOS = DeferredRegister.create(ComboState.REGISTRY_KEY, "thaumacont_heartwork");

    public static final DeferredRegister<SpecialEffect> SPECIAL_EFFECTS = DeferredRegister.create(SpecialEffect.REGISTRY_KEY, "thaumacont_heartwork");
    /**
     * BotaniaBladeCompat checks for this effect's id to allow mana-pool repair on a blade stand.
     */
    public static final RegistryObject<SpecialEffect> MANA_REPAIR = SPECIAL_EFFECTS.register("mana_repair", () -> new SpecialEffect(1, true, false));

    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "thaumacont_heartwork");
    /**
     * The three entity types differ only in their factory and the pair passed to m_20699_ (4 by 4,
     * 0.5 by 0.5, 1 by 2). The other builder arguments are the same for all three.
     */
    public static final RegistryObject<EntityType<HeartworkCutEntity>> CUT = ENTITIES.register("sanhua", () -> EntityType.Builder.m_20704_(HeartworkCutEntity::new, MobCategory.MISC).m_20699_(4, 4).m_20702_(10).m_20717_(1).m_20712_("thaumacont_heartwork:sanhua"));
    public static final RegistryObject<EntityType<HeartworkSummonedSword>> SWORDS = ENTITIES.register("blistering_sword", () -> EntityType.Builder.m_20704_(HeartworkSummonedSword::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20702_(10).m_20717_(1).m_20712_("thaumacont_heartwork:blistering_sword"));
    public static final RegistryObject<EntityType<HeartworkDriveEntity>> DRIVE = ENTITIES.register("drive", () -> EntityType.Builder.m_20704_(HeartworkDriveEntity::new, MobCategory.MISC).m_20699_(1, 2).m_20702_(10).m_20717_(1).m_20712_("thaumacont_heartwork:drive"));

    /**
     * Read once during class initialisation. A missing resource fails in requireNonNull, a read
     * error is rethrown unchecked, and either one aborts initialising the class.
     */
    public static final JsonObject METADATA = load();
    private static JsonObject load() {
        try (var reader = new InputStreamReader(Objects.requireNonNull(BladeCompat.class.getResourceAsStream("/data/thaumacont_heartwork/blades.json")), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Always writes the value, but tracks the entity only for a positive count, so onLivingTick
     * inspects only listed entities. Zero or a negative count stops tracking.
     */
    public static void startSpearRush(LivingEntity user, int ticks) {
        user.getPersistentData().m_128405_("HeartworkSpearTicks", ticks);
        if (ticks > 0) SPEAR_USERS.add(user);
        else SPEAR_USERS.remove(user);
    }

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "thaumacont_heartwork");
    public static void register(IEventBus bus) {
        // Registers thw_blade, tls_blade, void_blade and xf_blade, each HeartworkBladeItem
        // receiving its own key.
        for (var key : new String[] { "thw", "tls", "void", "xf" })
            ITEMS.register(key + "_blade", () -> new HeartworkBladeItem(key));
        for (var item : new String[] { "unnamed_blade", "model_blade", "model_blade_1" })
            ITEMS.register(item, () -> new BasicBladeItem(!item.equals("unnamed_blade")));

        ITEMS.register("rf_blade", FluxBladeItem::new);
        ITEMS.register("wrapped_blade", WrappedBladeItem::new);
        // The EU blade exists only when ic2 is loaded, so ElectricBladeItem and its ic2 interfaces
        // are referenced only then.
        if (ModList.get().isLoaded("ic2"))
            ITEMS.register("eu_blade", ElectricBladeItem::new);

        HeartworkArts.register();

        // Each deferred register is attached to the mod bus once here; its entries are created
        // only through that attachment.
        RECIPES.register(bus);
        COMBOS.register(bus);
        ARTS.register(bus);
        SPECIAL_EFFECTS.register(bus);
        ENTITIES.register(bus);
        ITEMS.register(bus);
        BladeNetwork.register();

        MinecraftForge.EVENT_BUS.addListener(BladeCompat::beforeCreate);
        MinecraftForge.EVENT_BUS.addListener(BladeCompat::onCreate);
        MinecraftForge.EVENT_BUS.addListener(BladeCompat::onLivingTick);
        MinecraftForge.EVENT_BUS.addListener(BladeCompat::onEntityJoinLevel);
        // Cancels a teleport while HeartworkTeleportBlockedUntil is at or past the level's
        // m_46467_(). The comparison is inclusive, so the block still holds on the stored tick
        // itself.
        MinecraftForge.EVENT_BUS.addListener((EntityTeleportEvent event) -> {
            var entity = event.getEntity();
            if (entity.getPersistentData().m_128454_("HeartworkTeleportBlockedUntil") >= entity.m_9236_().m_46467_())
                event.setCanceled(true);
        });
        // Added only with botania loaded, so BotaniaBladeCompat and its Botania types are
        // referenced only then.
        if (ModList.get().isLoaded("botania"))
            MinecraftForge.EVENT_BUS.addListener(BotaniaBladeCompat::tickStand);
    }

    /**
     * Blades whose metadata names a required_mod that is not loaded are cancelled. Blades with no
     * metadata, or no such field, go through.
     */
    private static void beforeCreate(SlashBladeRegistryEvent.Pre event) {
        JsonElement entry = METADATA.get(event.getSlashBladeDefinition().getName().toString());
        if (entry != null && entry.getAsJsonObject().has("required_mod")
            && !ModList.get().isLoaded(entry.getAsJsonObject().get("required_mod").getAsString())) {
            event.setCanceled(true);
        }
    }

    /**
     * Acts only on blades listed in METADATA. It applies an optional attack_amplifier, writes the
     * state back under bladeState, and marks the stack with HeartworkBlade set to the definition
     * id. If the capability is absent, only the HeartworkBlade mark is written.
     */
    private static void onCreate(SlashBladeRegistryEvent.Post event) {
        String id = event.getSlashBladeDefinition().getName().toString();
        if (!METADATA.has(id)) return;

        var info = METADATA.getAsJsonObject(id);
        event.getBlade().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(cap -> {
            if (info.has("attack_amplifier")) cap.setAttackAmplifier(info.get("attack_amplifier").getAsFloat());
            // Copies the changed capability state into the stack tag, so the amplifier is also
            // present in the stack's own data.
            event.getBlade().m_41784_().m_128365_("bladeState", cap.serializeNBT());
        });
        event.getBlade().m_41784_().m_128359_("HeartworkBlade", id);
    }

    /**
     * For example, id("blade_controls") gives thaumacont_heartwork:blade_controls.
     */
    public static ResourceLocation id(String id) {
        return new ResourceLocation("thaumacont_heartwork", id);
    }

    /**
     * Weak keys let entities that are no longer referenced fall out without explicit removal. The
     * synchronized wrapper covers single calls only, not a contains followed by a remove.
     */
    private static final Set<LivingEntity> SPEAR_USERS = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    /**
     * The set is in memory only, so it is rebuilt when a living entity with a positive countdown
     * joins a level. This happens only when m_5776_() is false, and only for players or entities
     * whose m_21205_() item is an ItemSlashBlade.
     */
    private static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (event.getEntity() instanceof LivingEntity living && (living instanceof Player || living.m_21205_().m_41720_() instanceof ItemSlashBlade) && living.getPersistentData().m_128451_("HeartworkSpearTicks") > 0)
            SPEAR_USERS.add(living);
    }

    private static void onLivingTick(LivingEvent.LivingTickEvent event) {
        var user = event.getEntity();
        if (user.m_9236_().f_46443_) return;
        // The isEmpty test comes first, so most ticks skip the set lookup.
        if (SPEAR_USERS.isEmpty() || !SPEAR_USERS.contains(user)) return;
        int ticks = user.getPersistentData().m_128451_("HeartworkSpearTicks");
        // A countdown already at zero or below only ends tracking, with no spear tick.
        if (ticks <= 0)
            SPEAR_USERS.remove(user);
        else {
            // On the last count the key is removed instead of being set to 0. spearTick still runs
            // for that tick.
            if (ticks == 1) {
                user.getPersistentData().m_128473_("HeartworkSpearTicks");
                SPEAR_USERS.remove(user);
            } else
                user.getPersistentData().m_128405_("HeartworkSpearTicks", ticks - 1);
            // Uses the count from before the decrement, so a rush started with 8 calls spearTick
            // with 0, 1, and so on up to 7, over eight ticks.
            HeartworkArts.spearTick(user, 8 - ticks);
        }
    }
}
