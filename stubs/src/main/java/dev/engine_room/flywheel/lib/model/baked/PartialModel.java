// Stand-in for Flywheel's PartialModel; called members only.
package dev.engine_room.flywheel.lib.model.baked;

public class PartialModel {
}
