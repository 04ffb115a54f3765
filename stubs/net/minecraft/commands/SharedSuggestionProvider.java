// Stand-in for Minecraft's SharedSuggestionProvider.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(String[] strings, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase();
        // Prefix matches only; Minecraft also matches after an underscore.
        return CompletableFuture.completedFuture(new Suggestions(Arrays.stream(strings).filter(s -> s.toLowerCase().startsWith(typed)).toList()));
    }
}
