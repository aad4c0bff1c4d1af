/*
 * Tests the dispatch order of composed components and of a component collection. A composed
 * component runs its own listeners first, then each sub in the order it was added. After an
 * UpdatedEvent it also fires a ComponentsUpdatedEvent with the same time. A collection reaches
 * only the components present at its last initComponent call, and an emit made inside a listener
 * is delivered at once.
 */
package aaa.mega.bot.component;

import aaa.mega.bot.events.basic.CanFireBulletEvent;
import aaa.mega.bot.events.basic.FiredBulletEvent;
import aaa.mega.bot.events.basic.TurnEndedEvent;
import aaa.mega.bot.events.basic.UpdatedEvent;
import aaa.mega.bot.events.composing.ComponentsUpdatedEvent;
import aaa.mega.bot.util.Timestamp;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ComposedComponentTest {
    /**
     * Round 0, turn 7; the ComponentsUpdated records print it as 0:7.
     */
    private static final Timestamp NOW = new Timestamp(0, 7);

    private final List<String> calls = new ArrayList<>();

    /**
     * Records "name:Event" for each event the component hears.
     */
    private <C extends BaseComponent> C recording(String name, C component) {
        component.on(TurnEndedEvent.class, e -> calls.add(name + ":TurnEnded"));
        component.on(UpdatedEvent.class, e -> calls.add(name + ":Updated"));
        component.on(ComponentsUpdatedEvent.class, e -> calls.add(name + ":ComponentsUpdated@" + e.getTime()));
        component.on(CanFireBulletEvent.class, e -> calls.add(name + ":CanFire"));
        component.on(FiredBulletEvent.class, e -> calls.add(name + ":Fired"));
        return component;
    }

    /**
     * A plain component with recording listeners and no subs.
     */
    private Component leaf(String name) {
        return recording(name, new BaseComponent() { });
    }

    /**
     * Subs are added in argument order, which is the order the tests expect them to hear events.
     */
    private Component node(String name, Component... subs) {
        final ComposedComponent node = recording(name, new ComposedComponent() { });
        for (Component sub : subs) node.addComponent(sub);
        return node;
    }

    @Test
    void eventReachesOwnListenersThenSubsInOrderAndComponentsUpdatedLast() {
        // root holds a, n and c in that order, with b under n.
        final Component root = node("root", leaf("a"), node("n", leaf("b")), leaf("c"));

        // no ComponentsUpdatedEvent after other events
        root.handle(new TurnEndedEvent(NOW));
        assertEquals(List.of("root:TurnEnded", "a:TurnEnded", "n:TurnEnded", "b:TurnEnded", "c:TurnEnded"), calls);

        calls.clear();
        root.handle(new UpdatedEvent(NOW));
        // n's ComponentsUpdated comes right after its only sub b and before c, so each composed
        // node finishes its own subtree before its parent moves on.
        assertEquals(List.of("root:Updated", "a:Updated", "n:Updated", "b:Updated", "n:ComponentsUpdated@0:7",
                "c:Updated", "root:ComponentsUpdated@0:7"), calls);
    }

    @Test
    void collectionReachesComponentsOnlyAfterInit() {
        final ComponentCollection boot = new ComponentCollection();
        boot.addComponent(leaf("a"));
        boot.emit(new UpdatedEvent(NOW));
        // Before initComponent the collection delivers to no one, not even to a component already
        // added.
        assertEquals(List.of(), calls);

        boot.initComponent();
        // b is added after init, so it waits for the next initComponent and this emit reaches only
        // a.
        boot.addComponent(leaf("b"));
        boot.emit(new UpdatedEvent(NOW));
        assertEquals(List.of("a:Updated"), calls);

        boot.initComponent();
        boot.emit(new UpdatedEvent(NOW));
        // The second init takes in b, and a stays ahead of it.
        assertEquals(List.of("a:Updated", "a:Updated", "b:Updated"), calls);
    }

    @Test
    void emitFromListenerReachesComponentsAtOnce() {
        final ComponentCollection boot = new ComponentCollection();
        // fires as PeerController.setFire does, while CanFireBulletEvent is delivered
        final BaseComponent gun = new BaseComponent() { };
        // gun is added first, so this nested emit runs before a has heard CanFire.
        gun.on(CanFireBulletEvent.class, e -> boot.emit(new FiredBulletEvent(e.getTime(), null, 99)));
        boot.addComponent(gun);
        boot.addComponent(leaf("a"));
        boot.initComponent();

        boot.emit(new CanFireBulletEvent(NOW));
        // a hears Fired before CanFire: the nested emit is delivered in full before the outer one
        // goes on to a.
        assertEquals(List.of("a:Fired", "a:CanFire"), calls);
    }
}
