package com.pelverio.arad.error;

/**
 * A failure the server reported; its message is the server's readable text.
 */
public class AradException extends RuntimeException
{
    public AradException(String message)
    {
        super(message);
    }
}
