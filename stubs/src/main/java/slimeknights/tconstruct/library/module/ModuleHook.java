// Stand-in for Tinkers' Construct's ModuleHook: a named kind of hook; called members only.
package slimeknights.tconstruct.library.module;

public record ModuleHook<T>(String name) {}
