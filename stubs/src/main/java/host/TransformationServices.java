// Part of the host example: plays modlauncher's part for the transformation services that META-INF/services names.
package host;

import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.TypesafeMap;
import java.io.IOException;
import java.lang.module.Configuration;
import java.lang.module.ModuleDescriptor;
import java.lang.module.ModuleFinder;
import java.lang.module.ModuleReader;
import java.lang.module.ModuleReference;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.moddiscovery.AbstractJarFileModLocator;
import net.minecraftforge.forgespi.locating.IModLocator;

/**
 * As in the real launcher, each service runs in a module layer: FML's loader package forms the
 * module "fmlloader" at Forge's version 1.20.1-47.2.0 (the version a service reads from
 * FMLLoader's module), and the packages of the service's own jar (those under its provider's
 * parent package) form the service's module; everything else comes from the class path. Each
 * service gets onLoad with the other services' names, then initialize, then transformers. The mod
 * locators of the same jars then run in the same layer and their candidates are printed.
 */
public final class TransformationServices {
    public static final String FORGE_VERSION = "1.20.1-47.2.0";
    private static final String SERVICE = "META-INF/services/" + ITransformationService.class.getName();
    private static final String LOCATOR = "META-INF/services/" + IModLocator.class.getName();

    private TransformationServices() { }

    /** Runs every transformation service for this launch target and game folder. */
    public static List<ITransformationService> run(String launchTarget, Path gameDir) throws Exception {
        TypesafeMap properties = new TypesafeMap();
        properties.computeIfAbsent(IEnvironment.Keys.GAMEDIR.get(), gameDir);
        properties.computeIfAbsent(IEnvironment.Keys.LAUNCHTARGET.get(), launchTarget);
        properties.computeIfAbsent(IEnvironment.Keys.VERSION.get(), "1.20.1");
        IEnvironment environment = new IEnvironment() {
            @Override public <T> Optional<T> getProperty(TypesafeMap.Key<T> key) { return properties.get(key); }
        };
        List<ITransformationService> services = new ArrayList<>();
        Map<String, ClassLoader> layers = new HashMap<>();
        for (URL file : Collections.list(ClassLoader.getSystemResources(SERVICE))) {
            for (String name : names(file)) {
                try {
                    ClassLoader layer = layer(root(file), name);
                    services.add((ITransformationService) Class.forName(name, true, layer).getConstructor().newInstance());
                    layers.put(jar(file), layer);
                } catch (LinkageError | ClassNotFoundException needsMore) {
                    // Such as mixin's service, which needs parts of modlauncher that the stand-in lacks.
                    System.out.println("[host] Skipping transformation service " + name + ": " + needsMore);
                }
            }
        }
        Set<String> names = services.stream().map(ITransformationService::name).collect(Collectors.toSet());
        for (ITransformationService service : services) service.onLoad(environment, names);
        for (ITransformationService service : services) service.initialize(environment);
        for (ITransformationService service : services) service.transformers();
        // Then, as FML's discovery does, the mod locators of those service jars offer their mod files.
        for (URL file : Collections.list(ClassLoader.getSystemResources(LOCATOR))) {
            if (!layers.containsKey(jar(file))) continue;
            for (String name : names(file)) {
                IModLocator locator = (IModLocator) Class.forName(name, true, layers.get(jar(file))).getConstructor().newInstance();
                locator.initArguments(Map.of());
                if (locator instanceof AbstractJarFileModLocator jarLocator)
                    jarLocator.scanCandidates().forEach(path -> System.out.println("[host] mod locator " + locator.name() + " offers " + path));
            }
        }
        return services;
    }

    private static List<String> names(URL file) throws IOException {
        String text = new String(file.openStream().readAllBytes(), StandardCharsets.UTF_8);
        return text.lines().map(l -> l.replaceAll("#.*", "").strip()).filter(l -> !l.isEmpty()).toList();
    }

    /** The jar or folder that holds a services file. */
    private static String jar(URL services) {
        return services.toString().substring(0, services.toString().lastIndexOf("META-INF/"));
    }

    private static Path root(URL services) throws Exception {
        URI uri = services.toURI();
        if (uri.getScheme().equals("jar")) {
            String jar = uri.toString().substring("jar:".length(), uri.toString().indexOf("!/"));
            return FileSystems.newFileSystem(Path.of(URI.create(jar))).getPath("/");
        }
        return Path.of(uri).getParent().getParent().getParent();
    }

    private static ClassLoader layer(Path serviceRoot, String provider) throws Exception {
        URL loader = FMLLoader.class.getProtectionDomain().getCodeSource().getLocation();
        Path stubsRoot = loader.getPath().endsWith(".jar") ? FileSystems.newFileSystem(Path.of(loader.toURI())).getPath("/") : Path.of(loader.toURI());
        String prefix = provider.substring(0, provider.lastIndexOf('.'));
        prefix = prefix.substring(0, Math.max(0, prefix.lastIndexOf('.')));
        Map<String, ModuleReference> modules = Map.of(
                "fmlloader", reference(ModuleDescriptor.newAutomaticModule("fmlloader").version(FORGE_VERSION)
                        .packages(Set.of(FMLLoader.class.getPackageName())).build(), stubsRoot),
                "service", reference(ModuleDescriptor.newAutomaticModule("service")
                        .packages(packages(serviceRoot, prefix)).build(), serviceRoot));
        ModuleFinder finder = new ModuleFinder() {
            @Override public Optional<ModuleReference> find(String name) { return Optional.ofNullable(modules.get(name)); }
            @Override public Set<ModuleReference> findAll() { return Set.copyOf(modules.values()); }
        };
        Configuration configuration = ModuleLayer.boot().configuration().resolve(finder, ModuleFinder.of(), modules.keySet());
        ModuleLayer layer = ModuleLayer.boot().defineModulesWithOneLoader(configuration, ClassLoader.getSystemClassLoader());
        return layer.findLoader("service");
    }

    /** The packages of class files under root whose names start with prefix. */
    private static Set<String> packages(Path root, String prefix) throws IOException {
        Set<String> packages = new HashSet<>();
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class") && p.getParent() != null).forEach(p -> {
                String name = root.relativize(p.getParent()).toString().replace('/', '.').replace('\\', '.');
                if (name.startsWith(prefix) && !name.isEmpty()) packages.add(name);
            });
        }
        return packages;
    }

    private static ModuleReference reference(ModuleDescriptor descriptor, Path root) {
        return new ModuleReference(descriptor, root.toUri()) {
            @Override public ModuleReader open() {
                return new ModuleReader() {
                    @Override public Optional<URI> find(String name) {
                        Path path = root.resolve(name);
                        return Files.isRegularFile(path) ? Optional.of(path.toUri()) : Optional.empty();
                    }
                    @Override public Stream<String> list() throws IOException {
                        try (Stream<Path> files = Files.walk(root)) { return files.map(p -> root.relativize(p).toString()).toList().stream(); }
                    }
                    @Override public void close() { }
                };
            }
        };
    }
}
