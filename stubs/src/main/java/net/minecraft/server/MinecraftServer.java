// Stand-in for Minecraft's MinecraftServer: a plain server the host starts; it owns the levels, players, recipes and command tree, prints to the console and ticks; called members only.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModFileInfo;

/**
 * Imitates the game's server for the code that runs on it. The constructor makes three levels,
 * each with its own saved-data folder, and the thread that calls it counts as the server thread.
 * reloadData rebuilds the command tree and recipes, then fills tags, advancements, registry
 * entries, dimension levels, loot, villager trades and reload listeners from the built-in,
 * mod-file and selected pack data, in that pack order. reloadResources selects packs and then
 * calls reloadData, and tickServer posts Forge's tick events around each level's tick.
 */
public class MinecraftServer implements CommandSource {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final PackRepository packRepository;
    private final Thread serverThread = Thread.currentThread();
    private final Path worldDir;
    private final WorldData worldData;
    private ResourceManager resources;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private ReloadableServerResources data;
    private int tickCount;
    private boolean running = true;

    /** A server on this thread for the world in this folder (the overworld's saved data in data/, the others' in DIM-1/data and DIM1/data). */
    public MinecraftServer(PackRepository packRepository, Path worldDir, long seed) {
        this.packRepository = packRepository;
        this.worldDir = worldDir;
        WorldOptions options = new WorldOptions(seed);
        this.worldData = () -> options;
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, new DimensionDataStorage(worldDir.resolve("data").toFile())));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, new DimensionDataStorage(worldDir.resolve("DIM-1/data").toFile())));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_, new DimensionDataStorage(worldDir.resolve("DIM1/data").toFile())));
    }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.m_78187_()).normalize(); }

    /** getWorldData */
    public WorldData m_129910_() { return worldData; }

    private final net.minecraft.world.level.storage.loot.LootDataManager lootData = new net.minecraft.world.level.storage.loot.LootDataManager();
    /** getLootData: the loot tables of the last load. */
    public net.minecraft.world.level.storage.loot.LootDataManager m_278653_() { return lootData; }

    /** getResourceManager: the server data of the last load. */
    public ResourceManager m_177941_() { return resources; }

    /**
     * Loads the server's data as a data-pack load does: a new command tree (RegisterCommandsEvent), the recipes, advancements and loot tables, then
     * the reload listeners (AddReloadListenerEvent) over data/ of each mod file and of the selected packs.
     */
    public void reloadData() {
        RecipeManager recipeManager = new RecipeManager();
        data = new ReloadableServerResources(new Commands(Commands.CommandSelection.DEDICATED), recipeManager);
        List<PackResources> packs = new ArrayList<>();
        // First, as the game's built-in data: Minecraft's and Forge's own data (their tags), stood in by data/ of stubs/.
        packs.add(new PathPackResources("builtin", builtinRoot(), true));
        for (IModFileInfo f : ModList.get().getModFiles()) packs.add(new PathPackResources(f.getFile().getFileName(), f.getFile().getFilePath(), true));
        for (Pack pack : packRepository.m_10524_()) packs.add(pack.m_247679_());
        resources = new MultiPackResourceManager(PackType.SERVER_DATA, packs);
        // The tags first, as the game's tag manager loads them before everything else.
        bindTags(net.minecraft.core.registries.Registries.f_256913_, "items");
        bindTags(net.minecraft.core.registries.Registries.f_256747_, "blocks");
        bindTags(net.minecraft.core.registries.Registries.f_256808_, "fluids");
        bindTags(net.minecraft.core.registries.Registries.f_256939_, "entity_types");
        Map<ResourceLocation, JsonObject> recipes = new LinkedHashMap<>();
        resources.m_214159_("recipes", l -> l.m_135815_().endsWith(".json")).forEach((location, resource) -> {
            String path = location.m_135815_();
            try (var reader = resource.m_215508_()) {
                recipes.put(new ResourceLocation(location.m_135827_(), path.substring("recipes/".length(), path.length() - 5)), JsonParser.parseReader(reader).getAsJsonObject());
            } catch (java.io.IOException | RuntimeException e) {
                System.err.println("Couldn't parse data file " + location + ": " + e);
            }
        });
        recipeManager.load(recipes);
        advancements.load(resources);
        // The data packs' damage types (damage_type), as the world's registries hold them.
        net.minecraft.core.MappedRegistry<net.minecraft.world.damagesource.DamageType> damageTypes = (net.minecraft.core.MappedRegistry<net.minecraft.world.damagesource.DamageType>) m_206579_().<net.minecraft.world.damagesource.DamageType>m_175515_(net.minecraft.core.registries.Registries.f_268580_);
        resources.m_214159_("damage_type", l -> l.m_135815_().endsWith(".json")).forEach((location, resource) -> {
            String path = location.m_135815_();
            ResourceKey<net.minecraft.world.damagesource.DamageType> key = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_268580_, new ResourceLocation(location.m_135827_(), path.substring(12, path.length() - 5)));
            if (damageTypes.m_203636_(key).isPresent()) return;
            try (var reader = resource.m_215508_()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                damageTypes.register(key, new net.minecraft.world.damagesource.DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
            } catch (java.io.IOException | RuntimeException e) {
                System.err.println("Couldn't parse data file " + location + ": " + e);
            }
        });
        // The data packs' biomes (worldgen/biome), with their grass and foliage colours, as the world's registries hold them.
        net.minecraft.core.MappedRegistry<net.minecraft.world.level.biome.Biome> biomes = (net.minecraft.core.MappedRegistry<net.minecraft.world.level.biome.Biome>) m_206579_().<net.minecraft.world.level.biome.Biome>m_175515_(net.minecraft.core.registries.Registries.f_256952_);
        resources.m_214159_("worldgen/biome", l -> l.m_135815_().endsWith(".json")).forEach((location, resource) -> {
            String path = location.m_135815_();
            ResourceKey<net.minecraft.world.level.biome.Biome> key = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256952_, new ResourceLocation(location.m_135827_(), path.substring(15, path.length() - 5)));
            if (biomes.m_203636_(key).isPresent()) return;
            try (var reader = resource.m_215508_()) {
                JsonObject effects = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("effects");
                net.minecraft.world.level.biome.Biome biome = new net.minecraft.world.level.biome.Biome();
                if (effects != null && effects.has("grass_color") && effects.has("foliage_color")) biome.colors(effects.get("grass_color").getAsInt(), effects.get("foliage_color").getAsInt());
                biomes.register(key, biome);
            } catch (java.io.IOException | RuntimeException e) {
                System.err.println("Couldn't parse data file " + location + ": " + e);
            }
        });
        // The vanilla biomes that the code names, which the game's own registries always hold.
        for (String name : net.minecraft.world.level.biome.Biomes.VANILLA) {
            ResourceKey<net.minecraft.world.level.biome.Biome> key = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256952_, new ResourceLocation(name));
            if (biomes.m_203636_(key).isEmpty()) biomes.register(key, new net.minecraft.world.level.biome.Biome());
        }
        // The data packs' dimensions (dimension/*.json) as levels of their own, their saved data in dimensions/<ns>/<name>/data.
        resources.m_214159_("dimension", l -> l.m_135815_().endsWith(".json")).forEach((location, resource) -> {
            String name = location.m_135815_().substring(10, location.m_135815_().length() - 5);
            ResourceKey<Level> key = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_, new ResourceLocation(location.m_135827_(), name));
            levels.computeIfAbsent(key, k -> new ServerLevel(this, k, new DimensionDataStorage(worldDir.resolve("dimensions/" + location.m_135827_() + "/" + name + "/data").toFile())));
        });
        lootData.m_6213_(resources);
        net.minecraftforge.common.loot.LootModifierManager.load(resources);
        // The villager trades of every profession, as Forge collects them when a server starts.
        for (var profession : net.minecraftforge.registries.ForgeRegistries.VILLAGER_PROFESSIONS.getValues()) {
            it.unimi.dsi.fastutil.ints.Int2ObjectMap<List<net.minecraft.world.entity.npc.VillagerTrades.ItemListing>> trades = new it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap<>();
            for (int level = 1; level <= 5; level++) trades.put(level, new java.util.ArrayList<>());
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.village.VillagerTradesEvent(trades, profession));
            it.unimi.dsi.fastutil.ints.Int2ObjectMap<net.minecraft.world.entity.npc.VillagerTrades.ItemListing[]> levels = new it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap<>();
            trades.forEach((level, listings) -> levels.put((int) level, listings.toArray(new net.minecraft.world.entity.npc.VillagerTrades.ItemListing[0])));
            net.minecraft.world.entity.npc.VillagerTrades.f_35627_.put(profession, levels);
        }
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        // Each listener runs to the end on this thread, one after another, and its barrier passes
        // at once; the game instead runs the listeners' preparation and apply steps on worker and
        // game executors.
        for (PreparableReloadListener listener : event.getListeners())
            listener.m_5540_(CompletableFuture::completedFuture, resources, ProfilerFiller.EMPTY, ProfilerFiller.EMPTY, Runnable::run, Runnable::run).join();
        data.m_206868_(m_206579_());
        bindTags(net.minecraft.core.registries.Registries.f_256952_, "worldgen/biome");
    }

    private static Path builtin;

    /** The root of stubs/ (its classes folder or jar), which holds the stand-in built-in data. */
    private static synchronized Path builtinRoot() {
        if (builtin != null) return builtin;
        try {
            Path where = Path.of(MinecraftServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return builtin = java.nio.file.Files.isDirectory(where) ? where : java.nio.file.FileSystems.newFileSystem(where).getPath("/");
        } catch (java.net.URISyntaxException | java.io.IOException e) {
            throw new IllegalStateException("No built-in data at " + MinecraftServer.class.getProtectionDomain().getCodeSource(), e);
        }
    }

    /** Reads data/<ns>/tags/<dir>/**.json ({"values": [id, "#tag", {"id": ..}]}) and binds the tags to the registry's entries. */
    private <T> void bindTags(ResourceKey<? extends net.minecraft.core.Registry<T>> key, String dir) {
        if (!(m_206579_().<T>m_6632_(key).orElse(null) instanceof net.minecraft.core.MappedRegistry<T> registry)) return;
        Map<ResourceLocation, List<String>> raw = new HashMap<>();
        String prefix = "tags/" + dir + "/";
        resources.m_214159_("tags/" + dir, l -> l.m_135815_().endsWith(".json")).forEach((location, resource) -> {
            String path = location.m_135815_();
            // Each pack's file of a tag adds to it, in pack order; "replace": true drops what the packs before gave.
            List<String> values = new ArrayList<>();
            for (var file : resources.m_213829_(location)) try (var reader = file.m_215508_()) {
                var json = JsonParser.parseReader(reader).getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                for (var value : json.getAsJsonArray("values"))
                    values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
            } catch (java.io.IOException | RuntimeException e) {
                System.err.println("Couldn't parse data file " + location + ": " + e);
            }
            raw.put(new ResourceLocation(location.m_135827_(), path.substring(prefix.length(), path.length() - 5)), values);
        });
        Map<net.minecraft.tags.TagKey<T>, List<net.minecraft.core.Holder<T>>> tags = new HashMap<>();
        for (ResourceLocation tag : raw.keySet()) tags.put(net.minecraft.tags.TagKey.m_203882_(key, tag), resolve(registry, key, raw, tag, new HashSet<>()));
        registry.bindTags(tags);
    }

    private static <T> List<net.minecraft.core.Holder<T>> resolve(net.minecraft.core.MappedRegistry<T> registry, ResourceKey<? extends net.minecraft.core.Registry<T>> key,
            Map<ResourceLocation, List<String>> raw, ResourceLocation tag, Set<ResourceLocation> seen) {
        List<net.minecraft.core.Holder<T>> holders = new ArrayList<>();
        if (!seen.add(tag)) return holders;
        // An id that the registry lacks is dropped on its own and the rest of the tag is kept, and
        // a tag reached again through a cycle adds nothing. The game instead reports such a tag as
        // having missing or circular references and leaves it out, unless the entry is marked not
        // required. This stub reads that required flag nowhere.
        for (String value : raw.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) holders.addAll(resolve(registry, key, raw, new ResourceLocation(value.substring(1)), seen));
            else registry.m_203636_(ResourceKey.m_135785_(key, new ResourceLocation(value))).ifPresent(holders::add);
        }
        return holders;
    }

    /** reloadResources: selects these packs and loads the data again. */
    public CompletableFuture<Void> m_129861_(Collection<String> selectedIds) {
        packRepository.m_10509_(selectedIds);
        reloadData();
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, null));
        // The future is already complete because the reload and the sync event above have finished
        // by this point. In the game, reloadResources returns before the data is loaded and
        // completes later.
        return CompletableFuture.completedFuture(null);
    }

    /** getCommands */
    public Commands m_129892_() { return data.m_206860_(); }

    /** createCommandSourceStack: the console, an operator of level 4 in the overworld. */
    public CommandSourceStack m_129893_() {
        // The console sits at the origin with no rotation. The game places it at the overworld's
        // spawn point.
        return new CommandSourceStack(this, Vec3.f_82478_, new Vec2(0, 0), m_129783_(), 4, "Server", Component.m_237113_("Server"), this, null);
    }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() { return advancements; }

    /** getRecipeManager */
    public RecipeManager m_129894_() { return data.m_206887_(); }

    /** getPackRepository */
    public PackRepository m_129891_() { return packRepository; }

    /** registryAccess */
    public RegistryAccess m_206579_() { return RegistryAccess.BUILTIN; }

    /** isPvpAllowed */
    public boolean m_129799_() { return true; }

    /** isSameThread */
    public boolean m_18695_() { return Thread.currentThread() == serverThread; }

    /** Runs the task now (the host runs everything on the server thread). */
    public void execute(Runnable task) { task.run(); }

    /** tickServer: one tick, with the server tick events around it; each level ticks between its level tick events. */
    public void m_5705_(BooleanSupplier haveTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        tickCount++;
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(net.minecraftforge.fml.LogicalSide.SERVER, TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(net.minecraftforge.fml.LogicalSide.SERVER, TickEvent.Phase.END, level));
        }
        // The players' connections tick too.
        for (var player : List.copyOf(m_6846_().m_11314_())) player.f_8906_.m_9933_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** isRunning */
    public boolean m_130010_() { return running; }

    /** halt */
    public void m_7570_(boolean wait) { running = false; }

    @Override
    public void m_213846_(Component message) { System.out.println(message.getString()); }

    @Override
    public boolean m_6999_() { return true; }

    @Override
    public boolean m_7028_() { return true; }

    @Override
    public boolean m_6102_() { return true; }
}
