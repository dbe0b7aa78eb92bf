package c.n.a.a.b.d;

import c.n.a.a.b.a.f_2;

/**
 * Stand-in for the refresh library's refresh listener (short name kept as its callers use it).
 */
public interface g_2 {

    /** Called when a refresh starts. */
    void V(f_2 refreshLayout);
}
