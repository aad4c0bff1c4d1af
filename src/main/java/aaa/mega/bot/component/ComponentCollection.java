package aaa.mega.bot.component;

import aaa.mega.bot.util.event.BasicEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of the tree: added components are queued, and emit reaches them once initComponent has
 * joined them.
 */
public final class ComponentCollection {
    private final List<Component> queued = new ArrayList<>();
    private final List<Component> components = new ArrayList<>();

    public final void addComponent(Component component) {
        // Goes to the queue, so a component added while emit runs cannot disturb its loop; it gets
        // events only after the next initComponent.
        queued.add(component);
    }

    public final void initComponent() {
        components.addAll(queued);
        queued.clear();
    }

    public final void emit(BasicEvent event) {
        // Calling initComponent from inside a handler would change this list mid-loop, which the
        // ArrayList iterator rejects.
        for (Component component : components) {
            component.handle(event);
        }
    }
}
