// The host example's game test run (--gametest): finds the @GameTestHolder classes of the loaded mod files, registers
// their @GameTest methods and @GameTestGenerator functions as Forge does, builds each test's structure from its
// template on the stand-in server's overworld, ticks until every test is done, prints each result and exits
// non-zero when a required test failed.
package host;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GameTestRegistry;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.gametest.framework.GameTestTicker;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class GameTestRun {
    private static final String HOLDER = "Lnet/minecraftforge/gametest/GameTestHolder;";
    /** Tests are placed this many blocks apart along x, so their structures never overlap. */
    private static final int SPACING = 48;
    /** A run stops after this many ticks even if a test never reports. */
    private static final int MAX_TICKS = 20 * 60 * 10;

    private GameTestRun() {}

    public static void mode() {
        System.exit(run());
    }

    /** Registers, places and runs every game test; returns the exit code. */
    public static int run() {
        ClassLoader loader = GameTestRun.class.getClassLoader();
        try {
            for (String holder : holders()) register(Class.forName(holder, true, loader));
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot register the game tests", e);
        }
        MinecraftServer server = Host.startServer();
        ServerLevel level = server.m_129783_();
        List<GameTestInfo> infos = new ArrayList<>();
        int index = 0;
        for (TestFunction test : GameTestRegistry.m_127658_()) {
            BlockPos origin = new BlockPos(index++ * SPACING, 64, 0);
            GameTestInfo info = new GameTestInfo(test, Rotation.NONE, level);
            try {
                place(level, test.m_128080_(), origin);
            } catch (IOException | RuntimeException e) {
                System.out.println("[host] game test " + test.m_128075_() + " FAILED: no structure " + test.m_128080_() + " (" + e.getMessage() + ")");
                infos.add(null);
                continue;
            }
            GameTestRunner.m_127742_(info, origin, GameTestTicker.f_177648_);
            infos.add(info);
        }
        for (int tick = 0; tick < MAX_TICKS && !GameTestTicker.f_177648_.isEmpty(); tick++) {
            long next = System.nanoTime() + 50_000_000L;
            GameTestTicker.f_177648_.m_127790_();
            server.m_5705_(() -> true);
            // As the server's loop does, twenty ticks a second, so a test that waits on the clock sees real time pass.
            java.util.concurrent.locks.LockSupport.parkNanos(next - System.nanoTime());
        }
        int failed = 0, passed = 0;
        for (GameTestInfo info : infos) {
            if (info != null && info.m_127639_()) passed++;
            else if (info == null || info.m_127643_()) failed++;
        }
        System.out.println("[host] game tests: " + infos.size() + " run, " + passed + " passed, " + failed + " required failed");
        Host.stop(server);
        return failed == 0 ? 0 : 1;
    }

    /** The classes of the loaded mod files that carry @GameTestHolder, read with ASM as the loader's scan does. */
    private static List<String> holders() throws IOException {
        List<String> result = new ArrayList<>();
        for (var file : ModList.get().getModFiles()) {
            List<Path> classes;
            try (Stream<Path> walk = Files.walk(file.getFile().getFilePath())) {
                classes = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
            }
            for (Path path : classes) {
                new ClassReader(Files.readAllBytes(path)).accept(new ClassVisitor(Opcodes.ASM9) {
                    String name;

                    @Override
                    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) { this.name = name; }

                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (descriptor.equals(HOLDER)) result.add(name.replace('/', '.'));
                        return null;
                    }
                }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            }
        }
        return result;
    }

    /**
     * As Forge's hooks do: each static @GameTest method becomes a test named class.method (lower case), whose
     * template is namespace:[class.]template; each @GameTestGenerator method adds the functions it returns.
     */
    @SuppressWarnings("unchecked")
    private static void register(Class<?> holder) throws ReflectiveOperationException {
        String namespace = holder.getAnnotation(GameTestHolder.class).value();
        for (Method method : holder.getDeclaredMethods()) {
            if (method.isAnnotationPresent(GameTestGenerator.class)) {
                method.setAccessible(true);
                GameTestRegistry.m_127658_().addAll((Collection<TestFunction>) method.invoke(null));
            }
            GameTest test = method.getAnnotation(GameTest.class);
            if (test == null) continue;
            String className = holder.getSimpleName().toLowerCase(Locale.ROOT);
            String testName = className + "." + method.getName().toLowerCase(Locale.ROOT);
            String template = test.template().isEmpty() ? method.getName().toLowerCase(Locale.ROOT) : test.template();
            PrefixGameTestTemplate prefix = method.isAnnotationPresent(PrefixGameTestTemplate.class)
                    ? method.getAnnotation(PrefixGameTestTemplate.class) : holder.getAnnotation(PrefixGameTestTemplate.class);
            if (prefix == null || prefix.value()) template = className + "." + template;
            String templateNamespace = test.templateNamespace().isEmpty() ? namespace : test.templateNamespace();
            if (!template.contains(":")) template = templateNamespace + ":" + template;
            boolean isStatic = Modifier.isStatic(method.getModifiers());
            method.setAccessible(true);
            Object instance = isStatic ? null : holder.getDeclaredConstructor().newInstance();
            // Every test gets Rotation.NONE here, whereas the game's registry turns a test's
            // structure by the @GameTest annotation's rotationSteps, so a test that sets
            // rotationSteps runs unrotated in this stub.
            GameTestRegistry.m_127658_().add(new TestFunction(test.batch(), testName, template, Rotation.NONE, test.timeoutTicks(), test.setupTicks(), test.required(), helper -> {
                try {
                    method.invoke(instance, helper);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException r) throw r;
                    if (e.getCause() instanceof Error err) throw err;
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    /** Places the structure template data/<ns>/structures/<path>.nbt (gzipped NBT) with its lowest corner at origin. */
    private static void place(ServerLevel level, String template, BlockPos origin) throws IOException {
        ResourceLocation id = ResourceLocation.parse(template);
        String resource = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        InputStream raw = GameTestRun.class.getClassLoader().getResourceAsStream(resource);
        if (raw == null) throw new IOException("missing " + resource);
        CompoundTag structure;
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(raw))) {
            structure = NbtIo.m_128934_(in, NbtAccounter.f_128917_);
        }
        ListTag palette = structure.m_128437_("palette", 10);
        ListTag blocks = structure.m_128437_("blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag block = blocks.m_128728_(i);
            ListTag pos = block.m_128437_("pos", 3);
            String name = palette.m_128728_(block.m_128451_("state")).m_128461_("Name");
            Block type = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(name));
            if (type == null) throw new IOException("unknown block " + name + " in " + resource);
            // Each block is set to its type's default state: the palette entry's Properties and
            // the block's own nbt are not read. The game's structure templates place the stored
            // block state and load its block entity data, so a template that depends on either
            // builds differently here.
            level.m_7731_(origin.m_7918_(pos.m_128763_(0), pos.m_128763_(1), pos.m_128763_(2)), type.m_49966_(), 3);
        }
    }
}
