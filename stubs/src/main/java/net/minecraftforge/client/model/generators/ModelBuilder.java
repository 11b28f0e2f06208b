// Stand-in for Forge's ModelBuilder: a model's parent, textures, render type, elements and display transforms, written as model JSON.
package net.minecraftforge.client.model.generators;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

@SuppressWarnings("unchecked")
public class ModelBuilder<T extends ModelBuilder<T>> extends ModelFile {
	protected ModelFile parent;
	protected final Map<String, String> textures = new LinkedHashMap<>();
	protected String renderType;
	protected final List<ElementBuilder> elements = new ArrayList<>();
	protected final Map<ItemDisplayContext, float[][]> transforms = new LinkedHashMap<>();

	protected ModelBuilder(ResourceLocation location) {
		super(location);
	}

	private T self() {
		return (T) this;
	}

	public T parent(ModelFile parent) {
		// Any parent is kept; Forge's builder rejects a null parent and asserts that the parent
		// file exists.
		this.parent = parent;
		return self();
	}

	/**
	 * Stores the string as given; Forge checks that a texture not starting with # exists and
	 * throws if not.
	 */
	public T texture(String key, String texture) {
		textures.put(key, texture);
		return self();
	}

	public T texture(String key, ResourceLocation texture) {
		return texture(key, texture.toString());
	}

	public T renderType(String renderType) {
		this.renderType = renderType;
		return self();
	}

	public ElementBuilder element() {
		ElementBuilder element = new ElementBuilder();
		elements.add(element);
		return element;
	}

	public TransformsBuilder transforms() {
		return new TransformsBuilder();
	}

	public JsonObject toJson() {
		JsonObject json = new JsonObject();
		if (parent != null)
			json.addProperty("parent", parent.getLocation().toString());
		if (renderType != null)
			json.addProperty("render_type", renderType);
		if (!textures.isEmpty()) {
			JsonObject all = new JsonObject();
			textures.forEach(all::addProperty);
			json.add("textures", all);
		}
		if (!transforms.isEmpty()) {
			JsonObject display = new JsonObject();
			transforms.forEach((context, vectors) -> {
				JsonObject transform = new JsonObject();
				String[] names = { "rotation", "translation", "scale" };
				for (int i = 0; i < 3; i++) {
					JsonArray vector = new JsonArray();
					for (float value : vectors[i])
						vector.add(value);
					transform.add(names[i], vector);
				}
				display.add(context.name().toLowerCase(java.util.Locale.ROOT), transform);
			});
			json.add("display", display);
		}
		if (!elements.isEmpty()) {
			JsonArray all = new JsonArray();
			elements.forEach(element -> all.add(element.toJson()));
			json.add("elements", all);
		}
		return json;
	}

	private static JsonArray vector(float[] values) {
		JsonArray array = new JsonArray();
		for (float value : values)
			array.add(value);
		return array;
	}

	public class ElementBuilder {
		private float[] from = { 0, 0, 0 };
		private float[] to = { 16, 16, 16 };
		private final Map<Direction, FaceBuilder> faces = new EnumMap<>(Direction.class);

		public ElementBuilder from(float x, float y, float z) {
			from = new float[] { x, y, z };
			return this;
		}

		public ElementBuilder to(float x, float y, float z) {
			to = new float[] { x, y, z };
			return this;
		}

		public FaceBuilder face(Direction direction) {
			return faces.computeIfAbsent(direction, FaceBuilder::new);
		}

		public ElementBuilder allFaces(BiConsumer<Direction, FaceBuilder> action) {
			for (Direction direction : Direction.values())
				action.accept(direction, face(direction));
			return this;
		}

		public T end() {
			return self();
		}

		JsonObject toJson() {
			JsonObject json = new JsonObject();
			json.add("from", vector(from));
			json.add("to", vector(to));
			JsonObject all = new JsonObject();
			faces.forEach((direction, face) -> all.add(direction.m_122433_(), face.toJson()));
			json.add("faces", all);
			return json;
		}

		public class FaceBuilder {
			private String texture;
			private int tintIndex = -1;
			private Direction cullface;

			FaceBuilder(Direction direction) {
			}

			public FaceBuilder texture(String texture) {
				this.texture = texture;
				return this;
			}

			public FaceBuilder tintindex(int index) {
				this.tintIndex = index;
				return this;
			}

			public FaceBuilder cullface(Direction side) {
				this.cullface = side;
				return this;
			}

			public ElementBuilder end() {
				return ElementBuilder.this;
			}

			JsonObject toJson() {
				JsonObject json = new JsonObject();
				// A face with no texture is written with a null texture here; Forge throws when
				// building such a face.
				json.addProperty("texture", texture);
				if (tintIndex != -1)
					json.addProperty("tintindex", tintIndex);
				if (cullface != null)
					json.addProperty("cullface", cullface.m_122433_());
				return json;
			}
		}
	}

	public class TransformsBuilder {
		public TransformVecBuilder transform(ItemDisplayContext context) {
			float[][] vectors = transforms.computeIfAbsent(context, key -> new float[][] { { 0, 0, 0 }, { 0, 0, 0 }, { 1, 1, 1 } });
			return new TransformVecBuilder(vectors);
		}

		public T end() {
			return self();
		}

		public class TransformVecBuilder {
			private final float[][] vectors;

			TransformVecBuilder(float[][] vectors) {
				this.vectors = vectors;
			}

			public TransformVecBuilder rotation(float x, float y, float z) {
				vectors[0] = new float[] { x, y, z };
				return this;
			}

			public TransformVecBuilder translation(float x, float y, float z) {
				vectors[1] = new float[] { x, y, z };
				return this;
			}

			public TransformVecBuilder scale(float scale) {
				vectors[2] = new float[] { scale, scale, scale };
				return this;
			}

			public TransformsBuilder end() {
				return TransformsBuilder.this;
			}
		}
	}
}
