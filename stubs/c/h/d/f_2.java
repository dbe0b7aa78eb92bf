package c.h.d;

import java.util.List;

/**
 * Stand-in for the permission helper's callback.
 */
public interface f_2 {

    /** Permissions granted; all is set when every requested permission was granted. */
    void a(List<String> permissions, boolean all);

    /** Permissions denied; never is set when the system will not ask again (settings needed). */
    default void b(List<String> permissions, boolean never) {
    }
}
