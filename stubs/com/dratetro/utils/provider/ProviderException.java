/*
 * Stand-in for the host framework's provider exception; it is not the framework itself.
 */
package com.dratetro.utils.provider;

public class ProviderException extends Exception
{
    public ProviderException(String message, String detail)
    {
        super(message + ": " + detail);
    }
}
