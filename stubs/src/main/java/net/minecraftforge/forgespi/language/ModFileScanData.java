// Stand-in for forgespi's ModFileScanData: the class annotations found in one mod file, handed to language providers.
package net.minecraftforge.forgespi.language;

import java.util.*;

public class ModFileScanData {
    /** One annotation on a class: its type and the class by internal name, with its values (enum values as their names). */
    public record AnnotationData(String annotationType, String clazz, Map<String, Object> annotationData) {}

    private final Set<AnnotationData> annotations = new LinkedHashSet<>();

    public Set<AnnotationData> getAnnotations() { return annotations; }
}
