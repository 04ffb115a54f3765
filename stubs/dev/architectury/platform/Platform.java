// Stand-in for Architectury's Platform; the host sets the side it runs as.
package dev.architectury.platform;

import dev.architectury.utils.Env;

import java.nio.file.Path;

public final class Platform {
    public static Env environment = Env.SERVER;

    public static Path getConfigFolder() {
        // A fixed relative path; Architectury gives the loader's config folder.
        return Path.of("config");
    }
}
