// Stand-in for FML's IExtensionPoint: a typed extension a mod hands to the loader (e.g. its config screen).
package net.minecraftforge.fml;

public interface IExtensionPoint<T extends Record> {}
