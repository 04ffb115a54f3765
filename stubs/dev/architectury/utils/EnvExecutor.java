// Stand-in for Architectury's EnvExecutor.
package dev.architectury.utils;

import dev.architectury.platform.Platform;

import java.util.function.Supplier;

public final class EnvExecutor {
    public static void runInEnv(Env env, Supplier<Runnable> task) {
        if (Platform.environment == env) {
            task.get().run();
        }
    }
}
