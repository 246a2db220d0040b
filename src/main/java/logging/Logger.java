package logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Logging utility class.
 */
@SuppressWarnings("WeakerAccess")
public final class Logger {

  /**
   * A shared empty array, so with no trees nothing is logged.
   */
  private static final LogTree[] emptyTrees = new LogTree[0];
  private static final List<LogTree> treeList = new ArrayList<>();
  /**
   * Replaced as a whole and volatile. Each call loops over one array snapshot, so a concurrent
   * replacement does not affect a loop in progress.
   */
  static volatile LogTree[] trees = emptyTrees;

  /**
   * Log a debug message with optional format args.
   */
  public static void debug(@NonNls String message, Object... args) {
    broadcastTree.debug(message, args);
  }

  /**
   * Log an error message with optional format args.
   */
  public static void error(@NonNls String message, Object... args) {
    broadcastTree.error(message, args);
  }

  /**
   * Base class for trees that do the actual logging.
   */
  public abstract static class LogTree {

    /**
     * The tag is per thread and used once, because popTag clears it after reading.
     */
    final ThreadLocal<String> tag = new ThreadLocal<>();

    @Nullable
    String popTag() {
      String result = tag.get();
      if (result != null) {
        tag.remove();
      }
      return result;
    }

    /**
     * Log a debug message with optional format args.
     */
    public void debug(String message, Object... args) {
      logInternal(Log.DEBUG, null, message, args);
    }


    /**
     * Log an error message with optional format args.
     */
    public void error(String message, Object... args) {
      logInternal(Log.ERROR, null, message, args);
    }

    /**
     * Returns whether a message with this tag and priority should be logged.
     * Defers to {@link #isLoggableLevel(int)}.
     */
    protected boolean isLoggable(@Nullable String tag, int priority) {
      return isLoggableLevel(priority);
    }

    private void logInternal(int priority, Throwable t, @NonNls String message, Object... args) {
      String tag = popTag();
      if (!isLoggable(tag, priority)) {
        return;
      }

      // Empty text counts as no message. With no throwable either, nothing is logged.
      if (message != null && message.length() == 0) {
        message = null;
      }
      if (message == null) {
        if (t == null) {
          // Swallow message if it's null and there's no throwable.
          return;
        }
        message = stackTraceToString(t);
      } else {
        // Formatting runs only when args are given, so a literal '%' in a plain message is logged
        // as it is. A mismatch between format and args throws IllegalFormatException from
        // String.format.
        if (args != null && args.length > 0) {
          message = formatMessage(message, args);
        }
        if (t != null) {
          message += "\n" + stackTraceToString(t);
        }
      }
      log(priority, tag, message, t);
    }

    /**
     * Creates a formatted message from the message and args.
     */
    protected String formatMessage(@NotNull String message, @NotNull Object[] args) {
      // Uses the default locale.
      return String.format(message, args);
    }

    private String stackTraceToString(Throwable t) {
      StringWriter sw = new StringWriter(256);
      // Flushed before reading so the whole trace is in the buffer.
      PrintWriter pw = new PrintWriter(sw, /* autoFlush */ false);
      t.printStackTrace(pw);
      pw.flush();
      return sw.toString();
    }

    /**
     * Write a log message to its destination. Called for all level-specific methods by default.
     *
     * @param priority Log level. See {@link Log} for constants.
     * @param tag      Explicit or inferred tag. May be {@code null}.
     * @param message  Formatted log message. May not be {@code null}.
     * @param t        Accompanying exceptions. May be {@code null}.
     */
    protected abstract void log(int priority, @Nullable String tag, @NotNull String message,
        @Nullable Throwable t);

    /**
     * @return true
     * @deprecated Use {@link #isLoggable(String, int)} instead.
     */
    @Deprecated
    protected boolean isLoggableLevel(int priority) {
      // Always true, so by default every priority is logged.
      return true;
    }
  }

  /**
   * Passes debug and error on to every tree and never reaches logInternal. log must therefore
   * never be called on it, and it throws if it is.
   */
  private static final LogTree broadcastTree = new LogTree() {
    @Override public void debug(String message, Object... args) {
      // With an empty array this call does nothing.
      for (LogTree tree : trees) {
        tree.debug(message, args);
      }
    }

    @Override public void error(String message, Object... args) {
      for (LogTree tree : trees) {
        tree.error(message, args);
      }
    }

    @Override protected void log(int priority, String tag, @NotNull String message, Throwable t) {
      throw new AssertionError("Missing override for log method.");
    }
  };

}
