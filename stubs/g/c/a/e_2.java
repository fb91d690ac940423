package g.c.a;

import java.util.List;

/**
 * Replacement for the permission library's result callback: a() gets the granted permissions and
 * whether all were granted, b() the denied ones and whether any was denied for good.
 */
public interface e_2 {
    void a(List<String> permissions, boolean allGranted);

    default void b(List<String> permissions, boolean never) {
    }
}
