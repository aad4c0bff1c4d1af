package aaa.mega.bot.component;

import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.events.composing.ComponentsUpdatedEvent;
import aaa.mega.bot.util.event.BasicEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * An event reaches its own listeners first, then each sub-component in the order added. Once an
 * UpdatedEvent has passed every sub-component, its own ComponentsUpdatedEvent listeners follow.
 */
public abstract class ComposedComponent extends BaseComponent {
    private final List<Component> components = new ArrayList<>();

    protected final void addComponent(Component component) {
        components.add(component);
    }

    @Override
    public final void handle(BasicEvent event) {
        // Own listeners run before any sub-component sees the event.
        super.handle(event);
        for (Component component : components) {
            component.handle(event);
        }
        if (event instanceof UpdatedEvent) {
            // Reaches own listeners only, never sub-components; a nested composed component has
            // already sent its own during the loop, so this one fires after the whole subtree.
            super.handle(new ComponentsUpdatedEvent(event.getTime()));
        }
    }
}
