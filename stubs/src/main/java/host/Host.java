// The host example: does the Forge loader's part for this suite (its services, mods.toml, each @Mod with its own
// mod bus, the registry and setup events), then runs a stand-in server with a console. Minecraft itself is not here.
package host;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import cpw.mods.modlauncher.api.ITransformationService;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.*;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.moddiscovery.ModFile;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.forgespi.language.IModLanguageProvider;
import net.minecraftforge.forgespi.language.ModFileScanData;
import net.minecraftforge.registries.*;
import org.objectweb.asm.*;

public final class Host {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    /** Set by --client: the client side, with the client setup events. */
    public static boolean client;
    /** Set by --server: a production dedicated server (launch target forgeserver), so the updater asks on the console. */
    public static boolean dedicated;
    /** What runs once the mods are loaded; an option may set another (a data run, game tests). */
    public static Runnable mode = Host::serve;
    /**
     * Set by --with MODID,... (and, for the tests' runs, the system property host.with): integrated mods listed as
     * installed. Each is a mod file of its own with no @Mod class of ours, so ModList and the dependency check see it.
     */
    public static final Set<String> with = new LinkedHashSet<>();
    private static final List<FMLModContainer> containers = new ArrayList<>();
    private static MinecraftServer server;

    private Host() {}

    public static void main(String[] args) throws Exception {
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--client" -> client = true;
                case "--server" -> dedicated = FMLEnvironment.production = true;
                case "--data" -> mode = DataRun.mode(Path.of(args[++i]));
                case "--gametest" -> mode = GameTestRun::mode;
                case "--with" -> with.addAll(List.of(args[++i].split(",")));
                default -> throw new IllegalArgumentException("Unknown argument " + args[i] + " (options: --client, --server, --data DIR, --gametest, --with MODID,...)");
            }
        }
        load(Host.class.getClassLoader());
        mode.run();
    }

    /** Loads the mods once, as the loader does (steps 1 to 3); later calls return at once. */
    public static synchronized void load(ClassLoader loader) throws IOException {
        if (!containers.isEmpty()) return;
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        // The client loads the mods while it is being made, so on the client side it exists first.
        if (client && net.minecraft.client.Minecraft.m_91087_() == null) new net.minecraft.client.Minecraft(FMLPaths.GAMEDIR.get().toFile());
        Objects.requireNonNull(ForgeRegistries.ITEMS, "the game's registries exist before the mods, in the game's order");
        // As the game's bootstrap does, the vanilla items, enchantments and potions (registered as their classes load) come before any mod.
        List.of(net.minecraft.world.item.Items.VANILLA, net.minecraft.world.item.enchantment.Enchantments.VANILLA, net.minecraft.world.item.alchemy.Potions.VANILLA, net.minecraft.world.effect.MobEffects.VANILLA).forEach(Map::size);
        Objects.requireNonNull(net.minecraft.world.item.crafting.RecipeSerializer.f_44091_, "the vanilla recipe serializers");
        List<ModFile> files = discover(loader);
        for (String id : System.getProperty("host.with", "").split(",")) if (!id.isBlank()) with.add(id.trim());
        for (String id : with) files.add(installed(id));
        Map<ModFile, ModFileScanData> scans = new LinkedHashMap<>();
        for (ModFile file : files) {
            scans.put(file, scan(file.getFilePath()));
            file.setScanResult(scans.get(file));
        }
        runServices(loader, files, scans);
        construct(loader, scans);
        for (FMLModContainer c : containers) c.getEventBus().post(new NewRegistryEvent());
        for (var key : RegistryManager.ACTIVE.getRegistryKeys()) postAll(() -> new RegisterEvent(key));
        RegistryManager.ACTIVE.freeze();
        Map<net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.LivingEntity>, net.minecraft.world.entity.ai.attributes.AttributeSupplier> attributes = new HashMap<>();
        postAll(() -> new net.minecraftforge.event.entity.EntityAttributeCreationEvent(attributes));
        attributes.forEach(net.minecraft.world.entity.ai.attributes.DefaultAttributes::put);
        // The player's type takes the attributes that mods add to every type (vanilla's own player attributes are not modelled).
        Map<net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.LivingEntity>, net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder> added = new HashMap<>();
        added.put(net.minecraft.world.entity.EntityType.f_20532_, net.minecraft.world.entity.ai.attributes.AttributeSupplier.m_22244_());
        postAll(() -> new net.minecraftforge.event.entity.EntityAttributeModificationEvent(added));
        added.forEach((type, builder) -> net.minecraft.world.entity.ai.attributes.DefaultAttributes.put(type, builder.m_22265_()));
        postAll(net.minecraftforge.event.entity.SpawnPlacementRegisterEvent::new);
        loadConfigs(ModConfig.Type.COMMON);
        if (client) loadConfigs(ModConfig.Type.CLIENT);
        postAll(FMLCommonSetupEvent::new);
        if (client) {
            postAll(FMLClientSetupEvent::new);
            postAll(() -> new RegisterKeyMappingsEvent(new ArrayList<>()));
            postAll(() -> new RegisterColorHandlersEvent.Block(new HashMap<>()));
            postAll(() -> new RegisterColorHandlersEvent.Item(new HashMap<>()));
            Map<net.minecraft.client.model.geom.ModelLayerLocation, java.util.function.Supplier<net.minecraft.client.model.geom.builders.LayerDefinition>> layers = new HashMap<>();
            postAll(() -> new EntityRenderersEvent.RegisterLayerDefinitions(layers));
            layers.forEach((layer, definition) -> net.minecraft.client.Minecraft.m_91087_().m_167973_().register(layer, definition.get()));
            Map<net.minecraft.world.entity.EntityType<?>, net.minecraft.client.renderer.entity.EntityRendererProvider<?>> entityRenderers = new HashMap<>();
            postAll(() -> new EntityRenderersEvent.RegisterRenderers(entityRenderers, new HashMap<>()));
            postAll(() -> new ModelEvent.RegisterAdditional(new HashSet<>()));
            List<net.minecraft.server.packs.resources.PreparableReloadListener> reloads = new ArrayList<>();
            postAll(() -> new RegisterClientReloadListenersEvent(reloads));
            // The shaders of the first resource reload, read from assets/ of each mod file: each mod registers its own and receives it once loaded.
            var assets = new net.minecraft.server.packs.resources.MultiPackResourceManager(net.minecraft.server.packs.PackType.CLIENT_RESOURCES, ModList.get().getModFiles().stream().map(f -> (net.minecraft.server.packs.PackResources) new net.minecraft.server.packs.PathPackResources(f.getFile().getFileName(), f.getFile().getFilePath(), true)).toList());
            List<com.mojang.datafixers.util.Pair<net.minecraft.client.renderer.ShaderInstance, java.util.function.Consumer<net.minecraft.client.renderer.ShaderInstance>>> shaders = new ArrayList<>();
            postAll(() -> new RegisterShadersEvent(assets, shaders));
            shaders.forEach(shader -> shader.getSecond().accept(shader.getFirst()));
            // The same first reload hands the client's reload listeners the assets.
            net.minecraft.client.Minecraft.m_91087_().setResourceManager(assets);
            for (var listener : reloads) listener.m_5540_(java.util.concurrent.CompletableFuture::completedFuture, assets, net.minecraft.util.profiling.ProfilerFiller.EMPTY, net.minecraft.util.profiling.ProfilerFiller.EMPTY, Runnable::run, Runnable::run).join();
            buildEntityRenderers(entityRenderers);
            postAll(() -> new RegisterGuiOverlaysEvent(new HashMap<>(), new ArrayList<>()));
            postAll(() -> new RegisterDimensionSpecialEffectsEvent(new HashMap<>()));
        }
        postAll(FMLLoadCompleteEvent::new);
        System.out.println("[host] loaded " + containers.size() + " mods on the " + FMLEnvironment.dist + " side");
    }

    /**
     * As the client's first resource reload does, each registered entity renderer is built from its provider into the
     * client's dispatcher; a mod's entity type without one is reported, as the game warns of it (the game's own
     * renderers of its own types are not modelled).
     */
    private static void buildEntityRenderers(Map<net.minecraft.world.entity.EntityType<?>, net.minecraft.client.renderer.entity.EntityRendererProvider<?>> providers) {
        var minecraft = net.minecraft.client.Minecraft.m_91087_();
        var context = new net.minecraft.client.renderer.entity.EntityRendererProvider.Context(minecraft.m_167973_());
        providers.forEach((type, provider) -> minecraft.m_91290_().register(type, provider.m_174009_(context)));
        for (var type : net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValues())
            if (!providers.containsKey(type) && !"minecraft".equals(net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_()))
                System.out.println("[host] no entity renderer registered for " + net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(type));
        System.out.println("[host] " + providers.size() + " entity renderers built");
    }

    /** Each META-INF/mods.toml on the classpath is a mod file: the folder or jar that holds it. */
    public static List<ModFile> discover(ClassLoader loader) throws IOException {
        List<ModFile> files = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) files.add(ModFile.of(url));
        return files;
    }

    /** An integrated mod listed by --with: a mod file of its own (an empty folder under mods/) with one [[mods]] entry. */
    /** The versions of the integrated mods whose stand-ins follow a given release (Create's: Create 6, with Ponder and Catnip in net.createmod); the others report 1. */
    private static final Map<String, String> STAND_IN_VERSIONS = Map.of("create", "6.0.0");

    private static ModFile installed(String modId) throws IOException {
        Path root = Files.createDirectories(FMLPaths.GAMEDIR.get().resolve("mods").resolve(modId));
        var toml = com.electronwill.nightconfig.core.Config.inMemory();
        var entry = com.electronwill.nightconfig.core.Config.inMemory();
        entry.set("modId", modId);
        if (STAND_IN_VERSIONS.containsKey(modId)) entry.set("version", STAND_IN_VERSIONS.get(modId));
        toml.set("mods", List.of(entry));
        return new ModFile(root, toml);
    }

    /**
     * Step 1: the transformation services, then the language providers (which see the candidate mod files and
     * visit each file's scan data), then the dependency check that yields the loading mod list.
     */
    public static void runServices(ClassLoader loader, List<ModFile> files, Map<ModFile, ModFileScanData> scans) {
        // Without --client or --server this is a development launch, which production-only services skip.
        String target = client ? "forgeclient" : dedicated ? "forgeserver" : "forgeserveruserdev";
        try {
            for (ITransformationService s : TransformationServices.run(target, FMLPaths.GAMEDIR.get()))
                System.out.println("[host] transformation service " + s.name() + ": " + s.transformers().size() + " transformers");
        } catch (Exception e) {
            throw new IllegalStateException("Transformation services failed", e);
        }
        FMLLoader.beginModScan(files);
        for (IModLanguageProvider provider : ServiceLoader.load(IModLanguageProvider.class, loader)) {
            System.out.println("[host] language provider " + provider.name());
            scans.values().forEach(provider.getFileVisitor());
        }
        FMLLoader.completeScan();
    }

    private static Map<String, String> standIns;

    /** The @Mod classes among the stand-ins (stubs/, where the host is), found as the loader finds a mod file's. */
    private static Map<String, String> standIns() {
        if (standIns != null) return standIns;
        standIns = new HashMap<>();
        try {
            Path root = Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isRegularFile(root)) root = FileSystems.newFileSystem(root).getPath("/");
            for (var a : scan(root).getAnnotations())
                if (a.annotationType().equals(MOD)) standIns.put((String) a.annotationData().get("value"), a.clazz().replace('/', '.'));
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the stand-ins", e);
        }
        return standIns;
    }

    /** The class annotations of every class in a mod file (each mod finds its plugins among them), read with ASM as the loader's scan does. */
    static ModFileScanData scan(Path root) throws IOException {
        ModFileScanData data = new ModFileScanData();
        List<Path> classes;
        try (Stream<Path> walk = Files.walk(root)) {
            classes = walk.filter(p -> p.toString().endsWith(".class")).toList();
        }
        for (Path p : classes) {
            byte[] bytes = Files.readAllBytes(p);
            new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
                String name;

                @Override
                public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) { this.name = name; }

                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    Map<String, Object> values = new HashMap<>();
                    data.getAnnotations().add(new ModFileScanData.AnnotationData(descriptor, name, values));
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String key, Object value) { values.put(key, value); }

                        @Override
                        public void visitEnum(String key, String descriptor, String value) { values.put(key, value); }

                        @Override
                        public AnnotationVisitor visitArray(String key) {
                            List<Object> list = new ArrayList<>();
                            values.put(key, list);
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visitEnum(String k, String d, String value) { list.add(value); }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        }
        return data;
    }

    /**
     * Step 2: each [[mods]] entry whose @Mod class is in the build gets a container and is constructed in order,
     * then its @EventBusSubscriber classes are registered; the others are reported as skipped.
     */
    private static void construct(ClassLoader loader, Map<ModFile, ModFileScanData> scans) {
        List<ModFileInfo> files = FMLLoader.getLoadingModList().getModFiles();
        List<IModInfo> loaded = new ArrayList<>();
        List<ModContainer> installed = new ArrayList<>();
        for (ModFileInfo file : files) {
            Map<String, String> modClasses = new HashMap<>();
            for (var a : scans.get(file.getFile()).getAnnotations())
                if (a.annotationType().equals(MOD)) modClasses.put((String) a.annotationData().get("value"), a.clazz().replace('/', '.'));
            for (IModInfo info : file.getMods()) {
                String className = modClasses.get(info.getModId());
                // An integrated mod whose stand-in has a mod class of its own (IC2's registers its content) is constructed like ours.
                if (className == null && with.contains(info.getModId())) className = standIns().get(info.getModId());
                if (className == null && with.contains(info.getModId())) {
                    // An integrated mod: its own code is the stand-in on the classpath, so its container holds no mod object of ours.
                    installed.add(new ModContainer(info) {
                        @Override
                        public Object getMod() { return null; }
                    });
                    loaded.add(info);
                    System.out.println("[host] installed " + info.getModId() + " (stand-in)");
                    continue;
                }
                if (className == null) {
                    System.out.println("[host] skipped " + info.getModId() + ": its @Mod class is not in the build");
                    continue;
                }
                try {
                    containers.add(new FMLModContainer(info, Class.forName(className, false, loader)));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                loaded.add(info);
            }
        }
        ModList.of(files, loaded);
        List<ModContainer> all = new ArrayList<>(containers);
        all.addAll(installed);
        ModList.get().setLoadedMods(all);
        for (FMLModContainer c : containers) {
            try {
                c.constructMod();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + c.getModId(), e.getCause() != null ? e.getCause() : e);
            }
            subscribe(c, scans.get(((ModFileInfo) c.getModInfo().getOwningFile()).getFile()), loader);
            System.out.println("[host] constructed " + c.getModId() + " (" + c.getMod().getClass().getName() + ")");
        }
    }

    /** Registers the mod's @EventBusSubscriber classes for this side on the bus each names, as FML does after construction. */
    @SuppressWarnings("unchecked")
    private static void subscribe(FMLModContainer container, ModFileScanData scan, ClassLoader loader) {
        for (var a : scan.getAnnotations()) {
            if (!a.annotationType().equals(SUBSCRIBER)) continue;
            Map<String, Object> values = a.annotationData();
            List<String> sides = (List<String>) values.getOrDefault("value", List.of("CLIENT", "DEDICATED_SERVER"));
            if (!container.getModId().equals(values.getOrDefault("modid", container.getModId())) || !sides.contains(FMLEnvironment.dist.name())) continue;
            IEventBus bus = "MOD".equals(values.get("bus")) ? container.getEventBus() : MinecraftForge.EVENT_BUS;
            try {
                bus.register(Class.forName(a.clazz().replace('/', '.'), true, loader));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Posts one event on each mod bus in order, as Forge's ModLoader.postEvent does for events the game raises after loading. */
    public static void postModEvent(Event event) {
        for (FMLModContainer c : containers) c.getEventBus().post(event);
    }

    /** Posts a fresh event on each mod bus in order, running its enqueued work after it (as FML's dispatch does). */
    private static void postAll(java.util.function.Supplier<? extends Event> event) {
        for (FMLModContainer c : containers) {
            Event e = event.get();
            // As FML does, the mod's container is the active one while its listeners run.
            net.minecraftforge.fml.ModLoadingContext.get().setActiveContainer(c);
            c.getEventBus().post(e);
            net.minecraftforge.fml.ModLoadingContext.get().setActiveContainer(null);
            if (e instanceof ParallelDispatchEvent p) p.runEnqueuedWork();
        }
    }

    /** Loads every config of this type from its file (config/, or world/serverconfig/ for the server's), missing values at their defaults, and tells its mod. */
    private static void loadConfigs(ModConfig.Type type) {
        Path dir = type == ModConfig.Type.SERVER ? FMLPaths.GAMEDIR.get().resolve("world/serverconfig") : FMLPaths.CONFIGDIR.get();
        for (ModConfig config : ConfigTracker.INSTANCE.configSets().get(type)) {
            var data = CommentedFileConfig.builder(dir.resolve(config.getFileName())).sync().preserveInsertionOrder().build();
            try {
                Files.createDirectories(dir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.load();
            config.setConfigData(data);
            data.save();
            ModList.get().getModContainerById(config.getModId())
                    .ifPresent(c -> ((FMLModContainer) c).getEventBus().post(new ModConfigEvent.Loading(config)));
        }
    }

    /** Step 4: starts the stand-in server once (its data, commands and start events) and returns it. */
    public static synchronized MinecraftServer startServer() {
        if (server != null) return server;
        var packs = new net.minecraft.server.packs.repository.PackRepository();
        postAll(() -> new net.minecraftforge.event.AddPackFindersEvent(net.minecraft.server.packs.PackType.SERVER_DATA, packs::addPackFinder));
        Path world = FMLPaths.GAMEDIR.get().resolve("world");
        // As the game does, the world's datapacks/ folder exists from the start.
        try {
            Files.createDirectories(world.resolve("datapacks"));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        // As the game's folder source does, each folder in the world's datapacks/ is the pack file/<folder>.
        packs.addPackFinder(found -> {
            try (Stream<Path> folders = Files.list(world.resolve("datapacks"))) {
                folders.filter(Files::isDirectory).forEach(dir -> {
                    String name = dir.getFileName().toString();
                    var pack = net.minecraft.server.packs.repository.Pack.m_245429_("file/" + name, net.minecraft.network.chat.Component.m_237113_(name), false,
                            id -> new net.minecraft.server.packs.PathPackResources(id, dir, false), net.minecraft.server.packs.PackType.SERVER_DATA,
                            net.minecraft.server.packs.repository.Pack.Position.TOP, net.minecraft.server.packs.repository.PackSource.f_10528_);
                    if (pack != null) found.accept(pack);
                });
            } catch (IOException e) {
                // No datapacks folder: no world packs.
            }
        });
        packs.m_10506_();
        server = new MinecraftServer(packs, world, 0L);
        server.reloadData();
        net.minecraftforge.server.ServerLifecycleHooks.handleServerAboutToStart(server);
        // As Forge's hooks do: the server configs are loaded before the about-to-start event.
        loadConfigs(ModConfig.Type.SERVER);
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.server.ServerAboutToStartEvent(server));
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.server.ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.server.ServerStartedEvent(server));
        System.out.println("[host] server started: " + server.m_129892_().m_82094_().getRoot().getChildren().size() + " commands");
        return server;
    }

    /** The default mode: starts the server, a stand-in player "Dev" joins it, and commands are read from standard input. */
    private static void serve() {
        MinecraftServer server = startServer();
        join(server, "Dev");
        console(server, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /**
     * A stand-in player logs in, as a client's connection does: it enters the overworld at the spawn and the
     * player list, is sent the server's data (OnDatapackSyncEvent), and PlayerLoggedInEvent is posted. The first player on the server is an operator.
     */
    public static ServerPlayer join(MinecraftServer server, String name) {
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, new com.mojang.authlib.GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        level.m_7967_(player);
        server.m_6846_().m_11261_(player);
        // As the game's player list does, the joining player is sent the server's data (OnDatapackSyncEvent) before it is logged in.
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.OnDatapackSyncEvent(server.m_6846_(), player));
        // A connected client hears the login's recipes and tags, as the game and Forge send both.
        var minecraft = client ? net.minecraft.client.Minecraft.m_91087_() : null;
        if (minecraft != null && minecraft.m_91403_() != null) {
            minecraft.m_91403_().m_105141_().m_44024_(server.m_129894_().m_44051_());
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RecipesUpdatedEvent());
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TagsUpdatedEvent(server.m_206579_(), true));
        }
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** The player logs out: PlayerLoggedOutEvent is posted, then it leaves the player list and its level. */
    public static void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent(player));
        player.f_8924_.m_6846_().m_11286_(player);
        player.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    /**
     * Runs each line as a command of the first player online (an operator), else of the server console, and prints
     * its feedback, with a server tick after each; "stop" or the end of input stops the server.
     */
    public static void console(MinecraftServer server, BufferedReader in) {
        try {
            for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
                if (line.isBlank()) continue;
                List<ServerPlayer> online = server.m_6846_().m_11314_();
                ServerPlayer player = online.isEmpty() ? null : online.get(0);
                int seen = player == null ? 0 : player.messages().size();
                int result = server.m_129892_().m_230957_(player == null ? server.m_129893_() : player.m_20203_(), line.trim());
                System.out.println("[host] " + line.trim() + " -> " + result);
                server.m_5705_(() -> true);
                // What the player was shown, during the command and its tick.
                if (player != null) player.messages().subList(seen, player.messages().size()).forEach(m -> System.out.println(m.getString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        stop(server);
    }

    /** Posts the stopping event, logs the players out, saves each level's data, halts the server and posts the stopped event. */
    public static synchronized void stop(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.server.ServerStoppingEvent(server));
        server.m_6846_().m_11314_().forEach(Host::leave);
        server.m_129785_().forEach(level -> level.m_8895_().m_78151_());
        server.m_7570_(false);
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.server.ServerStoppedEvent(server));
        net.minecraftforge.server.ServerLifecycleHooks.handleServerStopped(server);
        Host.server = null;
        System.out.println("[host] server stopped");
    }
}
