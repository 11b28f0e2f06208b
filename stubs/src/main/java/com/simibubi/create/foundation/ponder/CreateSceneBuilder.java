// Stand-in for Create's CreateSceneBuilder; called members only.
package com.simibubi.create.foundation.ponder;

public class CreateSceneBuilder {
}
