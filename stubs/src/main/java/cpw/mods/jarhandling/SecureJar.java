// Stand-in for securejarhandler's SecureJar: a mod jar's contents with its signing and module data; called members only.
package cpw.mods.jarhandling;

import java.nio.file.Path;
import java.security.CodeSigner;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;

public interface SecureJar {
    Path getPath(String first, String... rest);

    Path getRootPath();

    Status verifyPath(Path path);

    ModuleDataProvider moduleDataProvider();

    Path getPrimaryPath();

    CodeSigner[] getManifestSigners();

    Status getFileStatus(String name);

    Attributes getTrustedManifestEntries(String name);

    boolean hasSecurityData();

    Set<String> getPackages();

    List<Provider> getProviders();

    String name();

    enum Status { NONE, INVALID, UNVERIFIED, VERIFIED }

    /** The module name, packages and services that a jar gives its module. */
    interface ModuleDataProvider { }

    /** A service file: the service name and its providers. */
    record Provider(String serviceName, List<String> providers) { }
}
