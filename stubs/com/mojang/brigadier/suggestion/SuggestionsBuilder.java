// Stand-in for brigadier's SuggestionsBuilder: what is typed so far.
package com.mojang.brigadier.suggestion;

public record SuggestionsBuilder(String getRemaining) {
}
