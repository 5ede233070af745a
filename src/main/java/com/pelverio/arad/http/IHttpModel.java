package com.pelverio.arad.http;

/**
 * A server answer in its envelope, as RxHelper reads it: success or not, the server's
 * readable message when it failed, and the payload when it succeeded.
 */
public interface IHttpModel<T>
{
    boolean isSuccess();

    String getMessage();

    T getData();
}
