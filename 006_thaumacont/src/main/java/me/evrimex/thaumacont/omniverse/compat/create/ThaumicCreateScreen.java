/*
 * Declares an empty interface with no methods, usable only as a marker type.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

public interface ThaumicCreateScreen {
}
