// Stand-in for GuideME's Guide: built guides are kept by id; a guide's pages are read from
// assets/<namespace>/guides/<namespace>/<path>/ on the class path, starting at index.md.
package guideme;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class Guide {
    private static final Map<ResourceLocation, Guide> GUIDES = new HashMap<>();
    private final ResourceLocation id;

    private Guide(ResourceLocation id) {
        this.id = id;
    }

    public static Builder builder(ResourceLocation id) {
        return new Builder(id);
    }

    public static Guide get(ResourceLocation id) {
        return GUIDES.get(id);
    }

    public ResourceLocation getId() {
        return id;
    }

    /** The start page's markdown, or null when the guide has none. */
    public String getStartPage() {
        String path = "assets/" + id.getNamespace() + "/guides/" + id.getNamespace() + "/" + id.getPath() + "/index.md";
        try (InputStream in = Guide.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static final class Builder {
        private final ResourceLocation id;

        private Builder(ResourceLocation id) {
            this.id = id;
        }

        public Guide build() {
            Guide guide = new Guide(id);
            GUIDES.put(id, guide);
            return guide;
        }
    }
}
