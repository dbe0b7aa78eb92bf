package c.h.c.j;

/**
 * Stand-in for the HTTP client's request interface: a request object names its path, and its
 * non-null instance fields are posted as a form.
 */
public interface c_2 {

    /** The path under the server address, e.g. "api/user/info". */
    String a();
}
