/*
 * Empty marker interface grouping content store exceptions that extend different base classes.
 */
package com.nokia.cam.testo.contentstore.exceptions;

public interface IContentStoreException
{
}
