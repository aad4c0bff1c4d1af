package aaa.mega.bot.component;

/**
 * The root component a robot builds once per battle.
 */
public interface RobotCore extends Component {
}
