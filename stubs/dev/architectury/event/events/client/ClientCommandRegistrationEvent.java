// Stand-in for Architectury's ClientCommandRegistrationEvent.
package dev.architectury.event.events.client;

import com.mojang.brigadier.CommandDispatcher;

import dev.architectury.event.Event;

public interface ClientCommandRegistrationEvent {
    Event<ClientCommandRegistrationEvent> EVENT = new Event<>(ClientCommandRegistrationEvent.class);

    void register(CommandDispatcher<ClientCommandSourceStack> dispatcher, Object context);

    /**
     * Empty here; Architectury's declares feedback methods such as arch$sendSuccess.
     */
    interface ClientCommandSourceStack {
    }
}
