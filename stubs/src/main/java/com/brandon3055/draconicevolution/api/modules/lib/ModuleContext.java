// Stand-in for Draconic Evolution's ModuleContext: where module information is shown; called members only.
package com.brandon3055.draconicevolution.api.modules.lib;

public class ModuleContext {
}
