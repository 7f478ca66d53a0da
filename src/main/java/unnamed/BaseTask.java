package unnamed;

/**
 * A startup task, run by the application when it starts.
 */
public abstract class BaseTask implements Runnable {
}
