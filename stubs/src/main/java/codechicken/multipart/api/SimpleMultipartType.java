// Stand-in for CB Multipart's SimpleMultipartType: a part kind that makes its parts with a factory; called members only.
package codechicken.multipart.api;

import codechicken.multipart.api.part.MultiPart;

public class SimpleMultipartType<T extends MultiPart> extends MultipartType<T> {
    public interface SimpleMultiPartTypeFactory<T extends MultiPart> { T create(boolean client); }

    private final SimpleMultiPartTypeFactory<T> factory;

    public SimpleMultipartType(SimpleMultiPartTypeFactory<T> factory) { this.factory = factory; }

    @Override
    public T createPart(boolean client) { return factory.create(client); }
}
