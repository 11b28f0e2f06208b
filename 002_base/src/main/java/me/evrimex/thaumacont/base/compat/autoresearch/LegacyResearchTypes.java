/*
 * Rewrites the references in a loaded class from the tc4revival package tree to this mod's base
 * package, using an ASM remapper over a copy of the class.
 */
package me.evrimex.thaumacont.base.compat.autoresearch;

import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.tree.ClassNode;

public final class LegacyResearchTypes {
    private static final String OLD_ROOT = "tc4revival/";
    private static final String ROOT = "me/evrimex/thaumacont/base/";

    /**
     * map swaps the slash-form prefix, so tc4revival/foo/Bar becomes
     * me/evrimex/thaumacont/base/foo/Bar; any other name passes through unchanged.
     */
    private static final Remapper TYPES = new Remapper() {
        public String map(String name) {
            return name.startsWith(OLD_ROOT) ? ROOT + name.substring(OLD_ROOT.length()) : name;
        }
        @Override
        public Object mapValue(Object value) {
            // Dotted string constants are turned into slash form, remapped, then turned back, so
            // tc4revival.foo.Bar becomes me.evrimex.thaumacont.base.foo.Bar.
            if (value instanceof String text && text.startsWith("tc4revival.")) {
                return map(text.replace('.', '/')).replace('/', '.');
            }
            return super.mapValue(value);
        }
    };

    private LegacyResearchTypes() {}

    /** Remaps tc4revival type references in the class to this mod's package. */
    public static void relink(ClassNode target) {
        ClassNode updated = new ClassNode();
        // The remapped class is written into a fresh node, then its parts are copied back so
        // callers holding target see the rewrite in place.
        target.accept(new ClassRemapper(updated, TYPES));
        target.superName = updated.superName;
        target.interfaces = updated.interfaces;
        target.signature = updated.signature;
        target.outerClass = updated.outerClass;
        target.outerMethodDesc = updated.outerMethodDesc;
        target.innerClasses = updated.innerClasses;
        target.visibleAnnotations = updated.visibleAnnotations;
        target.invisibleAnnotations = updated.invisibleAnnotations;
        target.visibleTypeAnnotations = updated.visibleTypeAnnotations;
        target.invisibleTypeAnnotations = updated.invisibleTypeAnnotations;
        target.recordComponents = updated.recordComponents;
        target.fields = updated.fields;
        target.methods = updated.methods;
    }
}
