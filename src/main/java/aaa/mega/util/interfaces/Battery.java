/*
 * Component contract that supplies the power to use for the next bullet.
 */
package aaa.mega.util.interfaces;

import aaa.mega.bot.component.Component;

public interface Battery extends Component {
    double getBulletPower();
}
