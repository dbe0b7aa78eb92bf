package com.hjq.http.config;

/**
 * Stand-in for the HTTP client's request interface: a request object names its path, and its
 * non-null instance fields are posted as a form.
 */
public interface IRequestApi {

    /** The path under the server address, e.g. "api/user/info". */
    String getApi();
}
