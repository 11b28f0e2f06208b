/*
 * Client-side effects: incoming packets are checked in receive and emit, some styles are handed to
 * other effect classes, and the rest become Mote entries in one static list capped at 2048. The
 * client tick handler moves and expires those motes. The render handler draws them after vanilla
 * particles, grouped by render type, as camera-facing quads, crossed beam planes or a rippling
 * hemisphere. The list is bound to the level held in current, and any level change or logout
 * clears it, so motes never outlive the level they were made in.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.evrimex.thaumacont.base.network.LegacyEffectPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public class LegacyAddonEffects {
	private static final ResourceLocation ATLAS = ResourceLocation.parse("thaumacontinuum:textures/misc/particles.png");
	private static final ResourceLocation BEAM = ResourceLocation.parse("thaumacontinuum:textures/misc/beam.png");
	/**
	 * Insertion order is age order, which lets emit evict the oldest mote by removing index 0.
	 */
	private static final List<Mote> MOTES = new ArrayList<>();
	/**
	 * The level the motes belong to; emit, tick and render compare it by identity with the
	 * client's level.
	 */
	private static ClientLevel current;

	/**
	 * One simulated point; previous keeps the last tick's position so render can interpolate
	 * between the two with the partial tick.
	 */
	private static final class Mote {
		LegacyEffectPacket data;
		Vec3 at, previous, velocity = Vec3.f_82478_;
		int age, growTicks;
		boolean landed;
		float size, startAngle;

		Mote(LegacyEffectPacket data, Vec3 at, float seed, float angle) {
			this.data = data;
			this.at = at;
			this.previous = at;
			// Sparkle, wisp and shadow motes get scale*(1+seed), the others scale*(.5+seed*.5):
			// scale 2 and seed .5 gives 3 or 1.5.
			this.size = data.scale() * (data.style().contains("sparkle") || data.style().contains("wisp") || data.style().equals("shadow") ? 1f + seed : .5f + seed * .5f);
			this.startAngle = angle;
			// Path styles travel in a straight line at constant speed and reach data.to() after
			// exactly life ticks: a target 6 blocks away with life 30 moves 0.2 per tick.
			if (data.style().endsWith("_path"))
				this.velocity = data.to().m_82546_(at).m_82490_(1d / data.life());
		}

		/**
		 * Advances one game tick; each style is handled in an early-returning branch, so every
		 * mote follows exactly one motion rule.
		 */
		void tick() {
			previous = at;
			age++;
			if (data.style().equals("vis_drain")) {
				at = at.m_82549_(velocity);
				var away = data.to().m_82546_(at);
				// A squared distance under .04 means within 0.2 blocks; setting age to life makes
				// the tick handler's removeIf drop the mote this tick.
				if (away.m_82556_() < .04) {
					age = data.life();
					return;
				}
				// Keeps 98.5% of the velocity, adds a 0.1 pull toward the target, then clamps each
				// axis to ±0.1.
				velocity = velocity.m_82490_(.985).m_82549_(away.m_82541_().m_82490_(.1));
				velocity = new Vec3(Mth.m_14008_(velocity.f_82479_, -.1, .1), Mth.m_14008_(velocity.f_82480_, -.1, .1), Mth.m_14008_(velocity.f_82481_, -.1, .1));
				// Grows relative to growTicks during the first 10 ticks, and after that shrinks 5%
				// per tick once within 2 blocks (squared distance 4).
				if (age < 10)
					size = age / (float) growTicks;
				else if (away.m_82556_() < 4)
					size *= .95f;
				return;
			}
			if (data.style().equals("xp_drop")) {
				// A landed drop stays still for the rest of its life.
				if (landed)
					return;
				velocity = velocity.m_82520_(0, -.06, 0);
				// For the first 40 ticks velocity is cut to 2% each tick, so the drop hangs almost
				// still before falling; groupOf switches its texture at the same age.
				if (age <= 40)
					velocity = velocity.m_82490_(.02);
				var next = at.m_82549_(velocity);
				velocity = velocity.m_82490_(.98);
				var pos = BlockPos.m_274446_(next);
				// Collision is read from current at the next position, so this branch relies on
				// tick having set current first.
				var state = current.m_8055_(pos);
				var block = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
				boolean jar = block != null && block.m_135815_().contains("jar");
				// Blocks whose registry path contains jar catch the drop 0.15 above their base.
				// Any other block with a non-empty collision shape holds it 1.01 above its base,
				// and never below its current height.
				if (jar && next.f_82480_ <= pos.m_123342_() + .15) {
					next = new Vec3(next.f_82479_, pos.m_123342_() + .15, next.f_82481_);
					landed = true;
				} else if (!jar && !state.m_60812_(current, pos).m_83281_()) {
					next = new Vec3(next.f_82479_, Math.max(at.f_82480_, pos.m_123342_() + 1.01), next.f_82481_);
					landed = true;
				}
				at = next;
				return;
			}
			// Beams and spirals are placed entirely in render from the packet data, so they never
			// move here.
			if (data.style().equals("beam") || data.style().equals("spiral"))
				return;
			// Path styles keep the constant velocity set in the constructor.
			if (data.style().endsWith("_path")) {
				at = at.m_82549_(velocity);
				return;
			}
			// Gravity is scaled by the packet. Wisps keep 98% of their speed each tick, other
			// styles keep 90.8%, and shadows keep all of it.
			velocity = velocity.m_82520_(0, -.04 * data.gravity(), 0);
			at = at.m_82549_(velocity);
			if (!data.style().equals("shadow"))
				velocity = velocity.m_82490_(data.style().contains("wisp") ? .98 : .908);
		}
	}

	/**
	 * Drops the packet unless it came on the connection the client is using now and that
	 * connection passes its status check.
	 */
	public static void receive(LegacyEffectPacket packet, Connection connection) {
		var minecraft = Minecraft.m_91087_();
		if (minecraft.m_91403_() != null && minecraft.m_91403_().m_104910_() == connection && connection.m_129536_())
			emit(packet);
	}

	/**
	 * Needs a loaded level, a valid packet and a matching dimension. Delegated styles are
	 * dispatched first, then motes are spawned for the accepted styles.
	 */
	public static void emit(LegacyEffectPacket packet) {
		var minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null || !packet.valid() || !minecraft.f_91073_.m_46472_().m_135782_().equals(packet.dimension()))
			return;
		if (packet.style().equals("slimy_bubble")) {
			var v = packet.from();
			AlchemyBubbleParticles.colored(minecraft.f_91073_, v.f_82479_, v.f_82480_, v.f_82481_, packet.scale(), packet.color());
			return;
		}
		if (packet.style().equals("rune")) {
			var v = packet.from();
			for (int i = 0, n = packet.count(); i < n; i++) {
				// Color is packed RGB, and each byte becomes a 0..1 channel: 0xFF8000 gives 1,
				// .502, 0.
				EldritchWisps.rune(minecraft.f_91073_, v.f_82479_, v.f_82480_, v.f_82481_,
						((packet.color() >> 16) & 255) / 255f, ((packet.color() >> 8) & 255) / 255f, (packet.color() & 255) / 255f, packet.life(), packet.gravity());
			}
			return;
		}
		if (packet.style().equals("essentia") || packet.style().equals("infusion_item")) {
			InfusionIntakeEffects.external(packet.from(), packet.to(), packet.color(), packet.scale(), packet.style().equals("infusion_item"));
			return;
		}
		// The style format is wand:type:entity:flag. Type must be 0..3, the entity must be living
		// and within 8 blocks (squared 64) of from, and a flag of 1 is passed as true. Malformed
		// numbers drop the packet silently.
		if (packet.style().startsWith("wand:")) {
			var parts = packet.style().split(":");
			if (parts.length != 4)
				return;
			try {
				int type = Integer.parseInt(parts[1]), entity = Integer.parseInt(parts[2]);
				if (type < 0 || type > 3)
					return;
				var source = minecraft.f_91073_.m_6815_(entity);
				if (source instanceof LivingEntity living && living.m_20182_().m_82557_(packet.from()) < 64)
					ContinuousFocusBeam.update(living, packet.to(), type, packet.color(), packet.scale(), parts[3].equals("1"));
			} catch (NumberFormatException ignored) {
			}
			return;
		}
		// Only these styles become motes. Each has a group in render, so a new style needs an
		// entry there and in renderType.
		if (!Set.of("sparkle", "dark_sparkle", "sparkle_path", "vis_drain", "wisp", "wisp_path", "dark_wisp_path",
				"glow", "dark_glow", "dark_wisp", "shadow", "spiral", "beam", "wispy", "containment", "sonic", "forge_ring", "xp_drop").contains(packet.style()))
			return;
		// Resynced here as well as in tick, because a packet can arrive before the next tick sees
		// a new level.
		if (current != minecraft.f_91073_) {
			MOTES.clear();
			current = minecraft.f_91073_;
		}
		// Skips effects whose origin is more than 64 blocks from the camera entity.
		if (minecraft.m_91288_() == null || minecraft.m_91288_().m_20182_().m_82557_(packet.from()) > 64 * 64)
			return;
		// The particle setting thins spawns: with count 10 and DECREASED, only i = 0, 2, 4, 6, 8
		// spawn, giving 5 motes.
		int divisor = switch (minecraft.f_91066_.m_231929_().m_231551_()) {
			case ALL -> 1;
			case DECREASED -> 2;
			case MINIMAL -> 4;
		};
		var random = minecraft.f_91073_.f_46441_;
		for (int i = 0; i < packet.count(); i++) {
			if (i % divisor != 0)
				continue;
			// Each axis gets an independent uniform offset within ±spread around from.
			var v = packet.from().m_82520_((random.m_188500_() - .5) * 2 * packet.spread(), (random.m_188500_() - .5) * 2 * packet.spread(), (random.m_188500_() - .5) * 2 * packet.spread());
			var mote = new Mote(packet, v, random.m_188501_(), random.m_188501_() * 360);
			// Drain motes start at size zero with a small gaussian drift, which tick then bends
			// toward the target.
			if (packet.style().equals("vis_drain")) {
				mote.size = 0;
				mote.growTicks = 45 + random.m_188503_(15);
				mote.velocity = new Vec3(random.m_188583_(), random.m_188583_(), random.m_188583_()).m_82490_(.01);
			}
			// At the cap the oldest mote is removed to make room.
			if (MOTES.size() >= 2048)
				MOTES.remove(0);
			MOTES.add(mote);
		}
	}

	@SubscribeEvent
	public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
		MOTES.clear();
		current = null;
	}

	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent event) {
		var minecraft = Minecraft.m_91087_();
		// Runs only in the START phase, so motes advance once per tick.
		if (event.phase != TickEvent.Phase.START)
			return;
		// The level check runs before the pause check, so a level change clears the list even
		// while the game is paused.
		if (current != minecraft.f_91073_) {
			MOTES.clear();
			current = minecraft.f_91073_;
		}
		if (minecraft.m_91104_())
			return;
		MOTES.forEach(Mote::tick);
		// Expiry runs after ticking, so a mote is drawn only at ages 0 to life-1.
		MOTES.removeIf(p -> p.age >= p.data.life());
	}

	@SubscribeEvent
	public static void render(RenderLevelStageEvent event) {
		var minecraft = Minecraft.m_91087_();
		// Draws only after vanilla particles, and only motes made in the level being rendered.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || current == null || current != minecraft.f_91073_)
			return;
		var pose = event.getPoseStack();
		var cameraPosition = event.getCamera().m_90583_();
		var buffers = minecraft.m_91269_().m_110104_();
		// Groups are drawn in this fixed order, each with one render type and one batch end. Every
		// mote is scanned once per group.
		for (String group : List.of("beam", "sparkle", "dark_sparkle", "sparkle_path", "vis_drain", "wisp", "wisp_path",
				"dark_wisp_path", "glow", "dark_glow", "dark_wisp", "shadow", "spiral", "wispy", "containment", "sonic", "forge_ring", "xp_hang", "xp_fall", "xp_land")) {
			var type = renderType(group);
			for (var mote : MOTES) {
				if (!groupOf(mote).equals(group))
					continue;
				var data = mote.data;
				var style = data.style();
				// life is the fractional age used for smooth animation; progress runs from 0 to 1
				// over the mote's life.
				float life = mote.age + event.getPartialTick(), progress = life / data.life();
				if (style.equals("beam") || style.equals("wispy")) {
					var start = data.from().m_82546_(cameraPosition);
					var end = data.to().m_82546_(cameraPosition);
					var beam = end.m_82546_(start);
					if (beam.m_82556_() < .00000001)
						continue;
					var direction = beam.m_82541_();
					// These are two axes perpendicular to the beam. A near-vertical beam is
					// crossed with x instead of y so the cross product cannot vanish.
					var axis = direction.m_82537_(Math.abs(direction.f_82480_) > .99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0)).m_82541_();
					var axis2 = direction.m_82537_(axis).m_82541_();
					var builder = TCRenderTypes.buffer(buffers, type);
					// A beam lengthens until life/4 reaches its scale: scale 2 gives grow .5 at
					// life 4 and 1 from life 8. Wispy reaches full length after 4 ticks.
					double grow = style.equals("beam") ? Math.min(life / 4, data.scale()) / data.scale() : Math.min(1, life / 4);
					// Makes one full turn every 72 level ticks.
					double rotation = Math.PI * ((minecraft.f_91073_.m_46467_() % 72) + event.getPartialTick()) / 36;
					// Fades out over the last 4 ticks: with 2 ticks left the factor is .5.
					float alpha = (style.equals("beam") ? .4f : .5f) * Math.min(1, (data.life() - life) / 4);
					float tick = minecraft.f_91074_ == null ? life : minecraft.f_91074_.f_19797_ + event.getPartialTick();
					// Texture v scrolls with the player's tick count, and subtracting a floor
					// keeps the value small.
					float scroll = -tick * .2f - (float) Math.floor(-tick * .1f);
					// Three quads 60 degrees apart cross along the beam so it looks solid from any
					// side. v advances by the beam length, so the texture repeats once per block.
					for (int side = 0; side < 3; ++side) {
						double angle = rotation + side * Math.PI / 3;
						var offset = axis.m_82490_(Math.cos(angle)).m_82549_(axis2.m_82490_(Math.sin(angle))).m_82490_(data.scale() * .15 * grow);
						// The beam grows from its start towards the target
						var tip = start.m_82549_(beam.m_82490_(grow));
						var end1 = start.m_82549_(offset);
						var end2 = tip.m_82549_(offset);
						float v = scroll + side / 3f - 1;
						vertex(builder, pose.m_85850_().m_252922_(), start.m_82546_(offset), 1, v, data.color(), alpha);
						vertex(builder, pose.m_85850_().m_252922_(), end1, 0, v, data.color(), alpha);
						vertex(builder, pose.m_85850_().m_252922_(), end2, 0, v + (float) beam.m_82553_(), data.color(), alpha);
						vertex(builder, pose.m_85850_().m_252922_(), tip.m_82546_(offset), 1, v + (float) beam.m_82553_(), data.color(), alpha);
					}
					continue;
				}
				if (style.equals("sonic")) {
					var position = data.from().m_82546_(cameraPosition);
					var direction = data.to().m_82546_(data.from()).m_82541_();
					// Ripple frames 1 to 15 follow progress: progress 0 gives frame 1 and .5 gives
					// frame 8.
					int frame = Math.min(15, 1 + (int) (14 * progress));
					var sonicType = TCRenderTypes.infusionRunes(ResourceLocation.parse("thaumacontinuum"
							+ ":textures/models/ripple" + frame + ".png"));
					pose.m_85836_();
					pose.m_85837_(position.f_82479_, position.f_82480_, position.f_82481_);
					pose.m_252781_(new Quaternionf().rotationTo(new Vector3f(0, 0, 1),
							new Vector3f((float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_)));
					// The negative z scale mirrors the hemisphere along its facing axis.
					pose.m_85841_(.5f, .5f, -.5f);
					EldritchMeshes.drawTint("hemis", "GeoSphere001", pose, buffers, sonicType, 15728880,
							OverlayTexture.f_118083_, 0, .5f, .5f, 1);
					pose.m_85849_();
					// Each frame has its own render type, so its batch is flushed here rather than
					// with the group.
					TCRenderTypes.endBatch(buffers, sonicType);
					continue;
				}
				// Default quad: interpolated position, 4 atlas frames 1/16 wide that switch every
				// life/3 ticks (every 10 ticks when life is 30), and a size shrinking linearly to
				// zero.
				var position = mote.previous.m_165921_(mote.at, event.getPartialTick()).m_82546_(cameraPosition);
				float u = (mote.age / Math.max(1, data.life() / 3) % 4) / 16f, v = .25f, frame = .0624375f;
				float size = .1f * mote.size * (1 - progress);
				float alpha = 1;
				if (style.equals("vis_drain")) {
					u = (mote.age % 16) / 16f;
					v = .5f;
					// Drain quads pulse with a sine of age/3 around six times their grown size.
					size = .1f * mote.size * (6 + .3f * Mth.m_14031_(mote.age / 3f));
					alpha = .5f;
				}
				if (style.equals("wisp") || style.equals("wisp_path") || style.equals("dark_wisp_path") || style.equals("dark_wisp")) {
					u = 0;
					v = .875f;
					frame = .125f;
					// Wisps swell and shrink: size peaks at progress .5 and is zero at both ends.
					size = .5f * mote.size * Math.max(0, 1 - Math.abs(2 * progress - 1));
					alpha = .5f;
				}
				if (style.equals("glow") || style.equals("dark_glow")) {
					u = 0;
					v = .875f;
					frame = .125f;
					size = .5f * mote.size;
					alpha = .5f;
				}
				if (style.equals("shadow")) {
					u = ((1 + mote.age) % 4) / 16f;
					size = .1f * mote.size;
				}
				if (style.equals("spiral")) {
					// A spiral ignores the simulated position. It circles from at radius to.x,
					// turning twice while pitch sweeps from 90 to -90 degrees, so it climbs from
					// -radius to +radius and stays at least .1 above to.y.
					double yaw = Math.toRadians(mote.startAngle + 720 * progress), pitch = Math.toRadians(90 - 180 * progress);
					double radius = data.to().f_82479_;
					position = data.from().m_82520_(-Math.sin(yaw) * Math.cos(pitch) * radius, -Math.sin(pitch) * radius, Math.cos(yaw) * Math.cos(pitch) * radius);
					position = new Vec3(position.f_82479_, Math.max(data.to().f_82480_ + .1, position.f_82480_), position.f_82481_).m_82546_(cameraPosition);
					u = (1 + (int) (4 * progress)) / 16f;
					v = 0;
					size = .15f * mote.size;
					alpha = .66f * (1 - progress);
				}
				if (style.equals("containment")) {
					u = (current.m_46467_() % 16) / 16f;
					v = 0;
					frame = .0625f;
					// Shrinks by a factor of 1.15 per tick: at life 10 it is about a quarter of
					// 3*scale.
					size = 3 * data.scale() * (float) Math.pow(1.15, -life);
					alpha = .1f;
				}
				// vEnd is taken here, before forge_ring and xp_drop, which set their own.
				float vEnd = v + frame;
				if (style.equals("forge_ring")) {
					// Cycles 16 frames at 1.25 frames per level tick.
					u = (int) ((current.m_46467_() + event.getPartialTick()) * 1.25f) % 16 / 16f;
					frame = .0625f;
					v = 0;
					vEnd = 1;
					size = .2f * data.scale();
					alpha = .9f;
				}
				if (style.equals("xp_drop")) {
					u = v = 0;
					frame = vEnd = 1;
					size = .05f * mote.size;
				}
				pose.m_85836_();
				pose.m_85837_(position.f_82479_, position.f_82480_, position.f_82481_);
				// The camera rotation turns the quad to face the viewer.
				pose.m_252781_(event.getCamera().m_253121_());
				ClientFocusEffects.quad(TCRenderTypes.buffer(buffers, type), pose.m_85850_().m_252922_(), size,
						u, v, u + frame, style.equals("containment") ? 1 : vEnd,
						((data.color() >> 16) & 255) / 255f, ((data.color() >> 8) & 255) / 255f, (data.color() & 255) / 255f,
						alpha, 15728880);
				pose.m_85849_();
			}
			TCRenderTypes.endBatch(buffers, type);
		}
	}

	private static String groupOf(Mote mote) {
		// xp_drop splits into hang (age up to 40), fall and land groups, each with its own drip
		// texture; every other style groups by its own name.
		return mote.data.style().equals("xp_drop") ? mote.landed ? "xp_land" : mote.age <= 40 ? "xp_hang" : "xp_fall" : mote.data.style();
	}

	private static RenderType renderType(String style) {
		String texture = style.equals("xp_hang") ? "minecraft:textures/particle/drip_hang.png"
				: style.equals("xp_fall") ? "minecraft:textures/particle/drip_fall.png"
				: style.equals("xp_land") ? "minecraft:textures/particle/drip_land.png"
				: null;
		// Beam and wispy use their own textures and the drip phases use vanilla textures. Shadow,
		// spiral and dark_ styles use the soft atlas type, and the rest use the runes atlas type.
		return style.equals("beam") || style.equals("wispy") ? TCRenderTypes.runes(style.equals("beam") ? BEAM : ResourceLocation.parse("thaumacontinuum:textures/misc/wispy.png"))
				: style.equals("containment") ? TCRenderTypes.softParticle(ResourceLocation.parse("thaumacontinuum:textures/misc/eldritch_portal.png"))
				: style.equals("forge_ring") ? TCRenderTypes.softParticle(ResourceLocation.parse("thaumacontinuum:textures/items/lightningringv.png"))
				: texture != null ? TCRenderTypes.softParticle(ResourceLocation.parse(texture))
				: style.equals("shadow") || style.equals("spiral") || style.startsWith("dark_") ? TCRenderTypes.softParticle(ATLAS)
				: TCRenderTypes.runes(ATLAS);
	}

	/**
	 * Writes one beam vertex with the packed RGB colour, a separate alpha, the given uv and the
	 * fixed light value 15728880.
	 */
	private static void vertex(VertexConsumer builder, Matrix4f matrix, Vec3 position, float u, float v, int color, float alpha) {
		builder.m_252986_(matrix, (float) position.f_82479_, (float) position.f_82480_, (float) position.f_82481_)
				.m_85950_(((color >> 16) & 255) / 255f, ((color >> 8) & 255) / 255f, (color & 255) / 255f, alpha)
				.m_7421_(u, v)
				.m_85969_(15728880)
				.m_5752_();
	}
}
