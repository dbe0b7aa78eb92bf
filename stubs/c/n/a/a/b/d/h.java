package c.n.a.a.b.d;

import c.n.a.a.b.a.f_2;

/**
 * Stand-in for the refresh library's refresh and load-more listener (short name kept as its
 * callers use it): {@link #V} on refresh, {@link #i} on load-more.
 */
public interface h extends g_2 {

    /** Called when a load-more starts. */
    void i(f_2 refreshLayout);
}
