/*
 * Holds one TaskExecutor, made at class load and shared through DEFAULT.
 */
package unnamed;

public final class ExecutorHolder {
    public static final TaskExecutor DEFAULT = new TaskExecutor();
}
