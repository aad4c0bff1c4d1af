package aaa.mega.bot.component;

import aaa.mega.bot.util.event.BasicEvent;

/**
 * A node of the component tree; the tree hands each event to it through handle.
 */
public interface Component {
    /**
     * Gets every event of the tree, of any class; unwanted kinds are simply ignored.
     */
    void handle(BasicEvent event);
}
